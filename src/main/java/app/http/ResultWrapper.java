package app.http;

import i.a.a.b.ObservableOnSubscribe;

/**
 * BaseResponse处理
 */
public class ResultWrapper implements ObservableOnSubscribe {

    public final Object data;


    /**
     * The client argument is not stored.
     */
    public ResultWrapper(RetrofitClient client, Object data) {
        this.data = data;
    }
}
