package com.dradator.shopcore.model;

/**
 * EventBus message: a code and, for some codes, data (e.g. 3/4 a WeChat response, 6 an UpgradeModel).
 */
public class MessageEvent {
    public int code;
    /**
     * null when built with the code-only constructor.
     */
    public Object data;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
