/*
 * flatMap step for the pro status refresh response: on success it logs the current user session
 * out, then emits the same response unchanged. The AccountViewModel observer therefore sees both
 * success and failure.
 */
package app.account;

import io.reactivex.rxjava3.functions.Function;
import com.torrino.dubbingai.model.response.BaseResponse;

import app.billing.UserSession;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

public final class RefreshProMapper implements Function {

    public static final RefreshProMapper INSTANCE = new RefreshProMapper();

    @Override
    public Object apply(Object t) {
        return mapRefreshPro((BaseResponse) t);
    }

    public final ObservableSource mapRefreshPro(BaseResponse it) {
        if (it.isSuccess()) {
            UserSession.Companion.getInstance().logout();
        }
        return Observable.just(it);
    }

}
