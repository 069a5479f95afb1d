/*
 * Base type for payment providers. Subclasses implement pay, and reset and release are empty hooks
 * by default. setPayListener checks its listener is not null. PayStatus names the stages of a
 * payment.
 */
package app.pay;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public abstract class PayProvider {

    public PayProvider(Context context) {
    }

    public void setPayListener(PayListener iPayListener) {
        // Kotlin's Intrinsics throws at once if the listener is null, naming the parameter.
        Intrinsics.checkNotNullParameter(iPayListener, "iPayListener");
    }

    public abstract void pay(Object payParam);

    public void reset() {

    }

    public void release() {

    }

    public enum PayStatus {
        Default, //默认状态
        Paying, //支付中
        Paid, //支付已出结果
        Failed, //支付结果失败
        UnKnown //未出结果
    }
}
