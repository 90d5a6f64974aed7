/*
 * Lazy initializer that creates the LiveData holding the current voice list. It starts at null, so
 * observers get a null before applyTag or loadTagVoices first fill it from the database.
 */
package voice;

import androidx.lifecycle.MutableLiveData;

import com.torrino.dubbingai.model.db.entity.Voice;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class VoiceListFactory extends Lambda<MutableLiveData<List<? extends Voice>>> implements Function0<MutableLiveData<List<? extends Voice>>> {
    public static final VoiceListFactory INSTANCE = new VoiceListFactory();

    public VoiceListFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<List<? extends Voice>> invoke() {
        MutableLiveData t = new MutableLiveData();
        t.setValue(null);
        return t;
    }
}
