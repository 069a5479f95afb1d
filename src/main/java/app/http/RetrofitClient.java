package app.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.BaseResponse;

import i.a.a.b.o;

import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import l.d0;
import l.m0;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * real http client by retrofit
 */
public class RetrofitClient {
    public Retrofit retrofit;
    public HttpService api;
    public d0.a okHttpBuilder;
    public Retrofit.Builder retrofitBuilder;

    public RetrofitClient() {
        d0 httpClient;
        try {
            // 使用系统默认的 X509TrustManager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }

            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            d0.a builder = new d0.a();
            builder.a(sslSocketFactory, trustManager);
            httpClient = new d0(builder);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        okHttpBuilder = new d0.a(httpClient);
        okHttpBuilder.y = l.n0.c.a("timeout", 60000L, TimeUnit.MILLISECONDS);
        okHttpBuilder.z = l.n0.c.a("timeout", 60000L, TimeUnit.MILLISECONDS);
        okHttpBuilder.A = l.n0.c.a("timeout", 60000L, TimeUnit.MILLISECONDS);

        l.n_2.a specBuilder = new l.n_2.a(l.n_2.h_4);
        specBuilder.a(m0.TLS_1_2,
                m0.TLS_1_1,
                m0.TLS_1_0);
        if (!specBuilder.a) {
            throw new IllegalArgumentException("no cipher suites for cleartext connections");
        }
        specBuilder.b = null;

        l.n_2 cs = specBuilder.a();
        l.n_2 baseSpec = l.n_2.i;
        l.n_2 baseSpecCopy = new l.n_2(baseSpec.a_4, baseSpec.b, baseSpec.c_3, baseSpec.d);

        List<l.n_2> specs = Arrays.asList(cs, baseSpecCopy);
        // 连接规格发生变化时重置 D
        if (!j.o.c.g_2.a(specs, okHttpBuilder.s)) {
            okHttpBuilder.D = null;
        }
        okHttpBuilder.s = l.n0.c.b(specs);

        retrofitBuilder = new Retrofit.Builder();
    }

    public <R extends BaseResponse> void request(String path,
                                                 Map<String, String> params,
                                                 BaseSubscriber<R> subscriber) {
        if (null == params) {
            params = new HashMap<>();
        }
        o requestOb = api.get(path, params);

        TypeReference<R> typeReference = subscriber.getTypeReference();
        // 传入 func，用于统一处理http请求返回的自定义异常
        requestOb.compose(new ResponseCallAdapter<>(this, typeReference))
                // 统一线程处理
                .compose(new SchedulerTransformer<>())
                .subscribe(subscriber);
    }

    public BaseResponse parseResult(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        BaseResponse response = new BaseResponse();
        JSONObject object = new JSONObject(json);

        if (object.has("status")) {
            response.setStatus(object.getInt("status"));
        }

        if (object.has("Status")) {
            response.setStatus(object.getInt("Status"));
        }

        if (object.has("msg")) {
            response.setMsg(object.getString("msg"));
        }

        Log.i("http RetrofitClient", "parseResult: " + response.toString());

        return response;
    }
}
