package app.pay;

/**
 * Receives the payment result: code 0 on success, else the error code and its message.
 */
public interface PayListener {
    void onResult(int code, String msg);
}
