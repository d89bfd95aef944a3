// Stand-in for commons-fileupload 1.3.1 ProgressListener: told the bytes read so far, the request's
// content length (-1 if unknown) and the number of the part being read.
package org.apache.commons.fileupload;

public interface ProgressListener {
    void update(long bytesRead, long contentLength, int items);
}
