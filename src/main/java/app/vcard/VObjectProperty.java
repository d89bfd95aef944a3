/*
 * Holds one property of a vCard-style object as a group, name, parameters and value, with
 * value-based equality. equals and hashCode compare all four fields and treat null safely, so two
 * properties built separately with the same contents are equal and hash alike.
 */
package app.vcard;

import util.OutlineHelpers;

public final class VObjectProperty {
    public String group;
    public String name;
    public final VParameters parameters;
    public String value;

    /**
     * parameters is always a new VParameters and, being final, cannot be replaced; the three
     * strings start null.
     */
    public VObjectProperty() {
        VParameters vParameters = new VParameters();
        this.group = null;
        this.name = null;
        this.parameters = vParameters;
        this.value = null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        Class cls = obj.getClass();
        // Requires the exact same class before any field is compared.
        if (VObjectProperty.class != cls) {
            return false;
        }
        VObjectProperty vObjectProperty = (VObjectProperty) obj;
        String str = this.group;
        if (str == null) {
            if (vObjectProperty.group != null) {
                return false;
            }
        } else if (!str.equals(vObjectProperty.group)) {
            return false;
        }
        String str2 = this.name;
        if (str2 == null) {
            if (vObjectProperty.name != null) {
                return false;
            }
        } else if (!str2.equals(vObjectProperty.name)) {
            return false;
        }
        VParameters vParameters = this.parameters;
        if (vParameters == null) {
            if (vObjectProperty.parameters != null) {
                return false;
            }
        } else if (!vParameters.equals(vObjectProperty.parameters)) {
            return false;
        }
        String str3 = this.value;
        if (str3 == null) {
            if (vObjectProperty.value != null) {
                return false;
            }
        } else if (!str3.equals(vObjectProperty.value)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the four fields in order with the usual multiplier 31, counting null as 0. Example:
     * all strings null and an empty parameter map (hash 0) give ((31 * 31 + 0) * 31 + 0) * 31 + 0
     * = 923521.
     */
    public final int hashCode() {
        String str = this.group;
        int hashCode = (str == null ? 0 : str.hashCode()) + 31;
        String str2 = this.name;
        int hashCode2 = hashCode * 31;
        VParameters vParameters = this.parameters;
        int hashCode3 = (((hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31) + (vParameters == null ? 0 : vParameters.hashCode())) * 31;
        String str3 = this.value;
        return hashCode3 + (str3 != null ? str3.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("VObjectProperty [group=");
        sb.append(this.group);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", parameters=");
        sb.append(this.parameters);
        sb.append(", value=");
        // OutlineHelpers.h is given the builder, the value and the closing bracket to finish the
        // text.
        return OutlineHelpers.h(sb, this.value, "]");
    }
}
