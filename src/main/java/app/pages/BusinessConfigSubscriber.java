/*
 * Handles the business-config response. It parses the JSON string in configs.sqbuyer_ainfo, finds
 * this app's entry under AppConfig.EN_NAME and the "android" block inside it, and uses that block
 * for two decisions. When the server version compares above the installed one, an upgrade event
 * carrying state and url is posted on EventBus. Unless that case also has state 2, a resource
 * version newer than the loaded one, allowed by the min and max app range, schedules a follow-up
 * config request five seconds later. Any failure while parsing is printed and swallowed.
 */
package app.pages;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.AppConfig;
import com.dradator.shopcore.model.BusinessConfigModel;
import com.dradator.shopcore.model.MessageEvent;
import com.dradator.shopcore.model.UpgradeModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import app.cordova.BaseApplication;
import app.common.media.FileUtils;
import app.common.media.StringConstants;
import app.http.BaseSubscriber;

public class BusinessConfigSubscriber extends BaseSubscriber<BusinessConfigModel> {


    @Override
    public void handleError(int code, String msg) {
        super.handleError(code, msg);
    }

    @Override
    public void onNext(BusinessConfigModel value) {

        if (value.configs != null) {
            if (!TextUtils.isEmpty(value.configs.sqbuyer_ainfo)) {
                try {
                    JSONObject jsonObject = new JSONObject(value.configs.sqbuyer_ainfo);
                    if (jsonObject.has(AppConfig.EN_NAME)) {
                        JSONObject appInfo = jsonObject.getJSONObject(AppConfig.EN_NAME);
                        if (appInfo.has("android")) {
                            JSONObject androidInfo = appInfo.getJSONObject("android");
                            // Missing fields fall back to state 0, an empty url and number
                            // "1.0.0"; state 0 never posts an upgrade.
                            int state = androidInfo.optInt("state", 0);
                            String url = androidInfo.optString("url", "");
                            String number = androidInfo.optString("number", "1.0.0");
                            Context context = BaseApplication.instance;
                            // 首次使用时读取并缓存当前应用版本号
                            if (StringConstants.appVersionName.equals("")) {
                                try {
                                    String packageName = context.getPackageName();
                                    StringConstants.appVersionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                                } catch (PackageManager.NameNotFoundException e) {
                                }
                            }
                            String appVersion = StringConstants.appVersionName;
                            int ret = FileUtils.compareVersion(number, appVersion);
                            // An upgrade is posted as MessageEvent 6 only when the comparison is
                            // positive, state is 1 or 2, and url is non-empty.
                            if (ret > 0) {
                                if (state == 1 || state == 2) {
                                    if (!TextUtils.isEmpty(url)) {
                                        UpgradeModel upgradeModel = new UpgradeModel(state, url);
                                        EventBus.getDefault().post(new MessageEvent(6, upgradeModel));
                                    }
                                }
                            }

                            // The resource check is skipped only when the comparison is positive
                            // and state is 2; for example ret 1 with state 1 posts the upgrade and
                            // still checks resources.
                            if (ret <= 0 || state != 2) {
                                //接口返回数据版本
                                int res = androidInfo.optInt("res", 0);
                                String min = androidInfo.optString("min", "1.0.0");
                                // min defaults to "1.0.0" and max to the installed version itself.
                                String max = androidInfo.optString("max", appVersion);
                                if (FileUtils.compareVersion(appVersion, min) >= 0
                                        && FileUtils.compareVersion(appVersion, max) <= 0) {
                                    // Only a res above PagesManager's current jsVersion triggers
                                    // the request. The no-argument Handler binds to the calling
                                    // thread's Looper, which must exist, and runs
                                    // DelayedConfigRequest after 5000 ms.
                                    if (res > PagesManager.instance.jsVersion) {
                                        Handler handler = new Handler();
                                        handler.postDelayed(new DelayedConfigRequest(this, res), 5000);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public BusinessConfigSubscriber(Context context) {
        super(context);
    }

    @Override
    public TypeReference<BusinessConfigModel> getTypeReference() {
        return new TypeReference<BusinessConfigModel>() {
        };
    }
}
