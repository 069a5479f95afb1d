package app.net;

import app.http.RetrofitClient;

/**
 * Api客户端
 */
public class ApiClient extends RetrofitClient {

    private ApiClient() {

    }

    /**
     * Holder class: the single instance is built when HttpRequester is first loaded.
     */
    public static class HttpRequester {
        public static final ApiClient instance = new ApiClient();
    }
}
