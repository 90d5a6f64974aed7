/*
 * Holds a login task's parameters as a Parcelable: task type, voice id, panel, tag id and voice
 * URL. Fields start from defaults (zeros and a null URL) through the mask constructor. They are
 * then set from arguments, from setters or from a parcel. The parcel layout is LoginResult's
 * without its leading success int.
 */
package com.torrino.dubbingai.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoginTask implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    private int panel;
    private int tagId;

    private int taskType;

    private int voiceId;

    private String voiceUrl;

    public LoginTask() {
        // Mask 31 sets all five bits, so this builds the all-default task.
        this(0, 0, 0, 0, null, 31, null);
    }

    public LoginTask(int taskType, int voiceId, int panel, int tagId, String voiceUrl) {
        this.taskType = taskType;
        this.voiceId = voiceId;
        this.panel = panel;
        this.tagId = tagId;
        this.voiceUrl = voiceUrl;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public /* synthetic */ LoginTask(int taskType, int voiceId, int panel, int tagId, String voiceUrl, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask 31 (binary 11111) replaces every argument, giving 0, 0, 0, 0, null. Mask 6 (binary
        // 110) resets only voiceId and panel and keeps the rest.
        this((mask & 1) != 0 ? 0 : taskType, (mask & 2) != 0 ? 0 : voiceId, (mask & 4) != 0 ? 0 : panel, (mask & 8) != 0 ? 0 : tagId, (mask & 16) != 0 ? null : voiceUrl);
    }

    public LoginTask(Parcel parcel) {
        // Starts from all defaults, then overwrites each field in the order writeToParcel uses:
        // taskType, voiceId, panel, tagId, voiceUrl.
        this(0, 0, 0, 0, null, 31, null);
        this.taskType = parcel.readInt();
        this.voiceId = parcel.readInt();
        this.panel = parcel.readInt();
        this.tagId = parcel.readInt();
        this.voiceUrl = parcel.readString();
    }

    public final int getPanel() {
        return this.panel;
    }

    public final int getTagId() {
        return this.tagId;
    }

    public int getTaskType() {
        return this.taskType;
    }

    public final int getVoiceId() {
        return this.voiceId;
    }

    public final String getVoiceUrl() {
        return this.voiceUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setPanel(int panel) {
        this.panel = panel;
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
        // This order must match the Parcel constructor. A new field has to go at the same position
        // in both.
        parcel.writeInt(this.taskType);
        parcel.writeInt(this.voiceId);
        parcel.writeInt(this.panel);
        parcel.writeInt(this.tagId);
        // Written even when null so the reading side stays aligned
        parcel.writeString(this.voiceUrl);
    }

    public static final class CREATOR implements Parcelable.Creator<LoginTask> {
        private CREATOR() {
        }

        public /* synthetic */ CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public LoginTask createFromParcel(Parcel parcel) {
            // The parcel must be positioned at the taskType int that writeToParcel wrote first.
            return new LoginTask(parcel);
        }

        @Override
        public LoginTask[] newArray(int size) {
            return new LoginTask[size];
        }
    }
}
