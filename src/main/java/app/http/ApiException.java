/*
 * Unchecked exception that carries a numeric error code and a message; getMessage returns the
 * public msg field, so reassigning msg changes what is reported.
 */
package app.http;

public class ApiException extends RuntimeException {
    public int code;
    public String msg;

    public ApiException(int code, String msg, String status) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return msg;
    }
}
