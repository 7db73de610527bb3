// Stand-in for the exception Parceler's generated code throws on a recursive instance while reading, which
// parceler-api 1.1.12 (the version served) lacks.
package org.parceler;

public class ParcelRecursionException extends ParcelerRuntimeException {
    public ParcelRecursionException(String message) {
        super(message);
    }
}
