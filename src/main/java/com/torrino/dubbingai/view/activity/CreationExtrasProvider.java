/*
 * Supplies CreationExtras to a lazy view model lookup: the wrapped producer's result when there is
 * a producer and it returns non-null, otherwise the activity's default extras.
 */
package com.torrino.dubbingai.view.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda implements Function0 {
    public final Function0 extrasProvider;
    public final ComponentActivity activity;

    public CreationExtrasProvider(Function0 function0, ComponentActivity componentActivity) {
        super(0);
        this.extrasProvider = function0;
        this.activity = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras invoke;
        Function0 function0 = this.extrasProvider;
        // A null producer and a producer that returns null both fall through to
        // getDefaultViewModelCreationExtras.
        return (function0 == null || (invoke = (CreationExtras) function0.invoke()) == null) ? activity.getDefaultViewModelCreationExtras() : invoke;
    }
}
