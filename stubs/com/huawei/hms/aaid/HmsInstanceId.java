/*
 * The token is one random UUID per process, not one that HMS push issues.
 */
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.UUID;

/** Stand-in for HMS push's instance id (not served; no push server): one random token, kept. */
public final class HmsInstanceId {

    private static final String TOKEN = UUID.randomUUID().toString();

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken() {
        return TOKEN;
    }
}
