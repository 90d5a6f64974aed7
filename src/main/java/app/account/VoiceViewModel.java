/*
 * Keeps the locally stored voice data in step with the server and hands it to screens.
 * syncAllVoices and syncFreeVoices each rebuild a table in one transaction, with a default entry
 * named from a string resource at position 0 ahead of the server list. Each then flags the
 * matching voices as free. syncVoiceTags and syncSubscribeIfLoggedIn refresh the tags and the
 * subscription summary through their observers. The observe methods connect callers to LiveData
 * from the database or VoiceManager, and the static SubscribeStore is shared by every mapper and
 * observer that saves subscription summaries.
 */
package app.account;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.torrino.dubbingai.model.db.AppDatabase;
import com.torrino.dubbingai.model.db.dao.UserInfoDao;
import com.torrino.dubbingai.model.db.dao.VoiceDao;
import com.torrino.dubbingai.model.db.entity.FreeVoice;
import com.torrino.dubbingai.model.db.entity.SubscribeSummary;
import com.torrino.dubbingai.model.db.entity.Voice;
import com.torrino.dubbingai.model.db.entity.VoiceTag;
import com.torrino.dubbingai.model.request.ReqPage;
import com.torrino.dubbingai.model.response.BaseResponse;
import com.torrino.dubbingai.model.response.RespAllVoice;
import com.torrino.dubbingai.model.response.RespFreeVoice;

import app.base.BaseViewModel;

import app.billing.UserSession;

import app.net.BaseObserver;
import app.net.NetworkClient;

import com.torrino.dubbingai.R;

import app.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import io.reactivex.rxjava3.core.Observable;

import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle;
import io.reactivex.rxjava3.core.ObservableSource;

import voice.VoiceManager;

public final class VoiceViewModel extends BaseViewModel {

    /**
     * True while syncFreeVoices is running; it is set back to false whether the call succeeds or
     * fails.
     */
    public final MutableLiveData<Boolean> freeVoicesLoading = new MutableLiveData<>();

    /**
     * Static so that mappers and observers without a view model reference can save summaries.
     */
    public static final SubscribeStore STORE = new SubscribeStore();

    public VoiceViewModel() {
        // Starts at false, so observers see a defined value before any sync.
        freeVoicesLoading.setValue(false);
    }

    public final MutableLiveData getFreeVoicesLoading() {
        return freeVoicesLoading;
    }

    public final void syncAllVoices() {
        Observable observable =
                NetworkClient.INSTANCE.apiService().getAllVoices(new ReqPage().toReqBody());
        NetworkClient.INSTANCE.subscribeIo(observable, new BaseObserver() {
            public void onAllVoices(RespAllVoice data) {
                List list;
                // A null payload or list leaves the stored voices as they are.
                if (data != null && (list = data.getList()) != null) {
                    List voices = list;
                    VoiceViewModel viewModel = VoiceViewModel.this;
                    final AppDatabase db = AppDatabase.Companion.getInstance();
                    db.runInTransaction(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            saveAllVoices(voices, db, viewModel);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object data) {
                onAllVoices((RespAllVoice) data);
            }

            private static final void saveAllVoices(List voices, AppDatabase db, VoiceViewModel viewModel) {
                // A one-element array puts the default voice first, so it takes position 0.
                Voice[] voiceArr = new Voice[1];
                Voice default_voice = new Voice();
                default_voice.setName(StringHelper.INSTANCE.getString(viewModel, R.string.default_voice_name));
                voiceArr[0] = default_voice;
                ArrayList list = CollectionsKt.arrayListOf(voiceArr);
                list.addAll(voices);
                // With 5 server voices the list holds 6 entries: the default gets 0 and the server
                // voices get 1 to 5.
                int size = list.size();
                for (int index = 0; index < size; index++) {
                    ((Voice) list.get(index)).setPosition(index);
                }
                VoiceDao dao = db.voiceDao();
                // Delete and insert run inside the caller's transaction, so the table is replaced
                // as a whole.
                dao.deleteAll();
                dao.insertAll(list);
                // Must come after insertAll: it flags the freshly inserted rows using the free
                // list last stored by syncFreeVoices.
                viewModel.markFreeVoices(dao);
            }
        });
    }

    public final void syncFreeVoices(LifecycleOwner lifecycleOwner) {
        // Must be called on the main thread, since setValue is used here.
        freeVoicesLoading.setValue(true);
        Observable observable = NetworkClient.INSTANCE.apiService().getFreeVoices()
                .subscribeOn(Schedulers.io())
                .flatMap(new Function() {
                    public final ObservableSource toFreeVoices(BaseResponse it) {
                        List list;
                        RespFreeVoice data = (RespFreeVoice) it.getData();
                        // If the payload or the free speaker list is null nothing is saved, but
                        // the stream still emits, so loading still ends.
                        if (data != null && (list = data.getFreeSpeakers()) != null) {
                            List freeSpeakers = list;
                            VoiceViewModel viewModel = VoiceViewModel.this;
                            final AppDatabase db = AppDatabase.Companion.getInstance();
                            db.runInTransaction(new Runnable() {
                                @Override // java.lang.Runnable
                                public final void run() {
                                    saveFreeVoices(freeSpeakers, db, viewModel);
                                }
                            });
                        }
                        // The consumer ignores this value; it only signals that the step has
                        // finished.
                        return Observable.just(0);
                    }

                    @Override
                    public Object apply(Object t) {
                        return toFreeVoices((BaseResponse) t);
                    }

                    private static final void saveFreeVoices(List freeSpeakers, AppDatabase db, VoiceViewModel viewModel) {
                        FreeVoice[] freeVoiceArr = new FreeVoice[1];
                        FreeVoice default_free_voice = new FreeVoice();
                        default_free_voice.setName(StringHelper.INSTANCE.getString(viewModel, R.string.default_voice_name));
                        freeVoiceArr[0] = default_free_voice;
                        ArrayList list = CollectionsKt.arrayListOf(freeVoiceArr);
                        // With 3 free speakers the list holds 4 entries: the default at position 0
                        // and the speakers at 1 to 3.
                        list.addAll(freeSpeakers);
                        int size = list.size();
                        for (int index = 0; index < size; index++) {
                            ((FreeVoice) list.get(index)).setPosition(index);
                        }
                        VoiceDao dao = db.voiceDao();
                        // Only the free table is replaced; the main voice table keeps its rows and
                        // only has free flags set below.
                        dao.deleteFree();
                        dao.insertFree(list);
                        // Passes the server list, which does not include the default entry.
                        viewModel.markListVoicesFree(freeSpeakers, dao);
                    }
                });
        // bindToLifecycle ends the stream at the event that matches the one at subscription, for
        // example ON_PAUSE for a subscription made during ON_RESUME.
        observable.compose(AndroidLifecycle.createLifecycleProvider(lifecycleOwner).bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            public final void onSyncDone(int result) {
                getFreeVoicesLoading().setValue(false);
            }

            @Override
            public void accept(Object t) {
                onSyncDone(((Number) t).intValue());
            }
        }, new Consumer() {
            public final void onSyncError(Throwable it) {
                getFreeVoicesLoading().setValue(false);
            }

            @Override
            public void accept(Object t) {
                onSyncError((Throwable) t);
            }
        });
    }

    public final void syncSubscribeIfLoggedIn() {
        // Without a stored token the sync is skipped and the stored summary stays as it is.
        if (UserSession.Companion.getInstance().hasToken()) {
            Observable observable =
                    NetworkClient.INSTANCE.apiService().getSubscribeSummary().flatMap(SubscribeSummaryMapper.INSTANCE);
            NetworkClient.INSTANCE.subscribeIo(observable, new SubscribeSummaryObserver());
        }
    }

    public final void syncVoiceTags() {
        Observable observable = NetworkClient.INSTANCE.apiService().getVoiceTags();
        NetworkClient.INSTANCE.subscribeIo(observable, new VoiceTagObserver());
    }

    public final void checkVersion(Context context) {
        NetworkClient.INSTANCE.subscribeWithLifecycle(NetworkClient.INSTANCE.apiService().getVersion(), new VersionCheckObserver(context), null);
    }

    public final void observeLoginState(LifecycleOwner lifecycleOwner, Observer<List<Voice>> observer) {
        // The observer is attached to VoiceManager's voice list for the owner's lifecycle.
        VoiceManager.Companion.getInstance().observeVoiceList(lifecycleOwner, observer);
    }

    public final void observeFreeVoices(LifecycleOwner lifecycleOwner, Observer<List<Voice>> observer) {
        AppDatabase db = AppDatabase.Companion.getInstance();
        VoiceDao dao = db.voiceDao();
        LiveData freeVoices = dao.getFree();
        freeVoices.observe(lifecycleOwner, observer);
    }

    public final void observeVoiceTags(LifecycleOwner lifecycleOwner, Observer<List<VoiceTag>> observer) {
        AppDatabase db = AppDatabase.Companion.getInstance();
        VoiceDao dao = db.voiceDao();
        LiveData tags = dao.getAllTags();
        tags.observe(lifecycleOwner, observer);
    }

    /**
     * Reads the stored free list and flags each matching voice by id; a null list changes nothing.
     * syncAllVoices calls this inside its transaction, so the flags come back after the voice
     * table is rebuilt.
     */
    public final void markFreeVoices(VoiceDao dao) {
        List freeListData = dao.getFreeListData();
        if (freeListData != null) {
            List list = freeListData;
            for (Object element : list) {
                FreeVoice voice = (FreeVoice) element;
                dao.updateVoiceFree(voice.getId());
            }
        }
    }

    /**
     * Flags each voice in the given list by id; an empty list changes nothing.
     */
    public final void markListVoicesFree(List list, VoiceDao dao) {
        for (Object element : list) {
            Voice voice = (Voice) element;
            dao.updateVoiceFree(voice.getId());
        }
    }

    /**
     * Saves subscription summaries for callers outside any view model and keeps no state of its
     * own.
     */
    public static final class SubscribeStore {

        public SubscribeStore() {
        }

        /**
         * A null summary deletes the stored row and inserts nothing, leaving no subscription
         * stored.
         */
        public final void saveSubscribe(SubscribeSummary summary) {
            AppDatabase db = AppDatabase.Companion.getInstance();
            db.runInTransaction(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    replaceSubscribeInfo(db, summary);
                }
            });
        }

        public final void saveSubscribeFromResponse(BaseResponse it) {
            // Unwraps the response payload, so a response without data clears the stored summary.
            saveSubscribe((SubscribeSummary) it.getData());
        }

        private static final void replaceSubscribeInfo(AppDatabase db, SubscribeSummary summary) {
            UserInfoDao userDao = db.userDao();
            // Deleting before inserting inside the transaction leaves only the new summary, or
            // none.
            userDao.deleteSubscribeInfo();
            if (summary != null) {
                userDao.insertSubscribeInfo(summary);
            }
        }
    }
}
