package com.torrino.dubbingai.view.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import ta.a_2;

import ua.n_2;

/**
 * Gives ViewModelLazy this activity's own store, so the view model lives as long as the activity's
 * store.
 */
public final class AccountDeleteActivity$ViewModelStoreProvider extends n_2 implements a_2 {
   public final ComponentActivity activity;

   public AccountDeleteActivity$ViewModelStoreProvider(ComponentActivity activity) {
      super(0);
      this.activity = activity;
   }

   @Override
   public final ViewModelStore invoke() {
      return this.activity.getViewModelStore();
   }
}
