/*
 * Forwards every LiveData value, null included, straight to the wrapped function and discards the
 * Unit it returns. Equality and hash code follow the wrapped function, so two adapters around the
 * same function count as one observer wherever observers are compared.
 */
package com.torrino.dubbingai.view.activity;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

// Adapts a Kotlin callback to a LiveData observer.
public final class AccountSummaryObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public AccountSummaryObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
            // Any object that is both an Observer and a FunctionAdapter compares equal when its
            // delegate equals this one, whatever its concrete class.
            return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if the adapter was built with a null function.
        return getFunctionDelegate().hashCode();
    }
}
