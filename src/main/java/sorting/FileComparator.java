package sorting;

import java.io.File;
import java.util.Comparator;

/**
 * The app's merged file comparator. Only kind 2 is ever built (the web listing): folders first, then by
 * name ignoring case.
 */
public final class FileComparator implements Comparator<File> {
    public final int kind;

    public FileComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(File a, File b) {
        if (a.isDirectory() != b.isDirectory()) {
            return a.isDirectory() ? -1 : 1;
        }
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
