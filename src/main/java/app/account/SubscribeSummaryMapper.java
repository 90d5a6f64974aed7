package app.account;

import com.torrino.dubbingai.model.response.BaseResponse;

import n9.f_2;
import n9.i_2;

public final class SubscribeSummaryMapper implements q9.e_2 {

    public static final SubscribeSummaryMapper INSTANCE = new SubscribeSummaryMapper();

    @Override
    public Object apply(Object t) {
        return mapSubscribeSummary((BaseResponse) t);
    }

    /**
     * Saves the summary as a side effect and forwards the response unchanged.
     */
    public final i_2 mapSubscribeSummary(BaseResponse it) {
        VoiceViewModel.STORE.saveSubscribeFromResponse(it);
        return f_2.u(it);
    }

}
