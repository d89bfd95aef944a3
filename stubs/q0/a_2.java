// Stand-in for androidx.documentfile DocumentFile (R8 name a_2).
package q0;

public abstract class a_2 {
    /** getName(). */
    public abstract String b();
}
