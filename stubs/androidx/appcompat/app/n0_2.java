// Stand-in for androidx.appcompat.app.AppCompatDialog (R8 name n0_2), built on the framework
// AlertDialog so its title/message/button views (android.R.id.message ...) exist after show().
package androidx.appcompat.app;

import android.app.AlertDialog;
import android.content.Context;

public class n0_2 extends AlertDialog {
    public n0_2(Context context) {
        super(context);
    }
}
