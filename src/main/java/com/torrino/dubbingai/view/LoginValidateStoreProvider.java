/*
 * Gives ViewModelLazy the activity's own ViewModelStore, so LoginViewModel is kept in and reused
 * from that activity's store.
 */
package com.torrino.dubbingai.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class LoginValidateStoreProvider extends Lambda implements Function0 {
   public final ComponentActivity activity;

   public LoginValidateStoreProvider(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final ViewModelStore invoke() {
      return this.activity.getViewModelStore();
   }
}
