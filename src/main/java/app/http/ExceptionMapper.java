/*
 * Maps any Throwable to an ApiException: an ApiException stays as it is, an HTTP error keeps its
 * status code, and anything else gets code -1.
 */
package app.http;

import retrofit2.HttpException;

/**
 * Turns any request failure into an ApiException.
 */
public class ExceptionMapper {

    public static ApiException convert(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return new ApiException(((HttpException) e).code(), e.getMessage(), null);
        }
        return new ApiException(-1, e.getMessage(), null);
    }
}
