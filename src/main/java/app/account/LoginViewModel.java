package app.account;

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

import n9.f_2;
import n9.i_2;

/**
 * Drives email-code and third-party login. Outcomes arrive through sentEmail, loginSuccess and
 * loginError.
 */
public final class LoginViewModel extends ViewModel {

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
     * All login paths share this chain. On success it stores the tokens, replaces the local user,
     * and fetches the subscription summary before the observer is told.
     */
    public final void performLogin(LifecycleOwner owner, f_2 observable, final boolean isEmail) {
        // The auth response is unwrapped before persistence and subscription refresh.
        f_2 observable2 = observable.J(da.a_2.b()).n(new q9.e_2() {
            public final i_2 toLoginResult(BaseResponse base) {
                if (base.isSuccess()) {
                    RespLogin data = (RespLogin) base.getData();
                    if (data != null) {
                        UserInfo userInfo = data.getUser();
                        // The registration event fires only for new users. A missing user object
                        // skips it.
                        if (userInfo != null && userInfo.isNewUser() == 1) {
                            TikTokBusinessSdk.trackTTEvent(EventName.REGISTRATION);
                        }
                        // Tokens are saved before the subscription request below is made.
                        UserSession.Companion.getInstance().saveToken(data.getToken());
                        UserSession.Companion.getInstance().saveSdkToken(data.getSdkraToken());
                        final AppDatabase db = AppDatabase.Companion.getInstance();
                        db.runInTransaction(new Runnable() {
                            @Override // java.lang.Runnable
                            public final void run() {
                                saveLoginUser(db, data);
                            }
                        });
                        // The result now comes from refreshSubscribe, which still emits the
                        // original login response.
                        return refreshSubscribe(base);
                    }
                }
                // A failed response, or one without data, skips all persistence and is forwarded
                // as is.
                return f_2.u(base);
            }

            @Override
            public Object apply(Object t) {
                return toLoginResult((BaseResponse) t);
            }

            // Every stored user is cleared before the new one is inserted. A missing user leaves
            // the table empty.
            private static final void saveLoginUser(AppDatabase db, RespLogin respLogin) {
                UserInfoDao dao = db.userDao();
                dao.deleteAll();
                UserInfo userInfo = respLogin.getUser();
                if (userInfo != null) {
                    dao.insertUserInfo(userInfo);
                }
            }
        });
        // isEmail is passed to LoginResultObserver, which hands it to BaseObserver.
        z8.a_2.b(observable2, owner, Lifecycle.Event.ON_STOP).J(da.a_2.b()).w(m9.b_2.e()).b(new LoginResultObserver(isEmail, this));
    }

    public final void loginWithThirdParty(LifecycleOwner owner, String code, int thirdType) {
        Map bodyMap = ha.f0_2.i(TuplesKt.to("code", code), TuplesKt.to("thirdType", Integer.valueOf(thirdType)));
        f_2 observable = NetworkClient.INSTANCE.apiService().loginWithThirdParty(
                NetworkClient.INSTANCE.toRequestBody(bodyMap));
        // Third-party login and binding both use performLogin with isEmail false. Binding also
        // replaces the tokens and local user on success.
        performLogin(owner, observable, false);
    }

    public final void bindThirdParty(LifecycleOwner owner, String code, int thirdType) {
        Map bodyMap = ha.f0_2.i(TuplesKt.to("code", code), TuplesKt.to("thirdType", Integer.valueOf(thirdType)));
        f_2 observable = NetworkClient.INSTANCE.apiService().bindThirdParty(
                NetworkClient.INSTANCE.toRequestBody(bodyMap));
        performLogin(owner, observable, false);
    }

    public final void sendEmailCode(LifecycleOwner owner, String email) {
        f_2 observable = NetworkClient.INSTANCE.apiService().sendEmailCode(
                new ReqSendEmailCode(email, 0, 2, null).toReqBody());
        NetworkClient.INSTANCE.subscribeWithLifecycle(observable, new BaseObserver() {
            @Override // app.net.BaseObserver
            public void onSuccess(Object data) {
                onCodeSent((RespSendCode) data);
            }

            public void onCodeSent(RespSendCode data) {
                // Publishes the address the code was sent to, not anything from the response.
                getSentEmail().setValue(email);
            }
        }, owner);
    }

    /**
     * Fetches and stores the subscription summary, then emits loginBase. The login observer
     * therefore receives the login response, not the summary.
     */
    public final f_2 refreshSubscribe(final BaseResponse loginBase) {
        f_2 flatMap = NetworkClient.INSTANCE.apiService().getSubscribeSummary()
                .n(new LoginSubscribeMapper(loginBase));
        return flatMap;
    }

    public final void loginWithEmailCode(LifecycleOwner owner, String email, String code) {
        f_2 observable = NetworkClient.INSTANCE.apiService().verifyEmailCode(new ReqVerifyEmailCode(email, code).toReqBody());
        performLogin(owner, observable, true);
    }
}
