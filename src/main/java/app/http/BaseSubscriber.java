/*
 * Base observer for one request: the response comes in parsed into the type from getTypeReference,
 * and every failure is mapped into an ApiException whose code and message reach handleError.
 */
package app.http;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.dradator.shopcore.model.BaseResponse;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Receives one parsed response; failures arrive in handleError.
 */
public abstract class BaseSubscriber<R extends BaseResponse> implements Observer<R> {
    public final Context context;

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    /**
     * The type the response JSON is parsed into.
     */
    public abstract TypeReference<R> getTypeReference();

    /**
     * The default does nothing, so a subclass that does not override it drops every failure
     * silently.
     */
    public void handleError(int code, String msg) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    /**
     * handleError gets an HTTP status code, the code carried by an ApiException, or -1 for any
     * other failure.
     */
    @Override
    public void onError(Throwable e) {
        ApiException exception = ExceptionMapper.convert(e);
        handleError(exception.code, exception.msg);
    }

    @Override
    public void onComplete() {
    }
}
