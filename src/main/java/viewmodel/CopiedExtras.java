package viewmodel;

import com.google.android.material.textfield.l_2;

public final class CopiedExtras extends CreationExtras {

    /**
     * Starts with every key-value entry of initialExtras, copied via putAll.
     */
    public CopiedExtras(CreationExtras initialExtras) {
        l_2.j(initialExtras, "initialExtras");
        this.extras.putAll(initialExtras.extras);
    }
}
