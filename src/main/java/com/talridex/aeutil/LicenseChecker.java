/*
 * Runs a license check through a service connection. The constructor starts a handler thread and
 * builds a CallbackHandle around a ResultCallback, and onServiceConnected hands the wrapped
 * service to that handle. The synchronized methods share the service and checker fields with
 * runnables on the handler thread.
 */
package com.talridex.aeutil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.talridex.aenative.CallbackHandle;

public final class LicenseChecker implements ServiceConnection {
    CallbackHandle checker;
    private final Context context;
    Handler handler;
    private LicensingService service;

    public LicenseChecker(Context context, String appId, String publicKey, LicenseListener listener, byte[] salt, long nonce) {
        this.context = context;
        HandlerThread thread = new HandlerThread("Mix");
        thread.start();
        // The handler must exist before the ResultCallback below is built, because that
        // constructor posts a timeout on it.
        handler = new Handler(thread.getLooper());
        System.gc();
        int versionCode = 0;

        try {
            // versionCode stays 0 if the package lookup throws.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            ;
        }

        checker = new CallbackHandle(context, appId, publicKey, listener, salt, nonce, this, new ResultCallback(this), versionCode);
    }

    final void unbind() {
        if (context != null) {
            try {
                // unbindService throws IllegalArgumentException when this connection is not bound,
                // so a second unbind just goes on to clear service.
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                ;
            }

            service = null;
        }

    }

    @Override
    public final synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        service = LicensingServiceStub.asInterface(binder);
        if (checker != null && service != null) {
            checker.invokeWithObject(service);
        }

    }

    @Override
    public final synchronized void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    public final synchronized void destroy() {
        unbind();
        // Quitting the looper ends the handler thread, and runnables still queued on it, such as
        // the timeout, are dropped.
        handler.getLooper().quit();
    }
}
