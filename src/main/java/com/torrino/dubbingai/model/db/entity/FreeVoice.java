package com.torrino.dubbingai.model.db.entity;

/**
 * A voice of the free list (table FreeVoice): the same columns as Voice, kept in its own table.
 */
public class FreeVoice extends Voice {
}
