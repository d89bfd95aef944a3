// Stand-in for androidx.lifecycle.viewmodel.CreationExtras: the key-value map handed to a view model factory.
package androidx.lifecycle.viewmodel;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CreationExtras {
    public final Map extras = new LinkedHashMap();
}
