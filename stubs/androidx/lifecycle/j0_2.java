// Stand-in for androidx.lifecycle.ViewModelProvider.Factory (obfuscated name j0_2).
package androidx.lifecycle;

import viewmodel.CopiedExtras;

public interface j0_2 {
    /** create(Class) */
    i0_2 e(Class modelClass);

    /** create(Class, CreationExtras) */
    i0_2 m(Class modelClass, CopiedExtras extras);
}
