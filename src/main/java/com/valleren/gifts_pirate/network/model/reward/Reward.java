/*
 * Describes one redeemable reward read from JSON, made Parcelable so it can be passed between
 * Android components. Its images sit in a nested RewardImage, which is also Parcelable.
 * writeToParcel and the Parcel constructor must handle the same six fields in the same order,
 * because a Parcel is read back by position.
 */
package com.valleren.gifts_pirate.network.model.reward;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Reward implements Parcelable {
    public static final String TANGO_CARD_PROVIDER = "tangocard";
    public static final String PAY_PAL_PROVIDER = "paypal";

    @SerializedName("utid")
    private String utid;
    @SerializedName("redeem_percent")
    private String redeemPercent;
    @SerializedName("redeem_percent_left")
    private int redeemPercentLeft;
    @SerializedName("imageUrls")
    private RewardImage imageUrls;
    @SerializedName("faceValue")
    private float faceValue;
    @SerializedName("provider")
    private String provider;

    public String getUtid() {
        return utid;
    }

    public String getRedeemPercent() {
        return redeemPercent;
    }

    public int getRedeemPercentLeft() {
        return redeemPercentLeft;
    }

    public RewardImage getImageUrls() {
        return imageUrls;
    }

    public float getFaceValue() {
        return faceValue;
    }

    /**
     * The constant is on the left of equals, so a null provider gives false instead of throwing.
     */
    public boolean isPayPalCard() {
        return PAY_PAL_PROVIDER.equals(provider);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.utid);
        dest.writeString(this.redeemPercent);
        dest.writeInt(this.redeemPercentLeft);
        // writeParcelable records the class of the image, and the reader passes RewardImage's
        // class loader so it can resolve that class. A null image comes back as null.
        dest.writeParcelable(this.imageUrls, flags);
        dest.writeFloat(this.faceValue);
        dest.writeString(this.provider);
    }

    public Reward() {
    }

    protected Reward(Parcel in) {
        this.utid = in.readString();
        this.redeemPercent = in.readString();
        this.redeemPercentLeft = in.readInt();
        this.imageUrls = in.readParcelable(RewardImage.class.getClassLoader());
        this.faceValue = in.readFloat();
        this.provider = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild a Reward from a Parcel. newArray returns an
     * array filled with nulls.
     */
    public static final Parcelable.Creator<Reward> CREATOR = new Parcelable.Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel source) {
            return new Reward(source);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };
}
