package com.google.firebase.messaging;

import appcore.AppRegistry;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import messaging.MessagingStore;

/**
 * Stand-in for Firebase Messaging, which is not served here and has no push server to reach: the
 * token is made at random the first time and kept in {@code k}.
 */
public final class FirebaseMessaging {

    public static MessagingStore k = new MessagingStore();

    private static FirebaseMessaging instance;

    public final Executor f = Executors.newSingleThreadExecutor();

    public final AppRegistry app;

    private FirebaseMessaging(AppRegistry app) {

        this.app = app;
    }

    public static synchronized FirebaseMessaging getInstance(AppRegistry app) {

        if (instance == null) {
            instance = new FirebaseMessaging(app);
        }
        return instance;
    }

    public String blockingGetToken() {

        synchronized (k) {
            if (k.token == null) {
                k.token = UUID.randomUUID().toString();
            }
            return k.token;
        }
    }
}
