/*
 * Two shared arrays of attribute resource ids, each listed in ascending numeric order.
 */
package styles;

// Styleable attribute id arrays.
public abstract class StyleableAttrs {

    public static final int[] textAttrs = {
            16842931, 2130969222,
            2130969223, 2130969224,
            2130969273, 2130969283,
            2130969284,
    };

    public static final int[] layoutAttrs = {
            2130969211, 2130969668
    };
}
