// Stand-in for Glide's BaseRequestOptions (R8 name a_2): placeholder and transformations.
package l2;

import g2.Transformation;

public class a_2 {
    /** Placeholder and error drawable resource; 0 = none. */
    public int placeholderRes;
    /** Bitmap transformations, applied in order; null = none set. */
    public Transformation[] transformations;

    /** placeholder(int) + error(int): shown at once and kept when the load fails. */
    public a_2 o(int drawableRes) {
        placeholderRes = drawableRes;
        return this;
    }

    /** dontAnimate(): results are set without a cross-fade anyway. */
    public a_2 g() {
        return this;
    }

    /** transform(Transformation...). */
    public a_2 y(Transformation... t) {
        transformations = t.clone();
        return this;
    }

    /** transform(Transformation). */
    public a_2 u(Transformation t) {
        transformations = new Transformation[]{t};
        return this;
    }

    /** autoClone(): options here are never shared mutably by the callers. */
    public a_2 b() {
        return this;
    }
}
