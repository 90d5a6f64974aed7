/*
 * Supplies CreationExtras for a lazily created ViewModel: the producer's result when a producer is
 * given and returns non-null, otherwise the activity's default extras.
 */
package com.torrino.dubbingai.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda implements Function0 {
    public final Function0 creationExtrasProducer;
    public final ComponentActivity activity;

    public CreationExtrasProvider(Function0 producer, ComponentActivity componentActivity) {
        super(0);
        this.creationExtrasProducer = producer;
        this.activity = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras creationExtras;
        // The assignment inside the condition runs only when the producer is non-null; a null
        // producer and a null result both fall through to the defaults.
        if (creationExtrasProducer != null && (creationExtras = (CreationExtras) creationExtrasProducer.invoke()) != null) {
            return creationExtras;
        }
        return activity.getDefaultViewModelCreationExtras();
    }
}
