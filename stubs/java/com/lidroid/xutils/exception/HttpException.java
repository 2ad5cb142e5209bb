// Stand-in for lidroid xUtils 2 (com.lidroid.xutils, not served by Maven Central): only the members this project calls.
package com.lidroid.xutils.exception;

/** A failed request: a non-2xx status (its code and reason) or an I/O error. */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /** The HTTP status code, or 0 when no response arrived. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
