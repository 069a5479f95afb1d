/*
 * Declares the Retrofit calls: get sends a GET with the given query map and returns the body as a
 * String, and downloadFile streams a body unbuffered.
 */
package app.http;

import io.reactivex.rxjava3.core.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpService {

    @GET
    Observable<String> get(@Url() String url, @QueryMap Map<String, String> params);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

}
