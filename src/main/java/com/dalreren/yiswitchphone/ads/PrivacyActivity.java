package com.dalreren.yiswitchphone.ads;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.p_2;

import com.dalreren.yiswitchphone.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows the user agreement (extra "type" 0) or the privacy policy (any other type).
 */
public class PrivacyActivity extends p_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        int type = getIntent().getIntExtra("type", 0);
        setTitle(type == 0 ? R.string.privacy_user_agreement : R.string.privacy_policy_title);
        String html = readAsset(type == 0 ? "user_agreement.html" : "privacy_policy.html");
        ((TextView) findViewById(R.id.tv_privacy_content)).setText(Html.fromHtml(html));
    }

    private String readAsset(String name) {
        try (InputStream input = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
