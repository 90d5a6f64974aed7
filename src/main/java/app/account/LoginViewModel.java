/*
 * Runs login and third-party binding; every entry point except sendEmailCode builds a request and
 * hands it to performLogin. On the io scheduler, performLogin unwraps a successful response,
 * tracks a registration event for new users and stores both tokens. It then replaces the saved
 * user in one transaction and fetches the subscription summary, saving it before the original
 * login response continues. LoginResultObserver receives the result on the main thread and sets
 * loginSuccess or loginError. sendEmailCode runs separately and only publishes the address the
 * code went to.
 */
package app.account;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import kotlin.collections.MapsKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torrino.dubbingai.model.db.AppDatabase;
import com.torrino.dubbingai.model.db.dao.UserInfoDao;
import com.torrino.dubbingai.model.db.entity.UserInfo;
import com.torrino.dubbingai.model.request.ReqSendEmailCode;
import com.torrino.dubbingai.model.request.ReqVerifyEmailCode;
import com.torrino.dubbingai.model.response.BaseResponse;
import com.torrino.dubbingai.model.response.RespLogin;
import com.torrino.dubbingai.model.response.RespSendCode;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.EventName;

import app.billing.UserSession;

import app.net.BaseObserver;
import app.net.NetworkClient;

import java.util.Map;

import kotlin.TuplesKt;

import io.reactivex.rxjava3.core.Observable;

import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle;
import io.reactivex.rxjava3.core.ObservableSource;

public final class LoginViewModel extends ViewModel {

    /**
     * Holds the address last passed to sendEmailCode once the server accepted it.
     */
    public final MutableLiveData sentEmail = new MutableLiveData();
    public final MutableLiveData loginSuccess = new MutableLiveData();
    public final MutableLiveData loginError = new MutableLiveData();

    public final MutableLiveData getLoginError() {
        return loginError;
    }

    public final MutableLiveData getLoginSuccess() {
        return loginSuccess;
    }

    public final MutableLiveData getSentEmail() {
        return sentEmail;
    }

    /**
     * isEmail only chooses the argument handed to LoginResultObserver; email and third-party
     * logins are processed the same way.
     */
    public final void performLogin(LifecycleOwner owner, Observable observable, final boolean isEmail) {
        // The auth response is unwrapped before persistence and subscription refresh.
        Observable observable2 = observable.subscribeOn(Schedulers.io()).flatMap(new Function() {
            public final ObservableSource toLoginResult(BaseResponse base) {
                // A failed response, or one without data, skips every side effect and goes on to
                // the observer as is.
                if (base.isSuccess()) {
                    RespLogin data = (RespLogin) base.getData();
                    if (data != null) {
                        UserInfo userInfo = data.getUser();
                        // Only isNewUser equal to 1 triggers the registration event.
                        if (userInfo != null && userInfo.isNewUser() == 1) {
                            TikTokBusinessSdk.trackTTEvent(EventName.REGISTRATION);
                        }
                        // Tokens are stored first, before the database write and before the
                        // subscription request below.
                        UserSession.Companion.getInstance().saveToken(data.getToken());
                        UserSession.Companion.getInstance().saveSdkToken(data.getSdkraToken());
                        final AppDatabase db = AppDatabase.Companion.getInstance();
                        // saveLoginUser's delete and insert run in one transaction, so they commit
                        // together or not at all.
                        db.runInTransaction(new Runnable() {
                            @Override // java.lang.Runnable
                            public final void run() {
                                saveLoginUser(db, data);
                            }
                        });
                        // The stream now waits on the subscription call; an error there reaches
                        // the observer as an error instead of the login response.
                        return refreshSubscribe(base);
                    }
                }
                return Observable.just(base);
            }

            @Override
            public Object apply(Object t) {
                return toLoginResult((BaseResponse) t);
            }

            private static final void saveLoginUser(AppDatabase db, RespLogin respLogin) {
                UserInfoDao dao = db.userDao();
                // Clearing the table first leaves at most the user just logged in; a response
                // without a user leaves the table empty.
                dao.deleteAll();
                UserInfo userInfo = respLogin.getUser();
                if (userInfo != null) {
                    dao.insertUserInfo(userInfo);
                }
            }
        });
        // Bound to ON_STOP, so a login that finishes after the screen stops sets no LiveData;
        // observeOn is needed because setValue must run on the main thread.
        observable2.compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent(Lifecycle.Event.ON_STOP)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoginResultObserver(isEmail, this));
    }

    public final void loginWithThirdParty(LifecycleOwner owner, String code, int thirdType) {
        // The body carries the provider code and thirdType as an integer.
        Map bodyMap = MapsKt.mapOf(TuplesKt.to("code", code), TuplesKt.to("thirdType", Integer.valueOf(thirdType)));
        Observable observable = NetworkClient.INSTANCE.apiService().loginWithThirdParty(
                NetworkClient.INSTANCE.toRequestBody(bodyMap));
        performLogin(owner, observable, false);
    }

    /**
     * Binding takes the same performLogin path, so a successful bind also replaces the saved
     * tokens and user row.
     */
    public final void bindThirdParty(LifecycleOwner owner, String code, int thirdType) {
        Map bodyMap = MapsKt.mapOf(TuplesKt.to("code", code), TuplesKt.to("thirdType", Integer.valueOf(thirdType)));
        Observable observable = NetworkClient.INSTANCE.apiService().bindThirdParty(
                NetworkClient.INSTANCE.toRequestBody(bodyMap));
        performLogin(owner, observable, false);
    }

    public final void sendEmailCode(LifecycleOwner owner, String email) {
        Observable observable = NetworkClient.INSTANCE.apiService().sendEmailCode(
                new ReqSendEmailCode(email, 20).toReqBody());
        NetworkClient.INSTANCE.subscribeWithLifecycle(observable, new BaseObserver() {
            @Override // app.net.BaseObserver
            public void onSuccess(Object data) {
                onCodeSent((RespSendCode) data);
            }

            public void onCodeSent(RespSendCode data) {
                // Publishes the address taken from the method argument, not anything read from the
                // response.
                getSentEmail().setValue(email);
            }
        }, owner);
    }

    /**
     * Fetches the summary, has LoginSubscribeMapper save it, and then emits loginBase, so the
     * caller's stream keeps the login response.
     */
    public final Observable refreshSubscribe(final BaseResponse loginBase) {
        Observable flatMap = NetworkClient.INSTANCE.apiService().getSubscribeSummary()
                .flatMap(new LoginSubscribeMapper(loginBase));
        return flatMap;
    }

    public final void loginWithEmailCode(LifecycleOwner owner, String email, String code) {
        Observable observable = NetworkClient.INSTANCE.apiService().verifyEmailCode(new ReqVerifyEmailCode(email, code).toReqBody());
        // true marks this as the email path for LoginResultObserver.
        performLogin(owner, observable, true);
    }
}
