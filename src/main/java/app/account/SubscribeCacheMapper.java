/*
 * flatMap step used by AccountViewModel.fetchSubscribeSummary. It replaces the stored subscription
 * row with the response's summary inside one database transaction, then emits the response
 * unchanged for the observer.
 */
package app.account;

import io.reactivex.rxjava3.functions.Function;
import com.torrino.dubbingai.model.db.AppDatabase;
import com.torrino.dubbingai.model.db.dao.UserInfoDao;
import com.torrino.dubbingai.model.db.entity.SubscribeSummary;
import com.torrino.dubbingai.model.response.BaseResponse;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

public final class SubscribeCacheMapper implements Function {

    public static final SubscribeCacheMapper INSTANCE = new SubscribeCacheMapper();

    @Override
    public Object apply(Object t) {
        return mapSubscribe((BaseResponse) t);
    }

    public final ObservableSource mapSubscribe(BaseResponse it) {
        final AppDatabase db = AppDatabase.Companion.getInstance();
        // Delete and insert share one transaction, so if either fails both roll back and the
        // previous row stays.
        db.runInTransaction(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                saveSubscribeInTransaction(db, it);
            }
        });
        return Observable.just(it);
    }

    private static final void saveSubscribeInTransaction(AppDatabase db, BaseResponse response) {
        UserInfoDao dao = db.userDao();
        // Deleting first means only the new summary remains afterwards; a response with null data
        // leaves no subscription stored at all.
        dao.deleteSubscribeInfo();
        SubscribeSummary data = (SubscribeSummary) response.getData();
        if (data != null) {
            dao.insertSubscribeInfo(data);
        }
    }
}
