package app.account;

import com.torrino.dubbingai.model.response.BaseResponse;

import n9.f_2;
import n9.i_2;

public final class LoginSubscribeMapper implements q9.e_2 {

    public final BaseResponse response;

    public LoginSubscribeMapper(BaseResponse response) {
        this.response = response;
    }

    @Override
    public Object apply(Object t) {
        return mapLoginSubscribe((BaseResponse) t);
    }

    /**
     * Stores the summary, then emits the saved login response in place of the summary response.
     * Missing summary data clears the cached row.
     */
    public final i_2 mapLoginSubscribe(BaseResponse it) {
        VoiceViewModel.STORE.saveSubscribeFromResponse(it);
        return f_2.u(response);
    }

}
