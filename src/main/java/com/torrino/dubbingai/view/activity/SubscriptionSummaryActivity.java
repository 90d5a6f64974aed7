/*
 * Shows the current user's subscription status. onCreate inflates the binding and wires both
 * buttons. It then observes the view model's subscription info and loading flags and asks the view
 * model to load. Each non-null info result goes through bindSubscribeInfo, which picks an empty
 * state (groupOne) or a details state (groupTwo) and fills the details from the best available
 * source. Both buttons end in navigateToHome, which opens SubscriptionHomeActivity and finishes
 * this screen a second later; the secondary button first offers a renewal dialog for some pay
 * types.
 */
package com.torrino.dubbingai.view.activity;

import kotlin.collections.CollectionsKt;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelLazy;

import com.airbnb.lottie.LottieAnimationView;
import com.torrino.dubbingai.model.bean.SubscribeRecodeInfo;
import com.torrino.dubbingai.model.response.RespSubscribeInfo;

import app.hilt.activity.SubscriptionSummaryHiltBase;

import app.ui.binding.SettingsBinding;

import kotlin.Lazy;
import kotlin.Unit;

import com.torrino.dubbingai.R;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.billing.ClickThrottle;
import app.billing.DisplayUtils;
import app.billing.SubscriptionUtils;
import app.billing.UiHelper;

import app.account.SubscribeViewModel;

import java.util.List;

/**
 * 订阅汇总页面
 * <p>
 * 显示用户当前订阅状态
 */
public final class SubscriptionSummaryActivity extends SubscriptionSummaryHiltBase {
    
    /**
     * Holds the SubscribeViewModel lazily; it is built or fetched only on the first getViewModel
     * call, which happens in onCreate or a click handler.
     */
    public final Lazy viewModel;
    public SettingsBinding binding;
    /**
     * True only after the last bindSubscribeInfo call displayed a record returned by
     * findActiveRecord; each bind resets it to false first.
     */
    public boolean hasActiveRecord = false;
    
    public SubscriptionSummaryActivity() {
        final ComponentActivity activity = this;
        // ViewModelLazy defers creation to the first getValue; each of the three providers it
        // receives is built from this activity.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(SubscribeViewModel.class), new ViewModelStoreProvider(activity), new ViewModelFactoryProvider(activity), new CreationExtrasProvider(null, activity));
    }
    
    /**
     * Every read goes through the lazy holder, so repeated calls return the same instance.
     */
    private SubscribeViewModel getViewModel() {
        return (SubscribeViewModel) this.viewModel.getValue();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The binding must exist before setupClickListeners and the observers below, since all of
        // them dereference it.
        binding = SettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
        getWindow().setReturnTransition(new Slide(Gravity.RIGHT));
        
        // 设置点击监听
        setupClickListeners();
        
        // 观察错误和加载状态
        getViewModel().observeHttpErrors(this);
        // Runs on every subscription info emission and hides the loading animation even when the
        // value is null; only non-null values reach bindSubscribeInfo.
        final class SubscribeInfoCallback extends Lambda implements Function1 {
            SubscribeInfoCallback() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                RespSubscribeInfo respSubscribeInfo = (RespSubscribeInfo) o;
                final DisplayUtils displayUtilsInstance = DisplayUtils.INSTANCE;
                final LottieAnimationView lottieAnimationView = binding.animationView;
                displayUtilsInstance.hide(lottieAnimationView);
                if (respSubscribeInfo != null) {
                    bindSubscribeInfo(respSubscribeInfo);
                }
                return Unit.INSTANCE;
            }
        }
        // The observer is bound to this activity's lifecycle, so it receives values only while the
        // screen is active and is removed when it is destroyed.
        getViewModel().getSubscribeInfo2().observe(this, new FunctionObserver(new SubscribeInfoCallback()));
        final class LoadingCallback extends Lambda implements Function1 {
            LoadingCallback() {
                super(1);
            }

            @Override
            public final Object invoke(Object o) {
                // A null loading value leaves the animation as it is; true shows it, and false
                // removes it from layout with GONE.
                Boolean loading = (Boolean) o;
                if (loading != null) {
                    binding.animationView.setVisibility(loading ? View.VISIBLE : View.GONE);
                }
                return Unit.INSTANCE;
            }
        }
        getViewModel().getLoading().observe(this, new FunctionObserver(new LoadingCallback()));
        
        // 加载订阅信息
        getViewModel().loadSubscribeInfo(this);
    }
    
    /**
     * Chooses what the screen shows from one RespSubscribeInfo. With proType 0 and no records it
     * shows only groupOne and stops. Otherwise groupTwo is shown, and the text comes from the
     * first of these that applies: the record findActiveRecord picks, the summary active fields
     * when activeProType is above 0, or the first record in the list. For example, activeProType 0
     * and a single record with isActive 2 shows that record's level and period, the inactive
     * status, and "-" for expiry and price.
     */
    public final void bindSubscribeInfo(RespSubscribeInfo respSubscribeInfo) {
        boolean hidePrice;
        // Reset first so a later bind without an active record does not keep the previous true.
        hasActiveRecord = false;
        int activeProType = respSubscribeInfo.getActiveProType();
        int proType = respSubscribeInfo.getProType();
        List<SubscribeRecodeInfo> subscribeInfo = respSubscribeInfo.getSubscribeInfos();
        // A null record list counts as zero records.
        int recordCount = subscribeInfo != null ? subscribeInfo.size() : 0;
        // Shown wherever a value is not available, such as the expiry and price in the fallback
        // branches.
        String placeholder = "-";
        // Both conditions are needed: proType 3 with no records, or proType 0 with one record,
        // still goes to the details state.
        if (proType == 0 && recordCount == 0) {
            DisplayUtils displayUtilsInstance = DisplayUtils.INSTANCE;
            Group group = binding.groupOne;
            displayUtilsInstance.show(group);
            DisplayUtils displayUtilsInstance2 = DisplayUtils.INSTANCE;
            Group group2 = binding.groupTwo;
            displayUtilsInstance2.hide(group2);
            return;
        }
        DisplayUtils displayUtilsInstance3 = DisplayUtils.INSTANCE;
        Group groupOne = binding.groupOne;
        displayUtilsInstance3.hide(groupOne);
        DisplayUtils displayUtilsInstance4 = DisplayUtils.INSTANCE;
        Group groupTwo = binding.groupTwo;
        displayUtilsInstance4.show(groupTwo);
        // If no source below applies, for example proType 3, no records and activeProType 0,
        // groupTwo stays visible with its text fields unchanged.
        SubscriptionUtils subscriptionUtilsInstance = SubscriptionUtils.INSTANCE;

        final SubscribeRecodeInfo activeRecord = subscriptionUtilsInstance.findActiveRecord(respSubscribeInfo.getSubscribeInfos());
        if (activeRecord != null) {
            // A record with proType 12 hides the price: the subtitle shows "-" and the secondary
            // button is GONE. Any other proType shows the formatted price and the button.
            if (activeRecord.getProType() == 12) {
                hidePrice = true;
            } else {
                hidePrice = false;
            }
            binding.detailText.setText(subscriptionUtilsInstance.getLevelTitle(activeRecord.getProType(), true));
            binding.noteText.setText(subscriptionUtilsInstance.getLevelLabel(activeRecord.getSubscribePeriod(), true));
            binding.statusText.setText(getString(R.string.status_active));
            binding.statusText.setBackgroundResource(R.drawable.bg_active);
            binding.valueText.setText(subscriptionUtilsInstance.getLevelName(activeRecord.getPayType()));
            binding.labelText.setText(subscriptionUtilsInstance.getExpiryDateText(activeRecord.getProType(), activeRecord.getDays()));
            binding.subtitleText.setText(!hidePrice ? SubscriptionUtils.formatPriceDefault(subscriptionUtilsInstance, activeRecord.getPayMoney(), activeRecord.getCurrency(), false, 4, null) : placeholder);
            binding.secondaryButton.setVisibility(!hidePrice ? View.VISIBLE : View.GONE);
            // Returning here keeps the summary-field and first-record fallbacks from overwriting
            // the active record's text.
            hasActiveRecord = true;
            return;
        }
        // Falls back to the summary fields; there is no record to read expiry or price from, so
        // both show the placeholder.
        if (activeProType > 0) {
            binding.detailText.setText(subscriptionUtilsInstance.getLevelTitle(respSubscribeInfo.getActiveProType(), true));
            binding.noteText.setText(subscriptionUtilsInstance.getLevelLabel(respSubscribeInfo.getActiveSubscribePeriod(), true));
            binding.statusText.setText(getString(R.string.status_active));
            binding.statusText.setBackgroundResource(R.drawable.bg_active);
            binding.valueText.setText(subscriptionUtilsInstance.getLevelName(respSubscribeInfo.getActivePayType()));
            binding.labelText.setText(placeholder);
            binding.subtitleText.setText(placeholder);
        } else if (recordCount > 0) {
            List<SubscribeRecodeInfo> subscribeInfoList = respSubscribeInfo.getSubscribeInfos();
            // Only the first record is used, whatever its order or status; a null list or null
            // first element leaves the text fields unchanged.
            final SubscribeRecodeInfo subscribeInfo2 = subscribeInfoList != null ? (SubscribeRecodeInfo) CollectionsKt.firstOrNull(subscribeInfoList) : null;
            if (subscribeInfo2 != null) {
                binding.detailText.setText(subscriptionUtilsInstance.getLevelTitle(subscribeInfo2.getProType(), true));
                binding.noteText.setText(subscriptionUtilsInstance.getLevelLabel(subscribeInfo2.getSubscribePeriod(), true));
                // Only isActive equal to 1 counts as active; 0 or any other value shows the
                // inactive text and background.
                if (subscribeInfo2.isActive() == 1) {
                    binding.statusText.setText(getString(R.string.status_active));
                    binding.statusText.setBackgroundResource(R.drawable.bg_active);
                } else {
                    binding.statusText.setText(getString(R.string.status_inactive));
                    binding.statusText.setBackgroundResource(R.drawable.bg_inactive);
                }
                binding.valueText.setText(subscriptionUtilsInstance.getLevelName(subscribeInfo2.getPayType()));
                binding.labelText.setText(placeholder);
                binding.subtitleText.setText(placeholder);
            }
        }
    }
    
/**
 * Wires the top bar back action and the two buttons; both buttons use the same throttle key,
 * R.id.click_key.
 */
private void setupClickListeners() {
        // Back button
        binding.topBar.setClickListener(it -> onBackPressed());
        
        // 主按钮
        binding.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Navigation happens only when tryAcquireDefault grants the key.
                if (ClickThrottle.getInstance().tryAcquireDefault(R.id.click_key)) {
                    navigateToHome();
                }
            }
        });
        
        // 次要按钮
        binding.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // This button checks isBlockedDefault instead and returns early when it reports
                // the key as blocked.
                if (ClickThrottle.getInstance().isBlockedDefault(R.id.click_key)) {
                    return;
                }
                // Reads the latest LiveData value directly; before any info has arrived it is
                // null, and the pay type becomes 0.
                RespSubscribeInfo subscribeInfo = (RespSubscribeInfo) getViewModel().getSubscribeInfo2().getValue();
                int activePayType = subscribeInfo != null ? subscribeInfo.getActivePayType() : 0;
                final int DISCORD = 94;
                // Example: pay type 3 opens the renewal dialog, while 0 or 94 goes straight to the
                // home screen.
                if (activePayType > 0 && activePayType != DISCORD) {
                    getViewModel().showRenewTipsDialog(SubscriptionSummaryActivity.this);
                } else {
                    navigateToHome();
                }
            }
        });
    }

    /**
     * Starts SubscriptionHomeActivity through UiHelper, then finishes this activity 1000 ms later
     * by posting to the secondary button's handler instead of finishing at once.
     */
    public final void navigateToHome() {
        UiHelper.INSTANCE.startActivityWithTransition(this, SubscriptionHomeActivity.class);
        binding.secondaryButton.postDelayed(() -> finish(), 1000L);
    }
}
