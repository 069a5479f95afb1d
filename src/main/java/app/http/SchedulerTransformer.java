package app.http;

import i.a.a.b.o;
import i.a.a.b.t;
import i.a.a.b.u;
import i.a.a.b.w;

public class SchedulerTransformer<R> implements u<R, R> {
    @Override
    public t<R> a(o<R> upstream) {
        o<R> scheduled = upstream
                .subscribeOn(i.a.a.j.a.b)
                .unsubscribeOn(i.a.a.j.a.b);
        w scheduler = i.a.a.a.a.a.a_4;
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        return scheduled.observeOn(scheduler);
    }
}
