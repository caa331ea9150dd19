package core;

import java.net.URL;

/** The outcome of an upload: status, redirect and the delay before the next request. */
public record HttpResult(int code, URL redirect, long nextRequestMillis) {
}
