/*
 * Screen for deleting the account: ticking a checkbox enables the delete button, the button opens
 * a confirmation dialog, and confirming calls AccountViewModel.destroyAccount. The view model is
 * built lazily from the activity's store, default factory and default extras; it gets the activity
 * for HTTP error handling and reports the outcome through accountDestroyed. A TRUE outcome leaves
 * the screen through onBackPressed, while null or FALSE keep it open.
 */
package com.torrino.dubbingai.view.activity;

import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.ViewModelLazy;

import app.hilt.activity.AccountDeleteHiltBase;

import app.ui.binding.TopBarCheckBinding;

import app.dialog.MessageDialog;

import kotlin.Lazy;
import kotlin.Unit;

import com.torrino.dubbingai.R;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import app.account.AccountViewModel;

public final class AccountDeleteActivity extends AccountDeleteHiltBase {
    /**
     * Assigned in onCreate before bindListeners, which reads it; listeners fail if they run
     * earlier.
     */
    public TopBarCheckBinding binding;
    /**
     * Created on first getViewModel call, not at construction, with no custom extras producer
     * (hence null).
     */
    public final Lazy viewModelLazy = new ViewModelLazy(
            Reflection.getOrCreateKotlinClass(AccountViewModel.class),
            new AccountDeleteStoreProvider(this),
            new AccountDeleteFactoryProvider(this),
            new AccountDeleteExtrasProvider(null, this)
    );

    public final AccountViewModel getViewModel() {
        return (AccountViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = TopBarCheckBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
        this.getWindow().setReturnTransition(new Slide(Gravity.RIGHT));
        // Must follow the inflate, because every listener set here reads binding.
        this.bindListeners();
        // Passes the activity to the view model so it can react to HTTP errors on this screen's
        // behalf.
        this.getViewModel().observeHttpErrors(this);

        final class DeleteResultHandler extends Lambda implements Function1 {
            DeleteResultHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object p1) {
                this.onDeleteResult((Boolean) p1);
                return Unit.INSTANCE;
            }

            private void onDeleteResult(Boolean success) {
                // Both null and FALSE are ignored, so a failed delete leaves the user on this
                // screen.
                if (success != null && success) {
                    AccountDeleteActivity.this.onBackPressed();
                }
            }
        }
        // Observed with this activity as lifecycle owner, so results arrive only while it is
        // active.
        this.getViewModel().getAccountDestroyed().observe(this, new AccountDeleteObserver(new DeleteResultHandler()));
    }

    public final void bindListeners() {
        this.binding.topBar.setClickListener((v) -> onBackClicked(this, v));
        this.binding.button.setOnClickListener((v) -> onDeleteClicked(this, v));
        // The button's enabled state follows the checkbox both ways: unticking disables it again.
        this.binding.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onAgreeChecked(binding, buttonView, isChecked);
        });
    }

    /**
     * destroyAccount is called only when the dialog reports true; cancelling does nothing.
     */
    public final void showConfirmDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.showResources(R.string.delete_account_title, R.string.delete_account_message, R.string.cancel, R.string.confirm);
        dialog.setListener(new MessageDialog.ResultListener() {
            @Override
            public void onResult(boolean result) {
                if (result) {
                    AccountDeleteActivity.getViewModelOf(AccountDeleteActivity.this).destroyAccount(AccountDeleteActivity.this);
                }

            }
        });
    }

    public static final void onBackClicked(AccountDeleteActivity activity, View v) {
        activity.onBackPressed();
    }

    public static final void onDeleteClicked(AccountDeleteActivity activity, View v) {
        activity.showConfirmDialog();
    }

    /**
     * Takes the binding instead of the activity because the listener captures only binding.
     */
    public static final void onAgreeChecked(TopBarCheckBinding binding, CompoundButton buttonView, boolean isChecked) {
        binding.button.setEnabled(isChecked);
    }

    /**
     * Static accessor the dialog listener uses to reach the view model.
     */
    public static final AccountViewModel getViewModelOf(AccountDeleteActivity activity) {
        return activity.getViewModel();
    }
}
