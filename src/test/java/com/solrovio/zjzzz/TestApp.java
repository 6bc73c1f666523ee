/*
 * Robolectric application that puts SoLoader into test mode before App's own onCreate runs.
 */
package com.solrovio.zjzzz;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's test application: Fresco's native loader has no library dir under the host.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
