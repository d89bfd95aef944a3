/*
 * Stores parameters in an insertion-ordered map from parameter name to a list of values, and
 * reports whether QUOTED-PRINTABLE encoding is declared. Equality, hashing, text and iteration all
 * go straight to that map.
 */
package app.vcard;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class VParameters implements Iterable {
    public final LinkedHashMap parameters = new LinkedHashMap();

    public final boolean isQuotedPrintable() {
        // Looks under the ENCODING key and under the null key, which LinkedHashMap accepts,
        // matching values without regard to case. Example: ENCODING mapped to [quoted-printable]
        // returns true, while an empty map returns false.
        for (String str : new String[]{"ENCODING", null}) {
            List list = (List) this.parameters.get(str);
            if (list != null) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    if ("QUOTED-PRINTABLE".equalsIgnoreCase((String) it.next())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        Class cls = obj.getClass();
        if (VParameters.class != cls) {
            return false;
        }
        // Map equality ignores insertion order, so the same parameters added in a different order
        // still compare equal.
        return this.parameters.equals(((VParameters) obj).parameters);
    }

    public final int hashCode() {
        return this.parameters.hashCode();
    }

    /**
     * Yields Map.Entry items from name to value list in insertion order; removing through this
     * iterator also changes the map.
     */
    public final Iterator iterator() {
        return this.parameters.entrySet().iterator();
    }

    public final String toString() {
        return this.parameters.toString();
    }
}
