/*
 * Reusable transformer that moves subscription and disposal of an observable onto the IO scheduler
 * and delivers its emissions on the Android main thread, so observers can touch the UI.
 */
package app.http;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SchedulerTransformer<R> implements ObservableTransformer<R, R> {
    @Override
    public ObservableSource<R> apply(Observable<R> upstream) {
        Observable<R> scheduled = upstream
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        // observeOn is applied last, so only downstream callbacks switch to the main thread and
        // the upstream work stays on IO.
        return scheduled.observeOn(scheduler);
    }
}
