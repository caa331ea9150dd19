package core;

import java.net.URL;

/**
 * The outcome of an upload: status, redirect and the delay before the next request.
 */
public final class HttpResult {

    public final int code;

    public final URL redirect;

    public final long nextRequestMillis;

    public HttpResult(int code, URL redirect, long nextRequestMillis) {

        this.code = code;

        this.redirect = redirect;

        this.nextRequestMillis = nextRequestMillis;
    }
}
