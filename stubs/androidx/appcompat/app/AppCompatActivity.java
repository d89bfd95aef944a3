// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity fragment host; the
// action bar and theme come from the framework (manifest theme).
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
