/*
 * Kotlin zero-argument lambda kept as a singleton; each invoke returns a new MutableLiveData, and
 * VoiceSearchViewModel passes it to LazyKt.lazy for its voice list holder.
 */
package app.account;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VoiceListFactory extends Lambda implements Function0 {
    public static final VoiceListFactory INSTANCE = new VoiceListFactory();

    public VoiceListFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData invoke() {
        return new MutableLiveData();
    }
}
