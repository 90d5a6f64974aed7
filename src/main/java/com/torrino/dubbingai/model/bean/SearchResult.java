package com.torrino.dubbingai.model.bean;

import com.torrino.dubbingai.model.db.entity.Voice;

/**
 * A voice picked from the search list: disable marks a voice the user may not use yet, intoSet
 * asks the home screen to select it.
 */
public final class SearchResult {
    private final boolean disable;
    private final Voice voice;
    private final boolean intoSet;

    public SearchResult(boolean disable, Voice voice, boolean intoSet) {
        this.disable = disable;
        this.voice = voice;
        this.intoSet = intoSet;
    }

    public boolean isDisable() {
        return disable;
    }

    public Voice getVoice() {
        return voice;
    }

    public boolean getIntoSet() {
        return intoSet;
    }
}
