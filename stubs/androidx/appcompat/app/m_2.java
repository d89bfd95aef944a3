// Stand-in for androidx.appcompat.app.AlertDialog (R8 name m_2): made by the l_2 builder.
package androidx.appcompat.app;

import android.content.Context;

public class m_2 extends n0_2 {
    public m_2(Context context) {
        super(context);
    }
}
