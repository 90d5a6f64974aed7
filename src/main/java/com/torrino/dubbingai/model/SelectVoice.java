package com.torrino.dubbingai.model;

import com.torrino.dubbingai.model.db.entity.Voice;

/**
 * A voice chosen on the home screen: the panel (list) it was picked from, the tag shown there and
 * the voice itself.
 */
public final class SelectVoice {
    private final int panel;
    private final int tagId;
    private final Voice voice;

    public SelectVoice(int panel, int tagId, Voice voice) {
        this.panel = panel;
        this.tagId = tagId;
        this.voice = voice;
    }

    public int getPanel() {
        return panel;
    }

    public int getTagId() {
        return tagId;
    }

    public Voice getVoice() {
        return voice;
    }
}
