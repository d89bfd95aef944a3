/*
 * A clickable span that hands a tap to one of its PrivacyDialog's listeners, chosen by the link's
 * URL. "#user_agreement" runs agreeListener, "#privacy_policy" runs refuseListener, and any other
 * URL does nothing.
 */
package privacy;

import android.text.style.ClickableSpan;
import android.view.View;

public final class PolicyLinkSpan extends ClickableSpan {
    public final String url;


    public final PrivacyDialog dialog;

    public PolicyLinkSpan(PrivacyDialog dialog, String url) {
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        View.OnClickListener onClickListener;
        PrivacyDialog privacyDialog = dialog;
        if (url.equals("#user_agreement")) {
            onClickListener = privacyDialog.agreeListener;
        } else if (url.equals("#privacy_policy")) {
            onClickListener = privacyDialog.refuseListener;
        } else {
            return;
        }
        onClickListener.onClick(view);
    }
}
