/*
 * Receives a result of type T through onResult, or a cancellation through cancel.
 */
package app.common.media;

public interface ResultCallback<T> {

    void onResult(T obj);

    void cancel();
}
