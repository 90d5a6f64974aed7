/*
 * Logs each lifecycle change of an owner it observes, through AppLogger. Each log line is the
 * owner's full class name, a space and the event name, such as "onResume". onStateChanged is the
 * only entry point, and it hands each event to a private method that writes one line.
 */
package com.torrino.dubbingai.base.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import core.AppLogger;

public class BaseLifecycle implements LifecycleEventObserver {

    private void onCreate(LifecycleOwner source) {
        // getClass() gives the runtime class, so a subclass logs its own name rather than its base
        // class's name.
        AppLogger.Companion.log(source.getClass().getName() + " onCreate");
    }

    private void onStart(LifecycleOwner source) {
        AppLogger.Companion.log(source.getClass().getName() + " onStart");
    }

    private void onResume(LifecycleOwner source) {
        AppLogger.Companion.log(source.getClass().getName() + " onResume");
    }

    private void onPause(LifecycleOwner source) {
        AppLogger.Companion.log(source.getClass().getName() + " onPause");
    }

    private void onStop(LifecycleOwner source) {
        AppLogger.Companion.log(source.getClass().getName() + " onStop");
    }

    private void onDestroy(LifecycleOwner source) {
        AppLogger.Companion.log(source.getClass().getName() + " onDestroy");
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // There is no default branch, so ON_ANY has no case and logs nothing.
        switch (event) {
            case ON_CREATE:
                onCreate(source);
                break;
            case ON_START:
                onStart(source);
                break;
            case ON_RESUME:
                onResume(source);
                break;
            case ON_PAUSE:
                onPause(source);
                break;
            case ON_STOP:
                onStop(source);
                break;
            case ON_DESTROY:
                onDestroy(source);
                break;
        }
    }
}
