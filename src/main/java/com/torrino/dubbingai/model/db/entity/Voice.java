/*
 * Carries one voice as a mutable bean whose fields Gson fills by matching JSON keys. speakerId is
 * also exposed under the names id, through getId and setId. Boxed fields can stay null when the
 * key is absent, while primitive fields default to 0.
 */
package com.torrino.dubbingai.model.db.entity;

/**
 * A voice of the square list (table Voice). Gson fills it from the backend's speaker JSON, so the
 * field names are the JSON keys. The id is the speakerId.
 */
public class Voice {
    private int speakerId;
    private String name;
    private String coverImage;
    private String introAudio;
    /**
     * gender and proType are Integer, so a missing JSON key leaves them null rather than 0;
     * callers must check for null before unboxing.
     */
    private Integer gender;
    private Integer proType;
    /**
     * Stays null when the JSON has no tagIds key, so code that iterates it must check for null
     * first.
     */
    private int[] tagIds;
    private long endAt;
    private int free;
    private int position;

    public int getSpeakerId() {
        return speakerId;
    }

    public void setSpeakerId(int speakerId) {
        this.speakerId = speakerId;
    }

    /**
     * Reads and writes the same field as speakerId: after setId(7), getSpeakerId() returns 7.
     */
    public int getId() {
        return speakerId;
    }

    public void setId(int id) {
        this.speakerId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getIntroAudio() {
        return introAudio;
    }

    public void setIntroAudio(String introAudio) {
        this.introAudio = introAudio;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getProType() {
        return proType;
    }

    public void setProType(Integer proType) {
        this.proType = proType;
    }

    public int[] getTagIds() {
        return tagIds;
    }

    public void setTagIds(int[] tagIds) {
        this.tagIds = tagIds;
    }

    public long getEndAt() {
        return endAt;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
