/*
 * Application entry point. It keeps a process-wide Context, starts Fresco image loading, and
 * copies the saved session token into Constants.TOKEN before any request is built.
 */
package com.solrovio.zjzzz;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.solrovio.zjzzz.config.Constants;
import com.solrovio.zjzzz.utils.SessionManager;

public class App extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Fresco.initialize(this);
        Constants.TOKEN = SessionManager.getInstance().getToken();
    }
}
