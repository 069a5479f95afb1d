/*
 * Prepares the OkHttp and Retrofit builders for API calls and runs GET requests through a response
 * adapter and a thread-switching transformer. The constructor builds a client from the platform's
 * default X509 trust manager, then derives from it a builder with 60-second timeouts and two
 * connection specs. retrofit and api are not assigned here, yet request dereferences api, so they
 * must be set before any request. parseResult reads status and msg from a JSON body into a
 * BaseResponse.
 */
package app.http;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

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

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * real http client by retrofit
 */
public class RetrofitClient {
    /**
     * Built Retrofit instance and the service made from it; both stay null until set outside the
     * constructor.
     */
    public Retrofit retrofit;
    public HttpService api;
    /**
     * Builders kept open so callers can add interceptors or a base URL before building.
     */
    public OkHttpClient.Builder okHttpBuilder;
    public Retrofit.Builder retrofitBuilder;

    public RetrofitClient() {
        OkHttpClient httpClient;
        try {
            // 使用系统默认的 X509TrustManager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The default factory must yield exactly one trust manager, and it must be an
            // X509TrustManager; anything else aborts construction.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }

            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            httpClient = builder.build();

        } catch (Exception e) {
            // Every setup failure, checked or not, is rethrown unchecked, so the constructor never
            // returns a half-built client.
            throw new RuntimeException(e);
        }

        // newBuilder keeps the socket factory and trust manager set above; the timeouts below are
        // added on top of them.
        okHttpBuilder = httpClient.newBuilder();
        okHttpBuilder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        okHttpBuilder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        okHttpBuilder.writeTimeout(60000L, TimeUnit.MILLISECONDS);

        // The first spec starts from the modern TLS settings but lists TLS 1.2 down to 1.0 and
        // enables every cipher suite; the compatible spec follows as the second option.
        ConnectionSpec.Builder specBuilder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        specBuilder.tlsVersions(TlsVersion.TLS_1_2,
                TlsVersion.TLS_1_1,
                TlsVersion.TLS_1_0);
        specBuilder.allEnabledCipherSuites();

        ConnectionSpec modernSpec = specBuilder.build();
        ConnectionSpec compatibleSpec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS).build();

        List<ConnectionSpec> specs = Arrays.asList(modernSpec, compatibleSpec);
        okHttpBuilder.connectionSpecs(specs);

        retrofitBuilder = new Retrofit.Builder();
    }

    /**
     * Null params become an empty map. The raw observable first passes through the response
     * adapter, which uses the subscriber's type reference to resolve the concrete R, then through
     * the scheduler transformer, and only then is the subscriber attached.
     */
    public <R extends BaseResponse> void request(String path,
                                                 Map<String, String> params,
                                                 BaseSubscriber<R> subscriber) {
        if (null == params) {
            params = new HashMap<>();
        }
        Observable requestOb = api.get(path, params);

        TypeReference<R> typeReference = subscriber.getTypeReference();
        // 传入 func，用于统一处理http请求返回的自定义异常
        requestOb.compose(new ResponseCallAdapter<>(this, typeReference))
                // 统一线程处理
                .compose(new SchedulerTransformer<>())
                .subscribe(subscriber);
    }

    public BaseResponse parseResult(String json) throws JSONException {
        // Null or empty input gives null rather than an empty response.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        BaseResponse response = new BaseResponse();
        JSONObject object = new JSONObject(json);

        if (object.has("status")) {
            response.setStatus(object.getInt("status"));
        }

        // Checked after "status", so when both keys exist the capitalized one wins:
        // {"status":1,"Status":2} yields 2. A value that cannot be read as an int throws
        // JSONException.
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
