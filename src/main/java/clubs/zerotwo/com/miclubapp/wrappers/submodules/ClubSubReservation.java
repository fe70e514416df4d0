/*
 * Carries one reservation service of a submodule. Jackson fills the three strings from the server
 * response, and the Parcelable methods write them to a parcel and read them back, so another
 * component can receive the object. The parcel holds the strings in a fixed order: id, then name,
 * then icon.
 */
package clubs.zerotwo.com.miclubapp.wrappers.submodules;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reservation service offered by a submodule; opening it starts the reservation of that service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubSubReservation implements Parcelable {
    @JsonProperty("IDServicio")
    public String idService;
    @JsonProperty("NombreServicio")
    public String nameService;
    @JsonProperty("Icono")
    public String iconService;

    public ClubSubReservation() {
    }

    /**
     * Delegates to readFromParcel, so the read order lives in one place, next to writeToParcel.
     */
    public ClubSubReservation(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idService);
        dest.writeString(nameService);
        dest.writeString(iconService);
    }

    /**
     * Any of the three strings may be null. Parcel writes and reads null strings, so a missing
     * icon or name survives the round trip as null.
     */
    private void readFromParcel(Parcel in) {
        idService = in.readString();
        nameService = in.readString();
        iconService = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild single instances and arrays.
     */
    public static final Creator<ClubSubReservation> CREATOR = new Creator<ClubSubReservation>() {
        @Override
        public ClubSubReservation createFromParcel(Parcel in) {
            return new ClubSubReservation(in);
        }

        @Override
        public ClubSubReservation[] newArray(int size) {
            return new ClubSubReservation[size];
        }
    };
}
