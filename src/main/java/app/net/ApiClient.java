/*
 * Builds the app's single Retrofit client. Every OkHttp request passes through the RequestSigner
 * interceptor and the AllowAllHostnameVerifier. Paths resolve against H5Config.apiBaseUrl, and the
 * scalars converter returns bodies as Strings. The RxJava 3 adapter makes HttpService methods
 * return Observables.
 */
package app.net;

import app.common.media.H5Config;
import app.http.AllowAllHostnameVerifier;
import app.http.HttpService;
import app.http.RetrofitClient;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Api客户端
 */
public class ApiClient extends RetrofitClient {

    private ApiClient() {
        // The interceptor has to be added before okHttpBuilder.build(), because the client built
        // below is the one Retrofit uses.
        okHttpBuilder.addInterceptor(new RequestSigner());
        okHttpBuilder.hostnameVerifier(new AllowAllHostnameVerifier(this));
        retrofit = retrofitBuilder.baseUrl(H5Config.apiBaseUrl)
                .client(okHttpBuilder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        api = retrofit.create(HttpService.class);
    }

    /**
     * The nested holder creates the instance on first use, and the JVM's class initialisation
     * ensures only one is built.
     */
    public static class HttpRequester {
        public static final ApiClient instance = new ApiClient();
    }
}
