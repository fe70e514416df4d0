/*
 * Holds one delivery pay form text, parsed by Jackson and passed between screens through Parcel.
 */
package clubs.zerotwo.com.miclubapp.wrappers.deliveries;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A pay form accepted on delivery; its text is listed to the user and posted as chosen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DelPayType implements Parcelable {

    @JsonProperty("FormaPago")
    public String payType;

    /**
     * Rebuilds pay forms from a parcel, singly or as arrays.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public DelPayType createFromParcel(Parcel in) {
            return new DelPayType(in);
        }

        @Override
        public DelPayType[] newArray(int size) {
            return new DelPayType[size];
        }
    };

    /**
     * Used by Jackson, which then sets payType.
     */
    public DelPayType() {
    }

    /**
     * Used by CREATOR on a parcel written by writeToParcel, which holds the one string.
     */
    public DelPayType(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single string is all that readFromParcel reads back.
        dest.writeString(payType);
    }

    private void readFromParcel(Parcel in) {
        payType = in.readString();
    }
}
