// Stand-in for commons-fileupload 1.3.1 FileItemStream.ItemSkippedException, as a top-level class of that
// literal binary name: an upload part's stream was read after the parser moved past it.
package org.apache.commons.fileupload;

import java.io.IOException;

public class FileItemStream$ItemSkippedException extends IOException {
    public FileItemStream$ItemSkippedException() {
        super();
    }
}
