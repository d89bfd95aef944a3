// Stand-in for androidx.appcompat.app.AppCompatDialog, built on the framework
// AlertDialog so its title/message/button views (android.R.id.message ...) exist after show().
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;

public class AppCompatDialog extends AlertDialog {
    public AppCompatDialog(Context context) {
        super(context);
    }
}
