/*
 * Loads the chosen HTML text from the app's assets, decodes it as UTF-8 and shows it rendered in a
 * TextView; a missing "type" extra defaults to 0, the user agreement.
 */
package com.dalreren.yiswitchphone.ads;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.StreamCopier;
import com.dalreren.yiswitchphone.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Shows the user agreement (extra "type" 0) or the privacy policy (any other type).
 */
public class PrivacyActivity extends AppCompatActivity {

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
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamCopier.copy(getAssets().open(name), out, true);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
