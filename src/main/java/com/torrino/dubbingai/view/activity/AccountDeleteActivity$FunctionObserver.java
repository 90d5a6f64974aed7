package com.torrino.dubbingai.view.activity;

import androidx.lifecycle.Observer;

import ga.c_2;

import ta.l_2;

import ua.h_2;
import ua.m_2;

/**
 * Adapts a one-argument function to a LiveData observer.
 */
public final class AccountDeleteActivity$FunctionObserver implements Observer, h_2 {
   public final l_2 function;

   public AccountDeleteActivity$FunctionObserver(l_2 function) {
      super();
      this.function = function;
   }

   @Override
   public final void onChanged(Object value) {
      // Passes each LiveData value, null included, unchanged to the wrapped function.
      this.function.invoke(value);
   }

   @Override
   public final c_2 getFunctionDelegate() {
      return this.function;
   }

   /**
    * Two adapters are equal when they wrap equal functions. hashCode uses the same delegate, so
    * equals and hashCode stay consistent.
    */
   @Override
   public final boolean equals(Object other) {
      boolean same = false;
      if (other instanceof Observer && other instanceof h_2) {
         same = m_2.a(this.getFunctionDelegate(), ((h_2) other).getFunctionDelegate());
      }

      return same;
   }

   @Override
   public final int hashCode() {
      return this.getFunctionDelegate().hashCode();
   }
}
