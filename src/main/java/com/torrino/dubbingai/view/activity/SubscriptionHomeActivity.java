/*
 * Presents a picker for three plans numbered 1 to 3, fills price labels from the view model's
 * subscribe info and turns a tap on the action button into an order or payment call on
 * SubscribeViewModel. onCreate inflates the binding, wires click listeners, then registers
 * observers; each new subscribe info value reveals the content and runs refreshPrices, which picks
 * a default plan and calls refreshPurchaseButton to set the button label. onPurchaseButtonClick
 * later reads that label back to choose its call, so the two methods must change together. A fresh
 * login, a pay-success event and the close view all leave through onBackPressed.
 */
package com.torrino.dubbingai.view.activity;

import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;

import androidx.lifecycle.ViewModelLazy;

import com.torrino.dubbingai.model.bean.ProductInfo;
import com.torrino.dubbingai.model.bean.SubscribeLevelInfo;
import com.torrino.dubbingai.model.bean.SubscribeRecodeInfo;
import com.torrino.dubbingai.model.response.RespSubscribeInfo;
import com.torrino.dubbingai.view.LoginActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.hilt.activity.SubscriptionHomeHiltBase;

import app.ui.binding.ProfileDetailBinding;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.torrino.dubbingai.R;

import app.billing.ClickThrottle;
import app.billing.DisplayUtils;
import app.billing.StatusBarStyler;
import app.billing.SubscriptionUtils;
import app.billing.UiHelper;
import app.billing.UserSession;

import app.account.SubscribeViewModel;

public final class SubscriptionHomeActivity extends SubscriptionHomeHiltBase {

    /**
     * Resolved on the first getViewModel call, so constructing the activity requests no store,
     * factory or extras.
     */
    public final Lazy viewModel$delegate;
    public ProfileDetailBinding binding;
    /**
     * -1 means nothing chosen; refreshPrices replaces it with 2 when subscribe info first arrives,
     * and the three plan views set 1, 2 or 3.
     */
    public int selectedPlan = -1;
    /**
     * Login state captured in onCreate so the user info observer can tell a new login from a
     * session that already existed.
     */
    public boolean wasLoggedIn;

    public SubscriptionHomeActivity() {
        // Passing a null extras producer makes CreationExtrasProvider fall back to the activity's
        // default creation extras.
        Function0 factoryProducer = new ViewModelFactoryProvider(this);
        Function0 storeProducer = new ViewModelStoreProvider(this);
        this.viewModel$delegate = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(SubscribeViewModel.class),
                storeProducer, factoryProducer, new CreationExtrasProvider(null, this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding has to exist before bindClickListeners and any observer callback, since each
        // of them throws when it is still unset.
        binding = ProfileDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getWindow().setEnterTransition(new Slide(Gravity.BOTTOM));
        getWindow().setReturnTransition(new Slide(Gravity.BOTTOM));

        // The dark status bar set here is switched back to light in onDestroy.
        StatusBarStyler.setDarkStatusBar(this);
        this.bindClickListeners();

        this.getViewModel().observeHttpErrors(this);

        // Runs on each new subscribe info value: swaps the loading animation for the content, then
        // redraws prices and the button from the value now held by the view model.
        final class SubscribeInfoCallback extends Lambda implements Function1 {
            SubscribeInfoCallback() {
                super(1);
            }

            public final void handle(Object subscribeInfo) {
                RespSubscribeInfo respSubscribeInfo = (RespSubscribeInfo) subscribeInfo;
                ProfileDetailBinding profileDetailBinding = SubscriptionHomeActivity.this.binding;
                // throwUninitializedPropertyAccessException throws, so use before onCreate set the
                // binding fails here with a named property error.
                if (profileDetailBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    profileDetailBinding = null;
                }
                DisplayUtils.INSTANCE.show(profileDetailBinding.contentGroup);
                ProfileDetailBinding profileDetailBinding2 = SubscriptionHomeActivity.this.binding;
                if (profileDetailBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    profileDetailBinding2 = null;
                }
                DisplayUtils.INSTANCE.hide(profileDetailBinding2.animationView);
                SubscriptionHomeActivity.this.refreshPrices();
            }

            @Override
            public Object invoke(Object p1) {
                handle(p1);
                return Unit.INSTANCE;
            }
        }
        this.getViewModel().getSubscribeInfo2().observe(this, new FunctionObserver(new SubscribeInfoCallback()));

        // Read before the user info observer is added, so every later value is compared with the
        // login state at screen open.
        this.wasLoggedIn = UserSession.Companion.getInstance().hasToken();
        final class UserInfoCallback extends Lambda implements Function1 {
            UserInfoCallback() {
                super(1);
            }

            public final void handle(Object userInfo) {
                boolean hasToken = UserSession.Companion.getInstance().hasToken();
                // Closes only on a change from no token to a token; a user who was already logged
                // in, or who logs out, stays on this screen.
                if (!SubscriptionHomeActivity.this.wasLoggedIn && hasToken) {
                    SubscriptionHomeActivity.this.onBackPressed();
                }
            }

            @Override
            public Object invoke(Object p1) {
                handle(p1);
                return Unit.INSTANCE;
            }
        }
        UserSession.Companion.getInstance().getUserInfoLiveData().observe(this, new FunctionObserver(new UserInfoCallback()));

        final class ProductInfoCallback extends Lambda implements Function1 {
            ProductInfoCallback() {
                super(1);
            }

            public final void handle(Object productInfo) {
                ProductInfo product = (ProductInfo) productInfo;
                // A null product is ignored; any other goes straight to payProduct through
                // startPurchase.
                if (product != null) {
                    SubscriptionHomeActivity.this.startPurchase(product);
                }
            }

            @Override
            public Object invoke(Object p1) {
                handle(p1);
                return Unit.INSTANCE;
            }
        }
        this.getViewModel().getProductInfo().observe(this, new FunctionObserver(new ProductInfoCallback()));
        final class LoadingCallback extends Lambda implements Function1 {
            LoadingCallback() {
                super(1);
            }

            public final void handle(Object loading) {
                Boolean isLoading = (Boolean) loading;
                // A null flag leaves the animation as it is; true shows it and false removes it
                // from layout.
                if (isLoading != null) {
                    ProfileDetailBinding profileDetailBinding = SubscriptionHomeActivity.this.binding;
                    if (profileDetailBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        profileDetailBinding = null;
                    }
                    profileDetailBinding.animationView.setVisibility(isLoading.booleanValue() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public Object invoke(Object p1) {
                handle(p1);
                return Unit.INSTANCE;
            }
        }
        this.getViewModel().getLoading().observe(this, new FunctionObserver(new LoadingCallback()));
        this.getViewModel().loadAndLaunchGooglePay(this);
        // Any value on this event channel closes the screen, whatever its payload.
        LiveEventBus.get("key_subscribe_pay_success", String.class).observe(this, new androidx.lifecycle.Observer() {
            @Override public final void onChanged(Object obj) {
                onPaySuccess(SubscriptionHomeActivity.this, (String) obj);
            }
        });
    }

    public static final void onPaySuccess(SubscriptionHomeActivity this$0, String str) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onBackPressed();
    }

    /**
     * Wires avatarImage to close, dividerThree to plan 1, dividerFour to plan 2, dividerTwo to
     * plan 3 and actionButton to the purchase path. Each anonymous listener forwards to a static
     * handler that receives the activity as an explicit argument.
     */
    private final void bindClickListeners() {
        ProfileDetailBinding profileDetailBinding = this.binding;
        if (profileDetailBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            profileDetailBinding = null;
        }
        android.view.View.OnClickListener closeListener = new android.view.View.OnClickListener() {
            @Override public final void onClick(android.view.View view) {
                onCloseClick(SubscriptionHomeActivity.this, view);
            }
        };
        profileDetailBinding.avatarImage.setOnClickListener(closeListener);
        android.view.View.OnClickListener monthlyListener = new android.view.View.OnClickListener() {
            @Override public final void onClick(android.view.View view) {
                onMonthlyClick(SubscriptionHomeActivity.this, view);
            }
        };
        profileDetailBinding.dividerThree.setOnClickListener(monthlyListener);
        android.view.View.OnClickListener quarterlyListener = new android.view.View.OnClickListener() {
            @Override public final void onClick(android.view.View view) {
                onQuarterlyClick(SubscriptionHomeActivity.this, view);
            }
        };
        profileDetailBinding.dividerFour.setOnClickListener(quarterlyListener);
        android.view.View.OnClickListener yearlyListener = new android.view.View.OnClickListener() {
            @Override public final void onClick(android.view.View view) {
                onYearlyClick(SubscriptionHomeActivity.this, view);
            }
        };
        profileDetailBinding.dividerTwo.setOnClickListener(yearlyListener);
        android.view.View.OnClickListener subscribeListener = new android.view.View.OnClickListener() {
            @Override public final void onClick(android.view.View view) {
                onSubscribeClick(SubscriptionHomeActivity.this, view);
            }
        };
        profileDetailBinding.actionButton.setOnClickListener(subscribeListener);
    }

    public static final void onCloseClick(SubscriptionHomeActivity this$0, android.view.View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onBackPressed();
    }

    /**
     * Each plan handler only stores the plan number and redraws; nothing is ordered until the
     * action button is tapped.
     */
    public static final void onMonthlyClick(SubscriptionHomeActivity this$0, android.view.View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.selectedPlan = 1;
        this$0.refreshPurchaseButton();
    }

    public static final void onQuarterlyClick(SubscriptionHomeActivity this$0, android.view.View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.selectedPlan = 2;
        this$0.refreshPurchaseButton();
    }

    public static final void onYearlyClick(SubscriptionHomeActivity this$0, android.view.View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.selectedPlan = 3;
        this$0.refreshPurchaseButton();
    }

    public static final void onSubscribeClick(SubscriptionHomeActivity this$0, android.view.View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The throttle is keyed by R.id.buy_button, so taps it blocks return here before the login
        // check.
        if (ClickThrottle.getInstance().isBlockedDefault(R.id.buy_button)) {
            return;
        }
        // Without a token the user is sent to login, and the user info observer then closes this
        // screen once a token appears.
        if (UserSession.Companion.getInstance().hasToken()) {
            this$0.onPurchaseButtonClick();
        } else {
            this$0.navigateToLogin();
        }
    }

    /**
     * Marks the chosen plan view as selected and sets the action button's label and enabled state;
     * when the view model holds no subscribe info yet, only the selection highlight changes.
     */
    public final void refreshPurchaseButton() {
        ProfileDetailBinding profileDetailBinding = this.binding;
        if (profileDetailBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            profileDetailBinding = null;
        }
        profileDetailBinding.dividerThree.setSelected(this.selectedPlan == 1);
        profileDetailBinding.dividerFour.setSelected(this.selectedPlan == 2);
        profileDetailBinding.dividerTwo.setSelected(this.selectedPlan == 3);
        RespSubscribeInfo subscribeInfo = (RespSubscribeInfo) getViewModel().getSubscribeInfo2().getValue();
        if (subscribeInfo != null) {
            SubscriptionUtils subscriptionUtils = SubscriptionUtils.INSTANCE;
            SubscribeRecodeInfo findActiveRecord = subscriptionUtils.findActiveRecord(subscribeInfo.getSubscribeInfos());
            // Plan 3 is the one-time level (12, 0), as ordered below; every other plan is (2, plan).
            SubscribeLevelInfo findSubscribeLevelInfo = subscribeInfo.findSubscribeLevelInfo(this.selectedPlan == 3 ? 12 : 2, this.selectedPlan == 3 ? 0 : this.selectedPlan);
            // The upgrade labels below need both an active record and a level for the chosen plan;
            // otherwise the first-record branch decides.
            if (findActiveRecord != null && findSubscribeLevelInfo != null) {
                // With active period 1, plan 2 offers subscribe_quarterly, plan 1 offers subscribe
                // and plan 3 is unavailable; period 2 mirrors this, with plan 2 as subscribe and
                // plan 1 as subscribe_monthly. Example: active period 1 and plan 2 selected gives
                // subscribe_quarterly, enabled.
                boolean monthly = findActiveRecord.getSubscribePeriod() == 1;
                boolean quarterly = findActiveRecord.getSubscribePeriod() == 2;
                if (monthly) {
                    if (this.selectedPlan == 2) {
                        profileDetailBinding.actionButton.setText(getString(R.string.subscribe_quarterly));
                    } else if (this.selectedPlan == 1) {
                        profileDetailBinding.actionButton.setText(getString(R.string.subscribe));
                    } else {
                        profileDetailBinding.actionButton.setText(getString(R.string.unavailable));
                    }
                    profileDetailBinding.actionButton.setEnabled(true);
                } else if (quarterly) {
                    if (this.selectedPlan == 2) {
                        profileDetailBinding.actionButton.setText(getString(R.string.subscribe));
                    } else if (this.selectedPlan == 1) {
                        profileDetailBinding.actionButton.setText(getString(R.string.subscribe_monthly));
                    } else {
                        profileDetailBinding.actionButton.setText(getString(R.string.unavailable));
                    }
                    profileDetailBinding.actionButton.setEnabled(true);
                } else {
                    profileDetailBinding.actionButton.setText(getString(R.string.unavailable));
                    profileDetailBinding.actionButton.setEnabled(false);
                }
            } else {
                // Plan 3 gets the unavailable label here, yet the button is enabled at the end of
                // this branch, and onPurchaseButtonClick handles plan 3 without reading the label.
                if (this.selectedPlan == 3) {
                    profileDetailBinding.actionButton.setText(getString(R.string.unavailable));
                } else {
                    // Example: a first record with period 1 shows current_plan for plan 1 and
                    // subscribe_quarterly for plan 2; a first record with period 2 and plan 1
                    // shows subscribe_monthly, as does a missing record.
                    SubscribeRecodeInfo firstRecord = subscriptionUtils.getFirstRecord(subscribeInfo.getSubscribeInfos());
                    if (firstRecord != null) {
                        if (this.selectedPlan == firstRecord.getSubscribePeriod()) {
                            profileDetailBinding.actionButton.setText(getString(R.string.current_plan));
                        } else if (this.selectedPlan == 2 && firstRecord.getSubscribePeriod() == 1) {
                            profileDetailBinding.actionButton.setText(getString(R.string.subscribe_quarterly));
                        } else {
                            profileDetailBinding.actionButton.setText(getString(R.string.subscribe_monthly));
                        }
                    } else {
                        profileDetailBinding.actionButton.setText(getString(R.string.subscribe_monthly));
                    }
                }
                profileDetailBinding.actionButton.setEnabled(true);
            }
        }
    }

    /**
     * Fills three price areas from the latest subscribe info, each only when its level is found:
     * period 1 into firstLabel, period 2 into thirdLabel and seventhLabel, and level (12, 0) into
     * titleText. A non-empty formatted price is shown as given; otherwise formatPrice builds text
     * from payMoney and currency.
     */
    public final void refreshPrices() {
        RespSubscribeInfo subscribeInfo = (RespSubscribeInfo) getViewModel().getSubscribeInfo2().getValue();
        // A missing subscribe info passes null to findLevelByPeriod, and the label is left
        // untouched only if that lookup then returns null.
        SubscribeLevelInfo findLevelByPeriod = SubscriptionUtils.INSTANCE.findLevelByPeriod(subscribeInfo != null ? subscribeInfo.getProLevelInfos() : null, 1);
        if (findLevelByPeriod != null) {
            ProfileDetailBinding profileDetailBinding = this.binding;
            if (profileDetailBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                profileDetailBinding = null;
            }
            int payMoney = findLevelByPeriod.getPayMoney();
            String currency = findLevelByPeriod.getCurrency();
            String formattedPrice = findLevelByPeriod.getFormattedPrice();
            String text = (formattedPrice == null || formattedPrice.length() == 0) ? SubscriptionUtils.INSTANCE.formatPrice(payMoney, currency, false) : findLevelByPeriod.getFormattedPrice();
            profileDetailBinding.firstLabel.setText(getString(R.string.basic_price, text));
        }
        RespSubscribeInfo subscribeInfo2 = (RespSubscribeInfo) getViewModel().getSubscribeInfo2().getValue();
        SubscribeLevelInfo findLevelByPeriod2 = SubscriptionUtils.INSTANCE.findLevelByPeriod(subscribeInfo2 != null ? subscribeInfo2.getProLevelInfos() : null, 2);
        if (findLevelByPeriod2 != null) {
            ProfileDetailBinding profileDetailBinding2 = this.binding;
            if (profileDetailBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                profileDetailBinding2 = null;
            }
            // The voice count shown comes from the period 2 level, not from the selected plan.
            profileDetailBinding2.thirdLabel.setText(getString(R.string.voice_count, Integer.valueOf(findLevelByPeriod2.getVoicesNum())));
            // The multiplication by 12 affects only the formatPrice fallback: a payMoney of 500 is
            // formatted from 6000, while a non-empty formatted price is shown unmultiplied.
            int payMoney2 = findLevelByPeriod2.getPayMoney() * 12;
            String currency2 = findLevelByPeriod2.getCurrency();
            String formattedPrice2 = findLevelByPeriod2.getFormattedPrice();
            String text2 = (formattedPrice2 == null || formattedPrice2.length() == 0) ? SubscriptionUtils.INSTANCE.formatPrice(payMoney2, currency2, false) : findLevelByPeriod2.getFormattedPrice();
            profileDetailBinding2.seventhLabel.setText(getString(R.string.annual_price, text2));
        }
        RespSubscribeInfo value = (RespSubscribeInfo) getViewModel().getSubscribeInfo2().getValue();
        SubscribeLevelInfo findSubscribeLevelInfo = value != null ? value.findSubscribeLevelInfo(12, 0) : null;
        if (findSubscribeLevelInfo != null) {
            ProfileDetailBinding profileDetailBinding3 = this.binding;
            if (profileDetailBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                profileDetailBinding3 = null;
            }
            int payMoney3 = findSubscribeLevelInfo.getPayMoney();
            String currency3 = findSubscribeLevelInfo.getCurrency();
            String formattedPrice3 = findSubscribeLevelInfo.getFormattedPrice();
            String text3 = (formattedPrice3 == null || formattedPrice3.length() == 0) ? SubscriptionUtils.INSTANCE.formatPrice(payMoney3, currency3, false) : findSubscribeLevelInfo.getFormattedPrice();
            profileDetailBinding3.titleText.setText(getString(R.string.lifetime_price, text3));
        }
        // The first load selects plan 2; later calls keep whatever plan the user chose.
        if (this.selectedPlan == -1) {
            this.selectedPlan = 2;
        }
        this.refreshPurchaseButton();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UiHelper.INSTANCE.applyBackTransition(this);

        // The update event is posted only when a token exists and the view model reports a payment
        // in progress.
        if (UserSession.Companion.getInstance().hasToken() && getViewModel().isPaying()) {
            LiveEventBus.get("event_subscription").post("subscription_summary_update");
        }
    }

    public final void startPurchase(ProductInfo productInfo) {
        getViewModel().payProduct(productInfo);
    }

    /**
     * The first call creates or fetches the view model through the lazy; later calls return that
     * same instance.
     */
    public final SubscribeViewModel getViewModel() {
        return (SubscribeViewModel) this.viewModel$delegate.getValue();
    }

    public final void navigateToLogin() {
        UiHelper.INSTANCE.startActivityWithTransition(this, LoginActivity.class);
    }

    /**
     * Plan 3 always orders level (12, 0) regardless of the label. The other plans act on the label
     * set by refreshPurchaseButton: subscribe_monthly or current_plan order with third argument 0,
     * subscribe_quarterly with 1, subscribe starts payment through startPayIfNeeded, and
     * unavailable or any other text does nothing.
     */
    public final void onPurchaseButtonClick() {
        if (this.selectedPlan == 3) {
            this.getViewModel().createOrder(12, 0, 0, this, 0);
        } else if (this.selectedPlan == 1) {
            // Both values default to 0 when subscribe info is missing, which skips the tips
            // dialog.
            int payType = 0;
            RespSubscribeInfo value = (RespSubscribeInfo) getViewModel().getSubscribeInfo2().getValue();
            if (value != null) {
                payType = value.getActivePayType();
            }
            int activePeriod = 0;
            RespSubscribeInfo value2 = (RespSubscribeInfo) getViewModel().getSubscribeInfo2().getValue();
            if (value2 != null) {
                activePeriod = value2.getActiveSubscribePeriod();
            }
            // For plan 1 while the active subscription has a positive pay type and period 2, the
            // tips dialog replaces any order.
            if (payType > 0 && activePeriod == 2) {
                getViewModel().showPaymentTipsDialog(this);
            } else {
                ProfileDetailBinding profileDetailBinding = binding;
                if (profileDetailBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    profileDetailBinding = null;
                }
                CharSequence text = profileDetailBinding.actionButton.getText();
                // Example: an active period 1 record with plan 1 selected leaves the label at
                // subscribe, so this path calls startPayIfNeeded instead of createOrder.
                if (Intrinsics.areEqual(text, (Object) getString(R.string.subscribe_monthly)) || Intrinsics.areEqual(text, (Object) getString(R.string.current_plan))) {
                    this.getViewModel().createOrder(2, this.selectedPlan, 0, this, 0);
                } else if (Intrinsics.areEqual(text, (Object) getString(R.string.subscribe_quarterly))) {
                    this.getViewModel().createOrder(2, this.selectedPlan, 1, this, 0);
                } else if (Intrinsics.areEqual(text, (Object) getString(R.string.subscribe))) {
                    this.getViewModel().startPayIfNeeded(this, true);
                }
            }
        } else {
            // Plan 2, and -1 if the button is tapped before prices load, take the same label
            // dispatch as plan 1 without the tips dialog check.
            ProfileDetailBinding profileDetailBinding2 = binding;
            if (profileDetailBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                profileDetailBinding2 = null;
            }
            CharSequence text2 = profileDetailBinding2.actionButton.getText();
            if (Intrinsics.areEqual(text2, (Object) getString(R.string.subscribe_monthly)) || Intrinsics.areEqual(text2, (Object) getString(R.string.current_plan))) {
                this.getViewModel().createOrder(2, this.selectedPlan, 0, this, 0);
            } else if (Intrinsics.areEqual(text2, (Object) getString(R.string.subscribe_quarterly))) {
                this.getViewModel().createOrder(2, this.selectedPlan, 1, this, 0);
            } else if (Intrinsics.areEqual(text2, (Object) getString(R.string.subscribe))) {
                this.getViewModel().startPayIfNeeded(this, true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The light status bar is restored before super, and the pay manager is released as the
        // last step.
        StatusBarStyler.setLightStatusBar(this);
        super.onDestroy();
        this.getViewModel().releasePayManager();
    }
}
