/*
 * Parcelable holder for one int success code. Its parcel holds only that int, which writeToParcel
 * writes and the Parcel constructor reads back through CREATOR.
 */
package com.torrino.dubbingai.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VCResult implements Parcelable {
    public static final CREATOR CREATOR = new CREATOR(null);
    private int success;

    public VCResult() {
    }

    /**
     * A fresh instance has success 0 until this read replaces it.
     */
    public VCResult(Parcel parcel) {
        this();
        this.success = parcel.readInt();
    }

    public final int getSuccess() {
        return this.success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setSuccess(int success) {
        this.success = success;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.success);
    }

    public static final class CREATOR implements Parcelable.Creator<VCResult> {
        private CREATOR() {
        }

        public /* synthetic */ CREATOR(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @Override
        public VCResult createFromParcel(Parcel parcel) {
            // The parcel must be positioned at the int that writeToParcel wrote.
            return new VCResult(parcel);
        }

        @Override
        public VCResult[] newArray(int size) {
            return new VCResult[size];
        }
    }
}
