/*
 * Starts a WeChat payment through a WeChatHandler that it owns and reports the outcome
 * asynchronously. The pay listener has to be set before pay is called, because the result arrives
 * later through the handler's EventBus subscription. release ends that subscription.
 */
package app.pay.wechat

import android.content.Context
import android.widget.Toast
import app.cordova.BaseApplication
import app.config.StringIds
import app.pay.PayListener
import app.pay.PayProvider
import com.dradator.shopcore.model.WeChatPayModel
import com.tencent.mm.opensdk.modelpay.PayReq
import org.greenrobot.eventbus.EventBus

/**
 * summary 微信支付
 */
class WeChatPay(context: Context) : PayProvider(context) {
    private var handler: WeChatHandler? = WeChatHandler(context)

    override fun setPayListener(iPayListener: PayListener) {
        handler?.payListener = iPayListener
    }


    /**
     * Call WeChat pay interface
     *
     * @param data the information needed for pay
     */
    override fun pay(data: Any?) {
        // Without a handler nothing happens; with an empty app id a toast is shown and no request
        // is sent.
        val handler = this.handler ?: return
        if (handler.appId.isNullOrEmpty()) {
            Toast.makeText(BaseApplication.getInstance(), StringIds.unsupported_function, Toast.LENGTH_SHORT).show()
            return
        }
        // data must be a WeChatPayModel; merchantId becomes partnerId and payToken becomes
        // prepayId, and the other fields are copied by name.
        val wechatPayInfo = data as WeChatPayModel
        val request = PayReq()
        request.appId = handler.appId
        request.partnerId = wechatPayInfo.merchantId
        request.prepayId = wechatPayInfo.payToken
        request.nonceStr = wechatPayInfo.nonceStr
        request.timeStamp = wechatPayInfo.timeStamp
        request.packageValue = wechatPayInfo.packageValue
        request.sign = wechatPayInfo.sign
        request.signType = wechatPayInfo.signType
        // No result is returned here; it reaches the listener set by setPayListener once the
        // handler receives the response event.
        handler.api.sendReq(request)
    }

    /**
     * Release resources
     */
    override fun release() {
        val handler = this.handler
        if (handler != null) {
            EventBus.getDefault().unregister(handler)
        }
    }
}
