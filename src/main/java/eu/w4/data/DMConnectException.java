/*
 * Checked exception under DMException carrying a message and optional cause. The message-only
 * constructor passes a null cause.
 */
package eu.w4.data;

public class DMConnectException extends DMException {

    private static final long serialVersionUID = 176678079917353918L;

    protected DMConnectException() {
    }

    public DMConnectException(String message, Throwable cause) {
        super(message, cause);
    }

    public DMConnectException(String message) {
        this(message, null);
    }

}
