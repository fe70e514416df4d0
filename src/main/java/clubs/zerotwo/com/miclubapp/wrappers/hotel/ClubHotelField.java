/*
 * Holds a form field name from the key Campo plus valueSelected, the user's input. Both travel
 * through a Parcel, so the typed value survives being passed between components. The field is
 * written before valueSelected and read back in the same order.
 */
package clubs.zerotwo.com.miclubapp.wrappers.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A field of the hotel guest form. The label is both the hint and the parameter name sent with
 * the reservation; valueSelected holds what the user typed and has no JSON key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubHotelField implements Parcelable {
    @JsonProperty("Campo")
    public String field;
    /**
     * Null until the form code sets it. writeToParcel includes it, so the input is kept when the
     * object is parcelled.
     */
    public String valueSelected;

    public static final Creator<ClubHotelField> CREATOR = new Creator<ClubHotelField>() {
        @Override
        public ClubHotelField createFromParcel(Parcel in) {
            return new ClubHotelField(in);
        }

        @Override
        public ClubHotelField[] newArray(int size) {
            return new ClubHotelField[size];
        }
    };

    public ClubHotelField() {
        //required Constructor
    }

    public ClubHotelField(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(field);
        dest.writeString(valueSelected);
    }

    private void readFromParcel(Parcel in) {
        field = in.readString();
        valueSelected = in.readString();
    }
}
