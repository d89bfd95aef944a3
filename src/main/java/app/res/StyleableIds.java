/*
 * Holds two fixed int arrays of ids, exposed as shared static constants for other code.
 */
package app.res;

public abstract class StyleableIds {
    public static final int[] primaryAttrIds = {2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969558};
    public static final int[] secondaryAttrIds = {2130968697, 2130969470, 2130969471, 2130969547, 2130969591, 2130969592};
}
