package app.http;

import i.a.a.b.Observable;
import i.a.a.e.Function;

/**
 * 转化异常信息
 */
public class ErrorResumeFunction <T> implements Function {
    @Override
    public Object apply(Object throwable) throws Throwable {
        Throwable e = (Throwable) throwable;
        return Observable.error(ExceptionMapper.convert(e));
    }
}
