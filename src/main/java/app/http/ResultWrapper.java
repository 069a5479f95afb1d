/*
 * Wraps one value so that every subscriber gets it through onNext and then onComplete. In RxJava
 * 3, a null value is signalled as a NullPointerException error instead.
 */
package app.http;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Emits the parsed response once, then completes.
 */
public class ResultWrapper implements ObservableOnSubscribe {

    public final Object data;


    public ResultWrapper(RetrofitClient client, Object data) {
        this.data = data;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Throwable {
        emitter.onNext(data);
        emitter.onComplete();
    }
}
