// Stand-in for commons-fileupload 1.3.1 InvalidFileNameException (with the one-argument constructor the
// app calls): an upload's file name holds a NUL character.
package org.apache.commons.fileupload;

public class InvalidFileNameException extends RuntimeException {
    public InvalidFileNameException(String message) {
        super(message);
    }
}
