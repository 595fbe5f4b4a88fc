package com.dravevia.handshake;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Keeps the device's push token in "profileData" under "refreshedToken" (sent to the server as the
 * device id by AddNewDevice). Run by the system as a service, or called directly by LoginActivity
 * and OTP with their context; the token is stored before onTokenRefresh returns.
 */
public class MyAndroidFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private Context context;

    public MyAndroidFirebaseInstanceIdService() {
    }

    public MyAndroidFirebaseInstanceIdService(Context context) {
        this.context = context;
    }

    @Override
    public void onTokenRefresh() {
        // A service made with "new" has no base context: use the one it was given.
        Context ctx = context != null ? context : this;
        if (FirebaseApp.getApps(ctx).isEmpty()) {
            FirebaseApp.initializeApp(ctx);
        }
        // null when no token can be had (e.g. offline); stored as it is.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        SharedPreferences.Editor editor = ctx.getSharedPreferences("profileData", Context.MODE_PRIVATE).edit();
        editor.putString("refreshedToken", refreshedToken);
        editor.commit();
    }
}
