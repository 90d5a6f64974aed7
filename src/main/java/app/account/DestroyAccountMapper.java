package app.account;

import com.torrino.dubbingai.model.response.BaseResponse;

import app.billing.UserSession;

import n9.f_2;
import n9.i_2;

public final class DestroyAccountMapper implements q9.e_2 {

    public static final DestroyAccountMapper INSTANCE = new DestroyAccountMapper();

    @Override
    public Object apply(Object t) {
        return mapDestroyResult((BaseResponse) t);
    }

    /**
     * Logs out only on a successful response. The response is passed on unchanged either way, so
     * the observer still sees failures.
     */
    public final i_2 mapDestroyResult(BaseResponse it) {
        if (it.isSuccess()) {
            UserSession.Companion.getInstance().logout();
        }
        return f_2.u(it);
    }

}
