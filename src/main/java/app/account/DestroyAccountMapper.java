/*
 * flatMap step for the account deletion response: on success it logs the current user session out,
 * then emits the same response unchanged. Downstream observers therefore receive the response
 * whether or not the deletion succeeded.
 */
package app.account;

import io.reactivex.rxjava3.functions.Function;
import com.torrino.dubbingai.model.response.BaseResponse;

import app.billing.UserSession;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

public final class DestroyAccountMapper implements Function {

    /**
     * Holds no state, so one shared instance serves every call.
     */
    public static final DestroyAccountMapper INSTANCE = new DestroyAccountMapper();

    @Override
    public Object apply(Object t) {
        return mapDestroyResult((BaseResponse) t);
    }

    public final ObservableSource mapDestroyResult(BaseResponse it) {
        if (it.isSuccess()) {
            UserSession.Companion.getInstance().logout();
        }
        return Observable.just(it);
    }

}
