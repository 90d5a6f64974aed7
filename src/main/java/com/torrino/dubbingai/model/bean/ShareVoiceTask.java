/*
 * Parcelable bundle of a voice id, an avatar string and a voice name. Defaults are 0 and empty
 * strings rather than null. Reading from a parcel keeps that rule by turning a null string into
 * "". The parcel layout is the int id, then the avatar, then the name.
 */
package com.torrino.dubbingai.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ShareVoiceTask implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    private String avatar;
    private int voiceId;
    private String voiceName;

    public ShareVoiceTask() {
        // Mask 7 sets all three bits, so every field starts at its default.
        this(0, null, null, 7, null);
    }

    public ShareVoiceTask(int voiceId, String avatar, String voiceName) {
        this.voiceId = voiceId;
        this.avatar = avatar;
        this.voiceName = voiceName;
    }

    // Each set bit in mask replaces the matching argument with its default value
    public /* synthetic */ ShareVoiceTask(int voiceId, String avatar, String voiceName, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask 7 (binary 111) replaces all three arguments, giving 0, "", "". Mask 2 replaces only
        // the avatar.
        this((mask & 1) != 0 ? 0 : voiceId, (mask & 2) != 0 ? "" : avatar, (mask & 4) != 0 ? "" : voiceName);
    }

    public ShareVoiceTask(Parcel parcel) {
        this(0, null, null, 7, null);
        this.voiceId = parcel.readInt();
        String avatarString = parcel.readString();
        // A null avatar, for example after setAvatar(null) on the writing side, becomes "". So
        // right after rebuilding, getAvatar returns a string rather than null.
        this.avatar = avatarString == null ? "" : avatarString;
        String voiceNameString = parcel.readString();
        this.voiceName = voiceNameString == null ? "" : voiceNameString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final int getVoiceId() {
        return this.voiceId;
    }

    public final String getVoiceName() {
        return this.voiceName;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public final void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.voiceId);
        // Either string may be null here. writeString accepts null, and the Parcel constructor
        // maps it back to "".
        parcel.writeString(this.avatar);
        parcel.writeString(this.voiceName);
    }

    public static final class CREATOR implements Parcelable.Creator<ShareVoiceTask> {
        private CREATOR() {
        }

        public /* synthetic */ CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public ShareVoiceTask createFromParcel(Parcel parcel) {
            // The parcel must be positioned at the id int that writeToParcel wrote first.
            return new ShareVoiceTask(parcel);
        }

        @Override
        public ShareVoiceTask[] newArray(int size) {
            return new ShareVoiceTask[size];
        }
    }
}
