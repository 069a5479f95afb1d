package app.pay;

/**
 * Receives the auth result: code 0 with the auth code as msg, else the error code and its message.
 */
public interface AuthListener {
    void onResult(int code, String msg);
}
