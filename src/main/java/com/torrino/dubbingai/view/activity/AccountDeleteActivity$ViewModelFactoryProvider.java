package com.torrino.dubbingai.view.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import ta.a_2;

import ua.n_2;

/**
 * Gives ViewModelLazy the activity's default factory, used when the view model is first built.
 */
public final class AccountDeleteActivity$ViewModelFactoryProvider extends n_2 implements a_2 {
   public final ComponentActivity activity;

   public AccountDeleteActivity$ViewModelFactoryProvider(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final ViewModelProvider.Factory invoke() {
      return this.activity.getDefaultViewModelProviderFactory();
   }
}
