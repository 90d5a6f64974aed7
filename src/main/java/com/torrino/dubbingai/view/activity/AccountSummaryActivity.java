/*
 * Shows the signed-in user's name, uid, email and avatar, lets the user copy the uid, and starts
 * an account action that ends with leaving the screen. onCreate inflates the binding first and
 * wires the three buttons. It then observes two streams: the shared UserSession user info, which
 * fills the views through showUserInfo, and the view model's accountDestroyed flag, which closes
 * the screen when it turns true. The AccountViewModel is resolved lazily from this activity's own
 * ViewModelStore, so every getViewModel call returns the same instance. Clicks and callbacks reach
 * instance members through small static bridge methods.
 */
package com.torrino.dubbingai.view.activity;

import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;

import com.torrino.dubbingai.model.db.entity.UserInfo;

import app.account.AccountViewModel;
import app.billing.DeviceUtils;
import app.billing.ToastHelper;
import app.billing.UiHelper;
import app.billing.UserSession;
import app.ui.binding.PlayerControlsBinding;
import app.hilt.activity.AccountSummaryHiltBase;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import com.torrino.dubbingai.R;

public final class AccountSummaryActivity extends AccountSummaryHiltBase {
    /**
     * Built in the constructor but resolved only on the first getValue. The store, factory and
     * extras providers all call back into this activity, so that first read must come after the
     * activity is attached, as it is inside onCreate.
     */
    public final Lazy viewModelLazy;
    /**
     * Set in onCreate; every method that reads it assumes onCreate has already run.
     */
    public PlayerControlsBinding binding;

    public AccountSummaryActivity() {
        AccountSummaryFactoryProvider factoryProvider = new AccountSummaryFactoryProvider(this);
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AccountViewModel.class),
                new AccountSummaryStoreProvider(this), factoryProvider, new AccountSummaryExtrasProvider(null, this));
    }

    /**
     * Bridge used by the user info callback in onCreate, which passes only non-null values, so
     * showUserInfo never gets null from that path.
     */
    public static final void forwardUserInfo(AccountSummaryActivity accountSummaryActivity, UserInfo userInfo) {
        accountSummaryActivity.showUserInfo(userInfo);
    }

    private final AccountViewModel getViewModel() {
        return (AccountViewModel) this.viewModelLazy.getValue();
    }

    /**
     * Wires the top bar to back, secondaryButton to copying the uid and primaryButton to the
     * account action. Each read of binding throws an uninitialized-property exception if onCreate
     * has not set it yet.
     */
    private final void bindClickListeners() {
        PlayerControlsBinding playerControlsBinding = this.binding;
        PlayerControlsBinding playerControlsBinding2 = null;
        if (playerControlsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            playerControlsBinding = null;
        }
        playerControlsBinding.topBar.setClickListener(view -> AccountSummaryActivity.onBackClick(this, view));
        PlayerControlsBinding playerControlsBinding3 = this.binding;
        if (playerControlsBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            playerControlsBinding3 = null;
        }
        playerControlsBinding3.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountSummaryActivity.onCopyUidClick(AccountSummaryActivity.this, view);
            }
        });
        PlayerControlsBinding playerControlsBinding4 = this.binding;
        if (playerControlsBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            playerControlsBinding2 = playerControlsBinding4;
        }
        playerControlsBinding2.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AccountSummaryActivity.onAccountActionClick(AccountSummaryActivity.this, view);
            }
        });
    }

    public static final void onBackClick(AccountSummaryActivity accountSummaryActivity, View view) {
        accountSummaryActivity.onBackPressed();
    }

    /**
     * Copies whatever titleText currently shows; showUserInfo sets that to the uid, but before any
     * user info arrives it is the layout's initial text. The toast appears only when
     * copyToClipboard returns true, so a failed copy stays silent.
     */
    public static final void onCopyUidClick(AccountSummaryActivity accountSummaryActivity, View view) {
        if (DeviceUtils.INSTANCE.copyToClipboard(accountSummaryActivity.binding.titleText.getText().toString())) {
            ToastHelper.showToastRes(R.string.copy_success);
        }
    }

    public static final void onAccountActionClick(AccountSummaryActivity accountSummaryActivity, View view) {
        accountSummaryActivity.requestAccountAction();
    }

    /**
     * The name falls through nickname, then user name, then the empty string. For example,
     * nickName null and userName "amy" shows "amy", and both null shows a blank. The first three
     * views are read from binding without the null check, so this must run after onCreate.
     */
    public final void showUserInfo(UserInfo userInfo) {
        TextView textView = this.binding.statusText;
        String nickName = userInfo.getNickName();
        if (nickName == null && (nickName = userInfo.getUserName()) == null) {
            nickName = "";
        }
        textView.setText(nickName);
        this.binding.titleText.setText(userInfo.getUid());
        this.binding.labelText.setText(userInfo.getEmail());
        UiHelper uiHelper = UiHelper.INSTANCE;
        PlayerControlsBinding playerControlsBinding = this.binding;
        if (playerControlsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            playerControlsBinding = null;
        }
        ImageView imageView = playerControlsBinding.imageView;
        Intrinsics.checkNotNullExpressionValue(imageView, "ivAvatar");
        uiHelper.showImage(this, imageView, userInfo.getHeaderImg(), R.drawable.default_avatar);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The binding must be stored before bindClickListeners and the observers run, because all
        // of them read this.binding.
        PlayerControlsBinding inflate = PlayerControlsBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
        getWindow().setReturnTransition(new Slide(Gravity.RIGHT));
        bindClickListeners();
        // With this activity as lifecycle owner, LiveData delivers only while the screen is at
        // least started, and it drops the observer on destroy.
        LiveData<UserInfo> userInfoLiveData = UserSession.INSTANCE.getInstance().getUserInfo();
        final class UserInfoCallback extends Lambda implements Function1 {
            UserInfoCallback() {
                super(1);
            }

            public final void handle(UserInfo userInfo) {
                // Null emissions are skipped, so the views keep whatever they showed before.
                if (userInfo != null) {
                    AccountSummaryActivity.forwardUserInfo(AccountSummaryActivity.this, userInfo);
                }
            }

            @Override
            public Object invoke(Object obj) {
                handle((UserInfo) obj);
                return Unit.INSTANCE;
            }
        }
        userInfoLiveData.observe(this, new AccountSummaryObserver(new UserInfoCallback()));
        LiveData<Boolean> accountDestroyedLiveData = getViewModel().getAccountDestroyed();
        final class LogoutCallback extends Lambda implements Function1 {
            LogoutCallback() {
                super(1);
            }

            public final void handle(Boolean finished) {
                // Only an explicit true closes the screen; null and false, such as an initial
                // unset value, do nothing.
                if (finished != null && finished.booleanValue()) {
                    AccountSummaryActivity.this.onBackPressed();
                }
            }

            @Override
            public Object invoke(Object obj) {
                handle((Boolean) obj);
                return Unit.INSTANCE;
            }
        }
        accountDestroyedLiveData.observe(this, new AccountSummaryObserver(new LogoutCallback()));
        getViewModel().observeHttpErrors(this);
    }

    /**
     * Passes this activity in both argument slots. The screen does not change here; it closes only
     * when the accountDestroyed observer in onCreate receives true.
     */
    public final void requestAccountAction() {
        getViewModel().logout(this, this);
    }
}
