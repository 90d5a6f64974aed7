package app.account;

import com.torrino.dubbingai.model.response.BaseResponse;

import app.billing.UserSession;

import n9.f_2;
import n9.i_2;

public final class RefreshProMapper implements q9.e_2 {

    public static final RefreshProMapper INSTANCE = new RefreshProMapper();

    @Override
    public Object apply(Object t) {
        return mapRefreshPro((BaseResponse) t);
    }

    /**
     * Logs out only when the response succeeded. The response is forwarded unchanged in every
     * case.
     */
    public final i_2 mapRefreshPro(BaseResponse it) {
        if (it.isSuccess()) {
            UserSession.Companion.getInstance().logout();
        }
        return f_2.u(it);
    }

}
