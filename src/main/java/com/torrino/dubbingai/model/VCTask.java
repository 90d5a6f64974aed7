/*
 * Parcelable holder for a single voice id. It can be built with an id, with the default 0, or from
 * a parcel whose only content is that id as an int.
 */
package com.torrino.dubbingai.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VCTask implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    private int voiceId;

    public VCTask() {
        // Mask 1 selects the default, so the no-argument instance has voiceId 0.
        this(0, 1, null);
    }

    public VCTask(int voiceId) {
        this.voiceId = voiceId;
    }

    // Bit 0 of mask replaces voiceId with its default value
    public /* synthetic */ VCTask(int voiceId, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // With mask 1 the argument is ignored and 0 is used. Mask 0 keeps the argument, so calling
        // it with 5 and mask 0 gives voiceId 5.
        this((mask & 1) != 0 ? 0 : voiceId);
    }

    public VCTask(Parcel parcel) {
        // The default 0 is set first, then replaced by the single int that writeToParcel wrote.
        this(0, 1, null);
        this.voiceId = parcel.readInt();
    }

    public final int getVoiceId() {
        return this.voiceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.voiceId);
    }

    public static final class CREATOR implements Parcelable.Creator<VCTask> {
        private CREATOR() {
        }

        public /* synthetic */ CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public VCTask createFromParcel(Parcel parcel) {
            return new VCTask(parcel);
        }

        @Override
        public VCTask[] newArray(int size) {
            return new VCTask[size];
        }
    }
}
