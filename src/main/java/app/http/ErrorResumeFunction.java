/*
 * Resumes a failed stream with an Observable that only signals the throwable after
 * ExceptionMapper.convert has rewritten it.
 */
package app.http;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

/**
 * 转化异常信息
 */
public class ErrorResumeFunction <T> implements Function {
    @Override
    public Object apply(Object throwable) throws Throwable {
        // The raw Function type gives an Object, so anything passed in must be a Throwable or this
        // cast fails.
        Throwable e = (Throwable) throwable;
        return Observable.error(ExceptionMapper.convert(e));
    }
}
