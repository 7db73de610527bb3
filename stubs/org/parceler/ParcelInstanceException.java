// Stand-in for the exception Parceler's generated code throws on an instance loop while reading, which
// parceler-api 1.1.12 (the version served) lacks.
package org.parceler;

public class ParcelInstanceException extends ParcelerRuntimeException {
    public ParcelInstanceException(String message) {
        super(message);
    }
}
