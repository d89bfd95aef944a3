/*
 * Builds CreationExtras holding the entries of the given extras, added with putAll after the
 * argument is passed to AppHelpers.j.
 */
package viewmodel;

import util.AppHelpers;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class CopiedExtras extends CreationExtras {

    public CopiedExtras(CreationExtras initialExtras) {
        AppHelpers.j(initialExtras, "initialExtras");
        this.extras.putAll(initialExtras.extras);
    }
}
