// Stand-in for androidx.appcompat.app.AppCompatActivity (R8 name p_2): a w_2 fragment host; the
// action bar and theme come from the framework (manifest theme).
package androidx.appcompat.app;

import androidx.fragment.app.w_2;

public class p_2 extends w_2 {
}
