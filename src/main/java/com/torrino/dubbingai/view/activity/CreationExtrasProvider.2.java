package com.torrino.dubbingai.view.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import ta.a_2;

import ua.n_2;

public final class CreationExtrasProvider extends n_2 implements a_2 {
    public final ComponentActivity activity;
    public final a_2 extrasProducer;

    public CreationExtrasProvider(a_2 producer, ComponentActivity componentActivity) {
        super(0);
        this.extrasProducer = producer;
        this.activity = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras creationExtrasInvoke;
        a_2 function = this.extrasProducer;
        return (function == null || (creationExtrasInvoke = (CreationExtras) function.invoke()) == null) ? this.activity.getDefaultViewModelCreationExtras() : creationExtrasInvoke;
    }
}
