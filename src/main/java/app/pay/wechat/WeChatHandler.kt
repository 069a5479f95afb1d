/*
 * Holds the WeChat SDK API for the configured app id and turns WeChat results posted on EventBus
 * into callbacks on payListener or authListener. The API is created and the object registered as a
 * subscriber only when the app id is non-empty. Events with code 3 carry a pay response and events
 * with code 4 carry an auth response, and each is mapped to a numeric result and a string. Whoever
 * owns the handler has to unregister it from EventBus when done, as WeChatPay.release does.
 */
package app.pay.wechat

import android.content.Context
import app.pay.AuthListener
import app.pay.PayListener
import com.dradator.shopcore.model.AppConfig
import com.dradator.shopcore.model.MessageEvent
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * summary 微信支付结果监听
 */
class WeChatHandler(context: Context) {
    var payListener: PayListener? = null
    var authListener: AuthListener? = null
    var appId: String? = AppConfig.WECHAT_APP_ID
    /**
     * Set only in init when appId is non-empty, and reading it before then throws, so
     * isWeChatInstalled checks appId first.
     */
    lateinit var api: IWXAPI

    /**
     * 检查微信是否已安装
     *
     * @return 是否安装
     */
    fun isWeChatInstalled(): Boolean {
        if (appId.isNullOrEmpty()) {
            return false
        }
        return api.isWXAppInstalled
    }

    /**
     * WeChat pay and auth results
     *
     * @param event the event bus message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent?) {
        // Runs on the main thread; a result is dropped when the matching listener is null or the
        // event has no data.
        if (event != null && event.code == 3) {
            if (event.data != null) {
                val resp = event.data as BaseResp
                when (resp.errCode) {
                    // Success reports 0 with an empty string, cancel reports -2 with a cancel
                    // message, and any other code is passed through with the SDK's errStr.
                    BaseResp.ErrCode.ERR_OK -> {
                        if (payListener != null) {
                            payListener!!.onResult(0, "")
                        }
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        if (payListener != null) {
                            payListener!!.onResult(-2, "取消支付")
                        }
                    }
                    else ->
                        if (payListener != null) {
                            payListener!!.onResult(resp.errCode, resp.errStr)
                        }
                }
            }
        } else if (event != null && event.code == 4) {
            if (event.data != null) {
                val resp = event.data as SendAuth.Resp
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> {
                        if (authListener != null) {
                            // On success the second argument is the auth code from the response,
                            // not a message.
                            authListener!!.onResult(0, resp.code)
                        }
                    }
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        if (authListener != null) {
                            authListener!!.onResult(-2, "取消授权")
                        }
                    }
                    else ->
                        if (authListener != null) {
                            authListener!!.onResult(resp.errCode, resp.errStr)
                        }
                }
            }
        }
    }

    init {
        // Registration happens only together with API creation, so without an app id no results
        // are ever delivered.
        if (appId != null && appId!!.isNotEmpty()) {
            api = WXAPIFactory.createWXAPI(context, appId)
            EventBus.getDefault().register(this)
        }
    }
}
