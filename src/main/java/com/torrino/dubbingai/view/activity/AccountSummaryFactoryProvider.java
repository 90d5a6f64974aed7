/*
 * Gives ViewModelLazy the activity's default ViewModelProvider.Factory, read each time invoke
 * runs, which is when the lazy view model is first created.
 */
package com.torrino.dubbingai.view.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AccountSummaryFactoryProvider extends Lambda implements Function0 {
    public final ComponentActivity activity;

    public AccountSummaryFactoryProvider(ComponentActivity componentActivity) {
        super(0);
        this.activity = componentActivity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
