/*
 * The app argument is ignored and one instance serves all; the token is a local random UUID, not
 * one that Firebase's servers issue.
 */
package com.google.firebase.messaging;

import appcore.AppRegistry;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stand-in for Firebase Messaging (not served; no push server): a random token, made once. */
public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token;

    public final Executor taskExecutor = Executors.newSingleThreadExecutor();

    public static FirebaseMessaging getInstance(AppRegistry app) {
        return INSTANCE;
    }

    public synchronized String blockingGetToken() {
        if (this.token == null) {
            this.token = UUID.randomUUID().toString();
        }
        return this.token;
    }
}
