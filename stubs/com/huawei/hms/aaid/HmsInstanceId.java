package com.huawei.hms.aaid;

import android.content.Context;

import java.util.UUID;

/** Stand-in for HMS push's instance id (not served; no push server): one random token, kept. */
public final class HmsInstanceId {

    private static final String TOKEN = UUID.randomUUID().toString();

    private static final HmsInstanceId INSTANCE = new HmsInstanceId();

    public static HmsInstanceId getInstance(Context context) {
        return INSTANCE;
    }

    public String getToken() {
        return TOKEN;
    }
}
