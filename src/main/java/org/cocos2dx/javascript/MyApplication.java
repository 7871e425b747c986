package org.cocos2dx.javascript;

import android.app.Application;

/**
 * The app's Application, created by Android from the manifest; it starts the app open ads.
 */
public class MyApplication extends Application {

    /**
     * Tests reach the manager through this field.
     */
    AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
