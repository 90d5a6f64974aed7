/*
 * Wraps a Kotlin one-argument function as a LiveData Observer, passing each emitted value straight
 * to the function and returning nothing.
 */
package com.torrino.dubbingai.view;

import androidx.lifecycle.Observer;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapts a one-argument function to a LiveData observer.
 */
public final class LoginValidateObserver implements Observer, FunctionAdapter {
   /**
    * The wrapped handler; equals and hashCode are both based on it.
    */
   public final Function1 function;

   public LoginValidateObserver(Function1 function) {
      super();
      this.function = function;
   }

   @Override
   public final void onChanged(Object value) {
      this.function.invoke(value);
   }

   @Override
   public final Function getFunctionDelegate() {
      return this.function;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same = false;
      // The other object must be both an Observer and a FunctionAdapter, so a plain Observer never
      // equals this one even if it behaves the same.
      if (other instanceof Observer && other instanceof FunctionAdapter) {
         same = Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) other).getFunctionDelegate());
      }

      return same;
   }

   @Override
   public final int hashCode() {
      // Matches equals: adapters around the same function give the same hash.
      return this.getFunctionDelegate().hashCode();
   }
}
