/*
 * WeChat payment provider extending PayProvider, created with the same Context argument.
 */
package app.pay;

import android.content.Context;

/**
 * 微信支付
 */
public final class WeChatPayProcessor extends PayProvider {

    public WeChatPayProcessor(Context context) {
        super(context);
    }

    @Override
    public void pay(Object payParam) {

    }
}
