package com.google.firebase.messaging;

import appcore.AppRegistry;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import messaging.MessagingStore;

/** Stand-in for Firebase Messaging (not served; no push server): a random token, kept in {@code k}. */
public final class FirebaseMessaging {

    public static MessagingStore k = new MessagingStore();

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public final Executor f = Executors.newSingleThreadExecutor();

    public static FirebaseMessaging getInstance(AppRegistry app) {
        return INSTANCE;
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
