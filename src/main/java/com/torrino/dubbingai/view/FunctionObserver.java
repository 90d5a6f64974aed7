/*
 * Adapts a Kotlin one-argument function into a LiveData Observer, passing each changed value to
 * the function and ignoring what it returns.
 */
package com.torrino.dubbingai.view;

import androidx.lifecycle.Observer;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver implements Observer, FunctionAdapter {
    public final Function1 function;

    public FunctionObserver(Function1 function) {
        this.function = function;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Observer && other instanceof FunctionAdapter)) {
            return false;
        }
        // Equality and hash follow the wrapped function, so two adapters around the same function
        // count as one observer, for example when LiveData looks up an observer to remove.
        return Intrinsics.areEqual(getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    @Override
    public int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
