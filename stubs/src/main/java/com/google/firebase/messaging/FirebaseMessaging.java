/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging: the served one asks Google Play services and the push
 * server for the device's push token, neither of which is on this host. It hands each installation of the app its own
 * token: made on the first request and kept in the app's data, so the same install keeps it across restarts and a new
 * install (new app data) gets a new one. Only the members that the app and the served messaging library call.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.datatransport.TransportFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.platforminfo.UserAgentPublisher;
import java.util.UUID;

public class FirebaseMessaging {
    private final Context context;

    /** As the served FirebaseMessagingRegistrar builds it for a FirebaseApp. */
    FirebaseMessaging(FirebaseApp firebaseApp, FirebaseInstanceIdInternal iid, Provider<UserAgentPublisher> userAgentPublisher,
                      Provider<HeartBeatInfo> heartBeatInfo, FirebaseInstallationsApi firebaseInstallations,
                      Provider<TransportFactory> transportFactory, Subscriber subscriber) {
        context = firebaseApp.getApplicationContext();
    }

    /** The installation's push token. */
    public Task<String> getToken() {
        SharedPreferences store = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        String token = store.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
