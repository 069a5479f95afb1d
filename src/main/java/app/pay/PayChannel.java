/*
 * Lists the payment channels; WECHAT is the only constant.
 */
package app.pay;

public enum PayChannel {
    WECHAT
}
