/*
 * Holds one room as read from JSON and passed between screens as a Parcel. writeToParcel and
 * readFromParcel keep its three string fields in the same order. isAllowAditional turns the text
 * flag into a boolean.
 */
package clubs.zerotwo.com.miclubapp.wrappers.hotel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A room of a tower. Its size is the room capacity as text, and the additional flag tells whether
 * one more guest may be added.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubRoom implements Parcelable {
    @JsonProperty("IDHabitacion")
    public String id;
    /**
     * Kept as text; nothing in this class parses it into a number.
     */
    @JsonProperty("CapacidadHabitacion")
    public String size;
    @JsonProperty("AdicionalHabitacion")
    public String allowAditional;

    /**
     * Delegates to the Parcel constructor, so the read order stays in readFromParcel alone.
     */
    public static final Creator<ClubRoom> CREATOR = new Creator<ClubRoom>() {
        @Override
        public ClubRoom createFromParcel(Parcel in) {
            return new ClubRoom(in);
        }

        @Override
        public ClubRoom[] newArray(int size) {
            return new ClubRoom[size];
        }
    };

    /**
     * Used by Jackson before it sets the public fields.
     */
    public ClubRoom() {
        //required Constructor
    }

    public ClubRoom(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match readFromParcel field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, size, allowAditional; changing it in only one of the two methods swaps
        // values after a Parcel round trip.
        dest.writeString(id);
        dest.writeString(size);
        dest.writeString(allowAditional);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        size = in.readString();
        allowAditional = in.readString();
    }

    /**
     * Only "S" in any case allows the additional guest; null or empty means no.
     */
    public boolean isAllowAditional() {
        if (TextUtils.isEmpty(allowAditional)) {
            return false;
        }
        // Any other non-empty value, such as "N", gives false.
        return allowAditional.equalsIgnoreCase("S");
    }
}
