/*
 * Kotlin zero-argument lambda kept as a singleton; each invoke builds a new, empty
 * MutableLiveData, and VoiceSearchViewModel uses it as the initializer of a lazy holder.
 */
package app.account;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SearchResultFactory extends Lambda implements Function0 {
    public static final SearchResultFactory INSTANCE = new SearchResultFactory();

    public SearchResultFactory() {
        super(0);
    }

    @Override
    public final MutableLiveData invoke() {
        return new MutableLiveData();
    }
}
