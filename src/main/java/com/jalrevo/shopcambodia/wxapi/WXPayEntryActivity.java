/*
 * Receives WeChat SDK payment callbacks with the same intent handling as WXEntryActivity. onResp
 * logs each reply's errCode and posts replies of type COMMAND_PAY_BY_WX to the default EventBus as
 * a MessageEvent with code 3. It then finishes the activity.
 */
package com.jalrevo.shopcambodia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dradator.shopcore.model.MessageEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信开放平台，微信支付后回调activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the two-argument createWXAPI overload, whereas WXEntryActivity passes false as a
        // third argument.
        wxApi = WXAPIFactory.createWXAPI(this, "");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() current when a further callback arrives
        // while this activity is alive.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {

    }

    // 第三方程序发起请求，微信终端返回第三方程序处理结果，会回调到该方法，这里统一的去处理返回结果
    @Override
    public void onResp(BaseResp resp) {
        Log.d("TAG", "onPayFinish, errCode = " + resp.errCode);
        // The event code 3 here differs from the 4 that WXEntryActivity posts, and any other reply
        // type is logged but not posted.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new MessageEvent(3, resp));
        }
        // Runs for every reply, so the activity closes after each onResp call.
        finish();
    }

}
