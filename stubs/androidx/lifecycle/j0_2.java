// Stand-in for androidx.lifecycle.ViewModelProvider.Factory (obfuscated name j0_2).
package androidx.lifecycle;

import viewmodel.CopiedExtras;

public interface j0_2 {
    /** create(Class) */
    ViewModel e(Class modelClass);

    /** create(Class, CreationExtras) */
    ViewModel m(Class modelClass, CopiedExtras extras);
}
