// Stand-in for androidx.documentfile DocumentFile.
package androidx.documentfile.provider;

public abstract class DocumentFile {
    /** getName(). */
    public abstract String b();
}
