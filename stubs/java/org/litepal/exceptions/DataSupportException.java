// Stand-in for LitePal 1.x (not served by the Maven registry): the unchecked error a failed
// database operation ends with.
package org.litepal.exceptions;

public class DataSupportException extends RuntimeException {
    public DataSupportException(String message) {
        super(message);
    }

    public DataSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
