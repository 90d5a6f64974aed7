/*
 * Returns the activity's own ViewModelStore to ViewModelLazy, scoping the settings view model to
 * that activity and its configuration changes.
 */
package com.torrino.dubbingai.view.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SettingStoreProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public SettingStoreProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }
}
