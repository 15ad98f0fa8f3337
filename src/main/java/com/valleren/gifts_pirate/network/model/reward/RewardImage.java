/*
 * Holds six image strings for one reward, each read from a JSON key whose leading number grows
 * from the smallest (verySmall) to the largest (veryBig). The class is Parcelable so it can travel
 * inside a Reward. writeToParcel and the Parcel constructor handle the six strings in the same
 * order, and they must stay in step because a Parcel is read back by position.
 */
package com.valleren.gifts_pirate.network.model.reward;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RewardImage implements Parcelable {

    @SerializedName("80w-326ppi")
    private String verySmall;
    @SerializedName("130w-326ppi")
    private String small;
    @SerializedName("200w-326ppi")
    private String littleMiddle;
    @SerializedName("278w-326ppi")
    private String middle;
    @SerializedName("300w-326ppi")
    private String big;
    @SerializedName("1200w-326ppi")
    private String veryBig;

    /**
     * Sets all six sizes in one call. The arguments run in the same order as the fields, from
     * smallest to largest.
     */
    public RewardImage(String verySmall, String small, String littleMiddle, String middle, String big, String veryBig) {
        this.verySmall = verySmall;
        this.small = small;
        this.littleMiddle = littleMiddle;
        this.middle = middle;
        this.big = big;
        this.veryBig = veryBig;
    }

    public String getVerySmall() {
        return verySmall;
    }

    public String getSmall() {
        return small;
    }

    public String getLittleMiddle() {
        return littleMiddle;
    }

    public String getMiddle() {
        return middle;
    }

    public String getBig() {
        return big;
    }

    public String getVeryBig() {
        return veryBig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any reorder here needs the same reorder in the Parcel constructor below. Otherwise sizes
        // come back swapped, for example the small string read into verySmall.
        dest.writeString(this.verySmall);
        dest.writeString(this.small);
        dest.writeString(this.littleMiddle);
        dest.writeString(this.middle);
        dest.writeString(this.big);
        dest.writeString(this.veryBig);
    }

    protected RewardImage(Parcel in) {
        this.verySmall = in.readString();
        this.small = in.readString();
        this.littleMiddle = in.readString();
        this.middle = in.readString();
        this.big = in.readString();
        this.veryBig = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild RewardImage instances, including when Reward
     * calls readParcelable.
     */
    public static final Parcelable.Creator<RewardImage> CREATOR = new Parcelable.Creator<RewardImage>() {
        @Override
        public RewardImage createFromParcel(Parcel source) {
            return new RewardImage(source);
        }

        @Override
        public RewardImage[] newArray(int size) {
            return new RewardImage[size];
        }
    };
}
