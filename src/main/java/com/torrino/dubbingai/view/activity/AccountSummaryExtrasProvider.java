/*
 * Supplies CreationExtras to the account summary ViewModelLazy: the producer's result when a
 * producer exists and returns non-null, otherwise the activity's defaults. The activity passes a
 * null producer, so in that use it always returns the defaults.
 */
package com.torrino.dubbingai.view.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AccountSummaryExtrasProvider extends Lambda implements Function0 {
    public final Function0 extrasProducer;
    public final ComponentActivity activity;

    public AccountSummaryExtrasProvider(Function0 extrasProducer, ComponentActivity componentActivity) {
        super(0);
        this.extrasProducer = extrasProducer;
        this.activity = componentActivity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras creationExtras;
        Function0 producer = this.extrasProducer;
        // A producer that returns null also falls through to the defaults.
        if (producer != null && (creationExtras = (CreationExtras) producer.invoke()) != null) {
            return creationExtras;
        }
        // Fall back to the activity's default extras when no producer supplies any.
        return this.activity.getDefaultViewModelCreationExtras();
    }
}
