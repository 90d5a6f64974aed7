/*
 * Declares the store for voices, free voices and voice tags: bulk inserts, a delete per table, one
 * update keyed by speakerId, and reads given either as LiveData for observers or as plain lists
 * for direct callers.
 */
package com.torrino.dubbingai.model.db.dao;

import androidx.lifecycle.LiveData;

import com.torrino.dubbingai.model.db.entity.FreeVoice;
import com.torrino.dubbingai.model.db.entity.Voice;
import com.torrino.dubbingai.model.db.entity.VoiceTag;

import java.util.List;

/**
 * Voices, free voices and voice tags; VoiceDao_Impl holds the SQL.
 */
public interface VoiceDao {

    /**
     * Takes a list of any Voice subtype, so a List<FreeVoice> is accepted too.
     */
    void insertAll(List<? extends Voice> voiceList);

    void insertFree(List<FreeVoice> freeVoiceList);

    void insertTags(List<VoiceTag> voiceTagList);

    void updateVoiceFree(int speakerId);

    void deleteAll();

    void deleteFree();

    void deleteTags();

    LiveData<List<Voice>> getAll();

    List<Voice> getAllByTagData(String tagId);

    LiveData<List<Voice>> getAllByTag(String tag);

    List<Voice> getVoiceByName(String name);

    LiveData<List<FreeVoice>> getFree();

    List<FreeVoice> getFreeListData();

    LiveData<List<FreeVoice>> getFreeAndOrigin();

    LiveData<List<VoiceTag>> getAllTags();

    List<VoiceTag> getAllTagsData();
}
