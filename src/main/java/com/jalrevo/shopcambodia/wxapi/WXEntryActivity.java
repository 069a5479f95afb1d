/*
 * Receives WeChat SDK callbacks. The activity builds an IWXAPI and passes its launch intent, and
 * any later intent, to handleIntent, which calls back onReq or onResp. onResp posts authorisation
 * replies to the default EventBus as a MessageEvent with code 4. It then finishes the activity
 * whatever the reply type.
 */
package com.jalrevo.shopcambodia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradator.shopcore.model.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信开放平台登录授权返回成功与失败后，关闭页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate before the first handleIntent call, and onNewIntent relies on it
        // already being set.
        wxApi = WXAPIFactory.createWXAPI(this, "", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent before that intent is
        // handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {

    }

    // 第三方程序发起请求，微信终端返回第三方程序处理结果，会回调到该方法，这里统一的去处理返回结果
    @Override
    public void onResp(BaseResp baseResp) {
        // Replies of other types are not posted but still close the activity.
        if (baseResp instanceof SendAuth.Resp) {
            //通知所有等待的页面
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            EventBus.getDefault().post(new MessageEvent(4, resp));
        }
        finish();
    }

}
