/*
 * A thin service that creates a cv delegate in onCreate and hands configuration changes and start
 * commands to it. It does not support binding, so onBind returns null.
 */
package com.bugtags.library;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.bugtags.library.obfuscated.cv;

public class BugtagsService extends Service{
    private cv mServiceDelegate;

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before the other callbacks, so the delegate exists by the time they use
        // it.
        mServiceDelegate = new cv(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mServiceDelegate.onConfigurationChanged(newConfig);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The delegate's return value decides the service's restart behavior.
        return mServiceDelegate.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
