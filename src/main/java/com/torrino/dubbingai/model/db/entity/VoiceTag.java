package com.torrino.dubbingai.model.db.entity;

/**
 * A voice category (table VoiceTag); voices list the ids of their tags in tagIds.
 */
public class VoiceTag {
    private int id;
    private String name;
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
