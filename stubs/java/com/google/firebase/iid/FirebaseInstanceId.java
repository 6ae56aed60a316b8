package com.google.firebase.iid;

/**
 * Stand-in for Firebase's instance ID: keeps this install's token and tells the running
 * FirebaseInstanceIdService when a new one is set.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String mToken;
    /** The created service, if any; set and cleared by FirebaseInstanceIdService. */
    FirebaseInstanceIdService mService;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Null until a token is set. */
    public String getToken() {
        return mToken;
    }

    /** Takes a new token, as the backend does when it rotates one, and runs onTokenRefresh. */
    public void setToken(String token) {
        mToken = token;
        if (mService != null) {
            mService.onTokenRefresh();
        }
    }
}
