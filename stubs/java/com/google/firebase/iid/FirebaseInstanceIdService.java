package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase's instance ID service: while created, onTokenRefresh runs each time a new
 * token is set on FirebaseInstanceId.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.getInstance().mService = this;
    }

    @Override
    public void onDestroy() {
        if (FirebaseInstanceId.getInstance().mService == this) {
            FirebaseInstanceId.getInstance().mService = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called after a new token is set; read it with FirebaseInstanceId.getInstance().getToken(). */
    public void onTokenRefresh() {
    }
}
