// Stand-in for Glide's RequestOptions (R8 name e_2).
package l2;

public class e_2 extends a_2 {
    /** Shared circle-crop options, filled lazily by the caller. */
    public static e_2 A;

    public e_2() {
    }
}
