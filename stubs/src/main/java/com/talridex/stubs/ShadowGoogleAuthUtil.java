package com.talridex.stubs;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/*
 * Stand-in for Google Play services' token service on the device, which Robolectric lacks: a
 * Robolectric shadow of GoogleAuthUtil that hands out a token for the account asked for, which the
 * Drive stand-in (StandInServer) receives as the Authorization of each request.
 */
@Implements(value = GoogleAuthUtil.class, isInAndroidSdk = false)
public class ShadowGoogleAuthUtil {
    @Implementation
    protected static String getToken(Context context, String accountName, String scope) {
        return "token-" + accountName;
    }
}
