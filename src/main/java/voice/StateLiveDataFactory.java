/*
 * Lazy initializer that creates the LiveData holding the selected tag as a SelectTag. It starts at
 * null, so observers see no selection until updateTagSelection stores one.
 */
package voice;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StateLiveDataFactory extends Lambda<MutableLiveData<VoiceManager.SelectTag>> implements Function0<MutableLiveData<VoiceManager.SelectTag>> {
    public static final StateLiveDataFactory INSTANCE = new StateLiveDataFactory();

    public StateLiveDataFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData<VoiceManager.SelectTag> invoke() {
        MutableLiveData t = new MutableLiveData();
        t.setValue(null);
        return t;
    }
}
