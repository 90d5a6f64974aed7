/*
 * Supplies the CreationExtras used to build LoginViewModel lazily: the producer's result when a
 * producer exists and returns non-null, otherwise the activity's default creation extras.
 */
package com.torrino.dubbingai.view;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class LoginValidateExtrasProvider extends Lambda implements Function0 {
   /**
    * May be null; LoginValidateActivity passes null, so its view model always gets the default
    * extras.
    */
   public final Function0 extrasProducer;
   public final ComponentActivity activity;

   public LoginValidateExtrasProvider(Function0 extrasProducer, ComponentActivity activity) {
      super(0);
      this.extrasProducer = extrasProducer;
      this.activity = activity;
   }

   @Override
   public final CreationExtras invoke() {
      CreationExtras extras;
      if (this.extrasProducer != null) {
         CreationExtras produced = (CreationExtras) this.extrasProducer.invoke();
         if (produced != null) {
            extras = produced;
            return extras;
         }
      }

      extras = this.activity.getDefaultViewModelCreationExtras();
      return extras;
   }
}
