/*
 * Carries a login outcome as a Parcelable so it can be passed between Android components. It holds
 * a success code, the task type, the voice and tag ids, a panel number and a voice URL. An
 * instance is either built empty and filled through setters, or rebuilt from a parcel by CREATOR
 * through the Parcel constructor. writeToParcel and that constructor must keep the same field
 * order; otherwise every value after the first mismatch lands in the wrong field.
 */
package com.torrino.dubbingai.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Parcel layout, in order: success, taskType, voiceId, panel, tagId, voiceUrl.
 */
public final class LoginResult implements Parcelable {

    /**
     * Android finds this static field by the name CREATOR. The null argument picks the marker
     * overload, which only delegates to the private constructor.
     */
    public static final CREATOR CREATOR = new CREATOR(null);
    private int panel;
    private int success;
    private int tagId;

    private int taskType;

    private int voiceId;

    private String voiceUrl;

    public LoginResult() {
    }

    /**
     * Reads five ints and then the string, in exactly the order writeToParcel writes them. A null
     * URL written there comes back as null here.
     */
    public LoginResult(Parcel parcel) {
        this();
        this.success = parcel.readInt();
        this.taskType = parcel.readInt();
        this.voiceId = parcel.readInt();
        this.panel = parcel.readInt();
        this.tagId = parcel.readInt();
        this.voiceUrl = parcel.readString();
    }

    public static /* synthetic */ void getPanel$annotations() {
    }

    public int getPanel() {
        return this.panel;
    }

    public int getSuccess() {
        return this.success;
    }

    public final int getTagId() {
        return this.tagId;
    }

    public int getTaskType() {
        return this.taskType;
    }

    public static /* synthetic */ void getTaskType$annotations() {
    }

    public final int getVoiceId() {
        return this.voiceId;
    }

    public final String getVoiceUrl() {
        return this.voiceUrl;
    }

    @Override
    public int describeContents() {
        // Returning zero reports that no file descriptors are held.
        return 0;
    }

    public void setPanel(int panel) {
        this.panel = panel;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public final void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public final void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public final void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.success);
        parcel.writeInt(this.taskType);
        parcel.writeInt(this.voiceId);
        parcel.writeInt(this.panel);
        parcel.writeInt(this.tagId);
        // Written even when null so the reading side stays aligned
        parcel.writeString(this.voiceUrl);
    }

    public static final class CREATOR implements Parcelable.Creator<LoginResult> {
        private CREATOR() {
        }

        public /* synthetic */ CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public LoginResult createFromParcel(Parcel parcel) {
            // The parcel must be positioned at the first int that writeToParcel wrote.
            return new LoginResult(parcel);
        }

        @Override
        public LoginResult[] newArray(int size) {
            return new LoginResult[size];
        }
    }
}
