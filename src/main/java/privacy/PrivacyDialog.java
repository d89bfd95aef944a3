/*
 * A rounded dialog whose message is HTML from the asset c_privacy_dialog.html, with "{AppName}"
 * replaced by the app_name string. onCreate inflates the layout, finds the ok and close views,
 * reads the whole asset into memory and renders it with Html.fromHtml. It then swaps each URLSpan
 * for a PolicyLinkSpan with the same URL, so a link tap calls agreeListener or refuseListener. The
 * back key or a touch outside the dialog cancels it.
 */
package privacy;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.dalreren.yiswitchphone.R;

import app.files.App;

import util.CompatUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class PrivacyDialog extends AlertDialog {
    public TextView closeButton;
    /**
     * PolicyLinkSpan calls these without a null check, so each must be set before its link is
     * tapped.
     */
    public View.OnClickListener agreeListener;
    public View.OnClickListener refuseListener;

    public TextView okButton;

    public PrivacyDialog(Context context) {
        super(context, R.style.RoundedDialogTheme);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        String html;
        super.onCreate(bundle);
        setContentView(R.layout.dialog_privacy);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        okButton = (TextView) findViewById(R.id.btn_dialog_ok);
        closeButton = (TextView) findViewById(R.id.btn_dialog_close);
        try {
            InputStream input = App.getApp().getAssets().open("c_privacy_dialog.html");
            byte[] bytes = null;
            if (input != null) {
                ByteArrayOutputStream stream;
                try {
                    stream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    while (true) {
                        // Reads in 8192-byte chunks until read returns -1 at the end of the
                        // stream.
                        int read = input.read(buffer, 0, 8192);
                        if (read == -1) {
                            break;
                        }
                        stream.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read failure throws away any partial content, so the message falls back to
                    // empty text instead of half a document.
                    stream = null;
                } finally {
                    // Closing in finally releases the asset stream whether or not the read
                    // succeeded.
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                bytes = stream == null ? null : stream.toByteArray();
            }
            if (bytes != null) {
                // A blank charset name means the platform default charset
                if (CompatUtils.isBlank(null)) {
                    html = new String(bytes);
                } else {
                    try {
                        html = new String(bytes, (String) null);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        html = "";
                    }
                }
            } else {
                html = "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If the asset cannot be opened, the message is left empty and onCreate goes on.
            html = "";
        }
        String namedHtml = html.replace("{AppName}", getContext().getString(com.umeng.umzid.R.string.app_name));
        TextView textView = (TextView) findViewById(R.id.txt_dialog_message);
        textView.setText(Html.fromHtml(namedHtml));
        // LinkMovementMethod is what delivers taps on the text to ClickableSpan.onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            Spanned spanned = (Spannable) text;
            URLSpan[] urlSpans = spanned.getSpans(0, text.length(), URLSpan.class);
            // The spans are collected before clearSpans because the copy loses all spans. Only
            // PolicyLinkSpans are added back, so any other styling from the HTML is dropped as
            // well.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            spannableStringBuilder.clearSpans();
            for (URLSpan urlSpan : urlSpans) {
                // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not extend the link.
                spannableStringBuilder.setSpan(new PolicyLinkSpan(this, urlSpan.getURL()), spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableStringBuilder);
        }
    }
}
