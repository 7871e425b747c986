package org.cocos2dx.javascript;

import androidx.lifecycle.d;
import androidx.lifecycle.f;
import androidx.lifecycle.i;
import androidx.lifecycle.n;

public class AppOpenManager_LifecycleAdapter implements d {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(i owner, f.a event, boolean onAny, n logger) {
        boolean hasLogger = logger != null;
        // Calls for any event are ignored.
        if (onAny) {
            return;
        }
        if (event == f.a.ON_START) {
            // With no logger, onStart is always called; otherwise it depends on
            // logger.a("onStart", 1).
            if (!hasLogger || logger.a("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
