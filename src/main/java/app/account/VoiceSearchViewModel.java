/*
 * Searches stored voices by name: searchVoices runs a database lookup on an io thread, switches to
 * the main thread and puts the resulting list into a lazily created LiveData. Both LiveData
 * holders are built on first access through LazyKt.lazy with the two factory singletons, so each
 * view model keeps one holder per field. The search result holder is only exposed here; nothing in
 * this class writes to it.
 */
package app.account;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;

import com.torrino.dubbingai.model.bean.SearchResult;
import com.torrino.dubbingai.model.db.AppDatabase;
import com.torrino.dubbingai.model.db.entity.Voice;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observable;

import com.trello.lifecycle4.android.lifecycle.AndroidLifecycle;

import io.reactivex.rxjava3.functions.Consumer;

public final class VoiceSearchViewModel extends BaseViewModel {

    /**
     * Kotlin's default lazy is synchronized, so each holder is built once even if first accessed
     * from several threads.
     */
    public final Lazy voiceListLiveData$delegate = LazyKt.lazy(VoiceListFactory.INSTANCE);
    public final Lazy searchResultLiveData$delegate = LazyKt.lazy(SearchResultFactory.INSTANCE);

    public final MutableLiveData getVoiceListLiveData() {
        return (MutableLiveData) voiceListLiveData$delegate.getValue();
    }

    public final MutableLiveData<SearchResult> getSearchResult() {
        return (MutableLiveData) searchResultLiveData$delegate.getValue();
    }

    // Sucht im Hintergrund in der Datenbank und liefert das Ergebnis an die Stimmenliste
    public final void searchVoices(final String keyword, final LifecycleOwner owner) {
        // A null or blank keyword sets the list to null without querying, while a query with no
        // match yields an empty list, so observers can tell the two apart.
        if (keyword != null && !StringsKt.isBlank(keyword)) {
            Observable flowable =
                    Observable
                            .create(emitter -> VoiceSearchViewModel.queryVoices(keyword, emitter))
                            .subscribeOn(Schedulers.io());

            // The lifecycle binding disposes the query when the owner ends, so a late result is
            // not delivered to a finished screen.
            flowable.compose(AndroidLifecycle.createLifecycleProvider(owner).bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object voices) {
                            setVoices((List) voices);
                        }

                        public final void setVoices(List it) {
                            getVoiceListLiveData().setValue(it);
                        }
                    });
        } else {
            getVoiceListLiveData().setValue(null);
        }
    }

    /**
     * Emits exactly one list and then completes, turning a null DAO result into an empty list;
     * subscribeOn in searchVoices makes it run on an io thread.
     */
    public static void queryVoices(String keyword, ObservableEmitter emitter) {
        List<Voice> result = AppDatabase.Companion.getInstance().voiceDao().getVoiceByName(keyword);
        emitter.onNext(result == null ? CollectionsKt.emptyList() : result);
        emitter.onComplete();
    }

}
