/*
 * Drives the account screen through two LiveData values: accountDestroyed, which turns true when
 * the account or session is gone, and subscribeSummary, which holds the latest subscription
 * summary. destroyAccount and refreshProStatus each send a request on the io scheduler and pass
 * the response through a mapper that logs the user session out on success. They then deliver on
 * the main thread, set accountDestroyed, and are disposed if the owner reaches ON_STOP first.
 * fetchSubscribeSummary saves the summary to the database before publishing it, and isPro reads
 * the last published summary. logout only asks for confirmation and, on confirm, runs
 * refreshProStatus.
 */
package app.account;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.collections.MapsKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.torrino.dubbingai.model.db.entity.SubscribeSummary;
import com.torrino.dubbingai.model.response.RespSimple;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.MessageDialog;
import app.net.BaseObserver;
import app.net.NetworkClient;
import com.torrino.dubbingai.R;

import java.util.Map;

import kotlin.TuplesKt;

import io.reactivex.rxjava3.core.Observable;

import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle;

/**
 * Extends HttpErrorViewModel, so token error codes posted on the shared HTTP error bus end in
 * onTokenError below, once observeHttpErrors has been called.
 */
public final class AccountViewModel extends HttpErrorViewModel {

    /**
     * Observed by the UI and only ever set to true here: after account deletion, after a
     * successful refreshProStatus, or on a token error.
     */
    public final MutableLiveData accountDestroyed = new MutableLiveData();
    public final MutableLiveData subscribeSummary = new MutableLiveData();

    @Override
    public void onTokenError() {
        // A token error is reported the same way as a destroyed account, so one observer handles
        // both.
        accountDestroyed.setValue(true);
    }

    public final void destroyAccount(LifecycleOwner owner) {
        // The request body is built by NetworkClient from this two-entry map.
        Map bodyMap = MapsKt.mapOf(TuplesKt.to("revokeCode", ""), TuplesKt.to("verifyCode", ""));
        // The mapper runs on the io thread and logs the session out before anything reaches the
        // main thread, so the observer sees an already cleared session.
        Observable observable = NetworkClient.INSTANCE.apiService().destroyAccount(NetworkClient.INSTANCE.toRequestBody(bodyMap)).subscribeOn(Schedulers.io()).flatMap(DestroyAccountMapper.INSTANCE);
        // bindUntilEvent(ON_STOP) disposes the stream if the owner stops first, and observeOn is
        // needed because LiveData.setValue must run on the main thread.
        observable.compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent(Lifecycle.Event.ON_STOP)).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {
            public void onDestroyed(RespSimple data) {
                // Only a non-null payload counts as done; with null nothing is posted or set.
                if (data != null) {
                    // The app-wide bus tells other screens about the deletion, and the LiveData
                    // below updates this screen.
                    LiveEventBus.get("event_account_destroy").post("true");
                    getAccountDestroyed().setValue(true);
                }
            }

            @Override // app.net.BaseObserver
            public void onSuccess(Object data) {
                onDestroyed((RespSimple) data);
            }
        });
    }

    public final MutableLiveData getAccountDestroyed() {
        return accountDestroyed;
    }

    public final MutableLiveData getSubscribeSummary() {
        return subscribeSummary;
    }

    public final boolean isPro() {
        // The summary is null until fetchSubscribeSummary has delivered one, and isPro then
        // returns false.
        SubscribeSummary value = (SubscribeSummary) subscribeSummary.getValue();
        // Pro means an active subscription with a set pro type other than 12.
        Boolean isProValue = value != null ? 
            Boolean.valueOf(value.isSubscribe() == 1 && value.getSubscribeProType() > 0 && value.getSubscribeProType() != 12) : null;
        // With isSubscribe 1 and pro type 3 this gives true; pro type 0 or 12, or isSubscribe 0,
        // gives false, as does a null summary.
        if (isProValue != null) {
            return isProValue.booleanValue();
        }
        return false;
    }

    public final void fetchSubscribeSummary(LifecycleOwner owner) {
        Observable rawObservable = NetworkClient.INSTANCE.apiService().getSubscribeSummary();
        // SubscribeCacheMapper replaces the stored subscription row before the response moves on
        // unchanged, so the database copy is written before the LiveData is set.
        Observable safeObservable = rawObservable.flatMap(SubscribeCacheMapper.INSTANCE);
        NetworkClient.INSTANCE.subscribeWithLifecycle(safeObservable, new BaseObserver() {
            public void onSummary(SubscribeSummary summary) {
                // A null summary clears the LiveData and makes isPro return false.
                getSubscribeSummary().setValue(summary);
            }

            @Override // app.net.BaseObserver
            public void onSuccess(Object data) {
                onSummary((SubscribeSummary) data);
            }
        }, owner);
    }

    public final void logout(FragmentActivity activity, LifecycleOwner owner) {
        MessageDialog messageDialog = new MessageDialog(activity);
        // The dialog only reports the user's choice; declining does nothing.
        messageDialog.showResources(R.string.title_res, R.string.message_res, R.string.cancel, R.string.confirm);
        messageDialog.setListener(new MessageDialog.ResultListener() {
            @Override // app.dialog.MessageDialog.ResultListener
            public void onResult(boolean confirm) {
                if (confirm) {
                    // Logging out goes through refreshProStatus, whose mapper clears the session
                    // on a successful response.
                    refreshProStatus(owner);
                }
            }
        });
    }

    public final void refreshProStatus(LifecycleOwner owner) {
        // RefreshProMapper logs the session out on success, just as DestroyAccountMapper does for
        // deletion.
        Observable observable = NetworkClient.INSTANCE.apiService().refreshPro()
                .subscribeOn(Schedulers.io())
                .flatMap(RefreshProMapper.INSTANCE);
        observable.compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent(Lifecycle.Event.ON_STOP))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    public void onRefreshed(RespSimple data) {
                        if (data != null) {
                            // Reuses accountDestroyed as the session-ended signal, so deletion,
                            // logout and token errors share one observer.
                            getAccountDestroyed().setValue(true);
                        }
                    }

                    @Override // app.net.BaseObserver
                    public void onSuccess(Object data) {
                        onRefreshed((RespSimple) data);
                    }
                });
    }
}
