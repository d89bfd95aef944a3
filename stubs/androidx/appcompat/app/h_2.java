// Stand-in for androidx.appcompat.app.AlertController.AlertParams (R8 name h_2): what an AlertDialog.Builder
// builder has collected; AlertDialog.Builder.a() applies it to the dialog.
package androidx.appcompat.app;

import android.content.DialogInterface;

public class h_2 {
    /** Title. */
    public CharSequence d;
    /** Message. */
    public CharSequence f;
    /** Positive button text and listener. */
    public CharSequence g;
    public DialogInterface.OnClickListener h;
    /** Negative button text and listener. */
    public CharSequence i;
    public DialogInterface.OnClickListener j;
    /** Cancelable. */
    public boolean k = true;
    public DialogInterface.OnCancelListener l;
    /** Single-choice items, the checked one and the listener told of the chosen index. */
    public CharSequence[] items;
    public int checkedItem = -1;
    public DialogInterface.OnClickListener onChoice;
}
