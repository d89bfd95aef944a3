/*
 * Orders BaseModel entries by checking their paths on disk, always putting a folder before a
 * regular file and then applying the sort type given at construction. Types 4 and 5 sort by
 * modification time, oldest or newest first, and 2 and 3 sort files by size, smallest or largest
 * first. Type 1 sorts by name Z to A, and any other value by name A to Z, ignoring case in both.
 * Two folders have no size rule, so types 2 and 3 fall back to name A to Z for them.
 */
package app.transfer;

import com.dalreren.yiswitchphone.models.BaseModel;

import java.io.File;
import java.util.Comparator;

public final class FileSortComparator implements Comparator<BaseModel> {
    public final int sortType;

    public FileSortComparator(int sortType) {
        super();
        this.sortType = sortType;
    }

    @Override
    public int compare(BaseModel o1, BaseModel o2) {

        File o1File = new File(o1.path);
        File o2File = new File(o2.path);

        // Every comparison queries the file system. A path that is neither a file nor a folder
        // fails both tests and is ordered by the file rules below.
        if (o1File.isDirectory() && o2File.isFile()) {
            return -1;
        } else if (o1File.isFile() && o2File.isDirectory()) {
            return 1;
        } else {
            // Example: with type 3, folders "b" and "A" come out A then b, since size is not
            // compared for folders.
            if (o1File.isDirectory() && o2File.isDirectory()) {
                return switch (sortType) {
                    case 4 -> // asc
                            Long.compare(o1File.lastModified(), o2File.lastModified());
                    case 5 -> // desc
                            Long.compare(o2File.lastModified(), o1File.lastModified());
                    case 1 -> // desc
                            o2File.getName().compareToIgnoreCase(o1File.getName());
                    default -> // asc
                            o1File.getName().compareToIgnoreCase(o2File.getName());
                };
            } else {
                // With type 2, files of 10 and 2048 bytes order 10 first; type 3 reverses that.
                return switch (sortType) {
                    case 4 -> // asc
                            Long.compare(o1File.lastModified(), o2File.lastModified());
                    case 5 -> // desc
                            Long.compare(o2File.lastModified(), o1File.lastModified());
                    case 2 -> // asc
                            Long.compare(o1File.length(), o2File.length());
                    case 3 -> // desc
                            Long.compare(o2File.length(), o1File.length());
                    case 1 -> // desc
                            o2File.getName().compareToIgnoreCase(o1File.getName());
                    default -> // asc
                            o1File.getName().compareToIgnoreCase(o2File.getName());
                };

            }
        }
    }
}
