/*
 * Hands ViewModelLazy the activity's default ViewModelProvider.Factory, read from the activity on
 * each invoke call, so LoginViewModel is built by that factory.
 */
package com.torrino.dubbingai.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class LoginValidateFactoryProvider extends Lambda implements Function0 {
   public final ComponentActivity activity;

   public LoginValidateFactoryProvider(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final ViewModelProvider.Factory invoke() {
      return this.activity.getDefaultViewModelProviderFactory();
   }
}
