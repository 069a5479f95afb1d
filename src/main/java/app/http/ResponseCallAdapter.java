/*
 * Turns each raw JSON String into a BaseResponse of the type held in typeRef. The String first
 * passes through client.parseResult, is serialised again and parsed as that type, and isSuccess
 * decides the outcome. On success the original String is parsed again and emitted once through
 * ResultWrapper. Otherwise an ApiException carries status, message and the raw text. Any error
 * that reaches the end of the chain is rewritten by ErrorResumeFunction.
 */
package app.http;

import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.functions.Function;

import java.lang.reflect.Type;

import app.common.media.JsonUtil;

/**
 * BaseResponse处理
 */
public class ResponseCallAdapter<T> implements ObservableTransformer {

    public final TypeReference typeRef;
    public final RetrofitClient client;

    public ResponseCallAdapter(RetrofitClient client, TypeReference typeRef) {
        this.client = client;
        this.typeRef = typeRef;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        return upstream.flatMap(new Function() {
            @Override
            public Object apply(Object response) throws Throwable {
                String json = (String) response;
                Log.i("http RetrofitClient", "apply: String转实体：" + json);
                final Observable observable;
                try {
                    // The success check uses the output of parseResult, but the value emitted on
                    // success is parsed from the unmodified response String.
                    json = JsonUtil.toJson(client.parseResult(json));
                    Type type = typeRef.getType();
                    Object parsed = null;
                    try {
                        parsed = JsonUtil.gson.fromJson(json, type);
                    } catch (Exception e) {
                        // 解析失败时按 null 处理
                    }
                    // A body that failed to parse leaves parsed null, so isSuccess throws a
                    // NullPointerException here; the outer catch turns that into an error
                    // Observable.
                    BaseResponse baseResponse = (BaseResponse) parsed;
                    if (baseResponse.isSuccess()) {
                        Type dataType = typeRef.getType();
                        Object parsedData = null;
                        try {
                            parsedData = JsonUtil.gson.fromJson((String) response, dataType);
                        } catch (Exception e) {
                            // a body that does not parse into the type is an error, not a success
                            return Observable.error(e);
                        }
                        BaseResponse data = (BaseResponse) parsedData;
                        observable = Observable.create(new ResultWrapper(client, data));
                    } else {
                        // The raw response is kept in the exception so the body is still there for
                        // whoever handles the error.
                        observable = Observable.error(new ApiException(baseResponse.getStatus(), baseResponse.getMsg(), (String) response));
                    }
                } catch (Exception ex) {
                    return Observable.error(ex);
                }
                return observable;
            }
        }).onErrorResumeNext(new ErrorResumeFunction());
    }
}
