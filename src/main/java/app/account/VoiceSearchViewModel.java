package app.account;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;

import com.torrino.dubbingai.model.db.AppDatabase;
import com.torrino.dubbingai.model.db.entity.Voice;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.List;

import m9.b_2;

import n9.f_2;

import q9.d_2;

public final class VoiceSearchViewModel extends BaseViewModel {

    /**
     * Both holders are created only on first access, each through a shared factory singleton.
     */
    public final Lazy voiceListLiveData$delegate = LazyKt.lazy(VoiceListFactory.INSTANCE);
    public final Lazy searchResultLiveData$delegate = LazyKt.lazy(SearchResultFactory.INSTANCE);

    public final MutableLiveData getVoiceListLiveData() {
        return (MutableLiveData) voiceListLiveData$delegate.getValue();
    }

    public final MutableLiveData getSearchResultLiveData() {
        return (MutableLiveData) searchResultLiveData$delegate.getValue();
    }

    // Sucht im Hintergrund in der Datenbank und liefert das Ergebnis an die Stimmenliste
    public final void searchVoices(final String keyword, final LifecycleOwner owner) {
        // A null or whitespace-only keyword skips the database query and clears the list with
        // null.
        if (keyword != null && !StringsKt.isBlank(keyword)) {
            f_2 flowable =
                    f_2
                            .i(emitter -> VoiceSearchViewModel.queryVoices(keyword, emitter))
                            .J(da.a_2.b());

            z8.a_2.a(flowable, owner)
                    .w(b_2.e())
                    .F(new d_2() {
                        @Override
                        public void a(Object voices) {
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
     * A null DAO result is sent as an empty list, so an empty list means no match and null stays
     * reserved for a blank keyword.
     */
    public static void queryVoices(String keyword, n9.g_2 emitter) {
        List<Voice> result = AppDatabase.Companion.getInstance().voiceDao().getVoiceByName(keyword);
        emitter.a(result == null ? CollectionsKt.emptyList() : result);
        emitter.onComplete();
    }

}
