/*
 * Settings screen with back, terms and privacy links, account cancellation, logout and an app
 * version footer. onCreate inflates the binding, then observes the AccountViewModel's loading
 * flag, subscription summary and accountDestroyed flag, plus an event bus channel, before wiring
 * clicks. Cancelling the account takes two steps: the click shows the loader and asks for the
 * subscription summary, then the summary observer hides the loader and either shows the
 * active-subscription dialog or opens AccountDeleteActivity. Both a true accountDestroyed value
 * and the account-destroy event close the screen with onBackPressed.
 */
package com.torrino.dubbingai.view.activity;

import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelLazy;

import com.airbnb.lottie.LottieAnimationView;
import com.torrino.dubbingai.model.db.entity.SubscribeSummary;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.account.AccountViewModel;
import app.billing.DisplayUtils;
import app.billing.DeviceUtils;
import app.billing.UserSession;
import app.ui.binding.LottieStatusBinding;
import app.dialog.MessageDialog;
import app.hilt.activity.SettingHiltBase;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.torrino.dubbingai.R;

public final class SettingActivity extends SettingHiltBase {
    /**
     * Resolved lazily from this activity's ViewModelStore with the default factory and default
     * extras, so every getViewModel call returns the one instance.
     */
    public final Lazy viewModelLazy;
    /**
     * Set in onCreate. Click handlers and callbacks read it, and the checked reads throw an
     * uninitialized-property exception if it is still unset.
     */
    public LottieStatusBinding binding;

    public SettingActivity() {
        SettingFactoryProvider factoryProvider = new SettingFactoryProvider(this);
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AccountViewModel.class),
                new SettingStoreProvider(this), factoryProvider, new SettingExtrasProvider(null, this));
    }

    public static final void onBackClick(SettingActivity settingActivity, View view) {
        settingActivity.onBackPressed();
    }

    /**
     * Static bridges that let the local callback classes in onCreate reach the private binding,
     * view model and dialog method.
     */
    public static final LottieStatusBinding bindingOf(SettingActivity settingActivity) {
        return settingActivity.binding;
    }

    public static final AccountViewModel viewModelOf(SettingActivity settingActivity) {
        return settingActivity.getViewModel();
    }

    public static final void openDeleteDialog(SettingActivity settingActivity) {
        settingActivity.showDeleteDialog();
    }

    /**
     * The event's string payload is ignored; any delivery on the channel closes the screen.
     */
    public static final void onAccountDestroyed(SettingActivity settingActivity, String str) {
        settingActivity.onBackPressed();
    }

    private final AccountViewModel getViewModel() {
        return (AccountViewModel) this.viewModelLazy.getValue();
    }

    /**
     * valueText opens the terms page, labelText opens the privacy page, subtitleText starts
     * account cancellation and captionText logs out.
     */
    private final void bindClickListeners() {
        LottieStatusBinding lottieStatusBinding = this.binding;
        LottieStatusBinding lottieStatusBinding2 = null;
        if (lottieStatusBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lottieStatusBinding = null;
        }
        lottieStatusBinding.topBar.setClickListener(view -> SettingActivity.onBackClick(this, view));
        LottieStatusBinding lottieStatusBinding3 = this.binding;
        if (lottieStatusBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lottieStatusBinding3 = null;
        }
        lottieStatusBinding3.valueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.onTermsClick(SettingActivity.this, view);
            }
        });
        LottieStatusBinding lottieStatusBinding4 = this.binding;
        if (lottieStatusBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lottieStatusBinding4 = null;
        }
        lottieStatusBinding4.labelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.onPrivacyClick(SettingActivity.this, view);
            }
        });
        LottieStatusBinding lottieStatusBinding5 = this.binding;
        if (lottieStatusBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lottieStatusBinding5 = null;
        }
        lottieStatusBinding5.subtitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.onCancelAccountClick(SettingActivity.this, view);
            }
        });
        LottieStatusBinding lottieStatusBinding6 = this.binding;
        if (lottieStatusBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            lottieStatusBinding2 = lottieStatusBinding6;
        }
        lottieStatusBinding2.captionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SettingActivity.onLogoutClick(SettingActivity.this, view);
            }
        });
    }

    /**
     * Opens WebActivity on a fixed terms address, with a null title argument and the flag set to
     * true.
     */
    public static final void onTermsClick(SettingActivity settingActivity, View view) {
        WebActivity.companion.startWithTitle(settingActivity, "https://voicestudio.example/terms-of-use", null, true);
    }

    public static final void onPrivacyClick(SettingActivity settingActivity, View view) {
        WebActivity.companion.startWithTitle(settingActivity, "https://voicestudio.example/privacy-policy", null, true);
    }

    /**
     * Shows the loader before the request, and the summary observer in onCreate hides it again on
     * its next emission, null included.
     */
    public static final void onCancelAccountClick(SettingActivity settingActivity, View view) {
        DisplayUtils displayUtils = DisplayUtils.INSTANCE;
        LottieStatusBinding lottieStatusBinding = settingActivity.binding;
        if (lottieStatusBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lottieStatusBinding = null;
        }
        LottieAnimationView lottieAnimationView = lottieStatusBinding.animationView;
        Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "loadingLottieAnim");
        displayUtils.show(lottieAnimationView);
        settingActivity.getViewModel().fetchSubscribeSummary(settingActivity);
    }

    public static final void onLogoutClick(SettingActivity settingActivity, View view) {
        settingActivity.requestLogout();
    }

    /**
     * Passes this activity in both slots. The screen closes only later, when accountDestroyed
     * delivers true.
     */
    private final void requestLogout() {
        getViewModel().logout(this, this);
    }

    /**
     * Reached only when the view model reports pro status as a summary arrives. This method only
     * shows the dialog; nothing here continues to AccountDeleteActivity.
     */
    public final void showDeleteDialog() {
        new MessageDialog(this).showResources(R.string.subscription_active_title, R.string.subscription_active_message, 0,
                R.string.confirm);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Stored before anything else because every observer and click handler reads this.binding.
        LottieStatusBinding inflate = LottieStatusBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        LottieStatusBinding lottieStatusBinding2 = null;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
        getWindow().setReturnTransition(new Slide(Gravity.RIGHT));
        getViewModel().observeHttpErrors(this);
        // This observer toggles the same animation view that onCancelAccountClick shows and the
        // summary observer hides, so whichever runs last decides its visibility.
        LiveData<Boolean> loadingLiveData = getViewModel().getLoading();
        final class LoadingCallback extends Lambda implements Function1 {
            LoadingCallback() {
                super(1);
            }

            public final void handle(Boolean t) {
                // Null is ignored. True shows the loader with View.VISIBLE, and false removes it
                // from layout with View.GONE.
                if (t != null) {
                    LottieStatusBinding lottieStatusBinding = SettingActivity.bindingOf(SettingActivity.this);
                    if (lottieStatusBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        lottieStatusBinding = null;
                    }
                    LottieAnimationView lottieAnimationView = lottieStatusBinding.animationView;
                    boolean booleanValue = t.booleanValue();
                    lottieAnimationView.setVisibility(booleanValue ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public Object invoke(Object obj) {
                handle((Boolean) obj);
                return Unit.INSTANCE;
            }
        }
        loadingLiveData.observe(this, new SettingObserver(new LoadingCallback()));
        LiveData<SubscribeSummary> summaryLiveData = getViewModel().getSubscribeSummary();
        final class SubscribeSummaryCallback extends Lambda implements Function1 {
            SubscribeSummaryCallback() {
                super(1);
            }

            /**
             * The loader is hidden first on every emission, so even a null summary ends it. Only a
             * non-null summary moves on to the pro check.
             */
            public final void handle(SubscribeSummary summary) {
                DisplayUtils displayUtils = DisplayUtils.INSTANCE;
                LottieStatusBinding lottieStatusBinding = SettingActivity.bindingOf(SettingActivity.this);
                if (lottieStatusBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    lottieStatusBinding = null;
                }
                LottieAnimationView lottieAnimationView = lottieStatusBinding.animationView;
                Intrinsics.checkNotNullExpressionValue(lottieAnimationView, "loadingLottieAnim");
                displayUtils.hide(lottieAnimationView);
                if (summary != null) {
                    SettingActivity settingActivity = SettingActivity.this;
                    // An active subscription blocks account deletion.
                    if (SettingActivity.viewModelOf(settingActivity).isPro()) {
                        SettingActivity.openDeleteDialog(settingActivity);
                    } else {
                        // Non-pro users go straight to AccountDeleteActivity through
                        // startActivityWithTransition.
                        settingActivity.startActivityWithTransition(AccountDeleteActivity.class);
                    }
                }
            }

            @Override
            public Object invoke(Object obj) {
                handle((SubscribeSummary) obj);
                return Unit.INSTANCE;
            }
        }
        summaryLiveData.observe(this, new SettingObserver(new SubscribeSummaryCallback()));
        LiveData<Boolean> logoutFinishLiveData = getViewModel().getAccountDestroyed();
        final class LogoutCallback extends Lambda implements Function1 {
            LogoutCallback() {
                super(1);
            }

            public final void handle(Boolean t) {
                // Only true closes the screen; null and false, such as an initial value, do
                // nothing.
                if (t != null && t.booleanValue()) {
                    SettingActivity.this.onBackPressed();
                }
            }

            @Override
            public Object invoke(Object obj) {
                handle((Boolean) obj);
                return Unit.INSTANCE;
            }
        }
        logoutFinishLiveData.observe(this, new SettingObserver(new LogoutCallback()));
        // The logged-in group is shown only when a session is logged in, and otherwise keeps its
        // visibility from the layout. The check runs once here, so a login or logout while the
        // screen stays open does not change it.
        if (UserSession.INSTANCE.getInstance().isLoggedIn()) {
            DisplayUtils displayUtils = DisplayUtils.INSTANCE;
            LottieStatusBinding lottieStatusBinding = this.binding;
            if (lottieStatusBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                lottieStatusBinding = null;
            }
            Group group = lottieStatusBinding.contentGroup;
            Intrinsics.checkNotNullExpressionValue(group, "groupLoginUI");
            displayUtils.show(group);
        }
        // Registered with this activity as owner, so the bus observer follows the activity's
        // lifecycle like the LiveData observers above.
        LiveEventBus.get("event_account_destroy", String.class).observe(this, new Observer<String>() {
            @Override
            public final void onChanged(String str) {
                SettingActivity.onAccountDestroyed(SettingActivity.this, str);
            }
        });
        bindClickListeners();
        LottieStatusBinding lottieStatusBinding3 = this.binding;
        if (lottieStatusBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            lottieStatusBinding2 = lottieStatusBinding3;
        }
        // The footer shows "v" plus the second element of getAppVersion's pair; a pair whose
        // second element is "2.3.1" gives "v2.3.1".
        lottieStatusBinding2.footerText.setText("v" + DeviceUtils.INSTANCE.getAppVersion().getSecond());
    }
}
