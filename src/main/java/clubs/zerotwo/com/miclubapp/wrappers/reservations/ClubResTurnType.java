/*
 * Holds one reservation type offered for a turn. Jackson reads it from the server's JSON and drops
 * unknown keys. It moves between screens as a Parcelable: the parcel holds id, then name, and the
 * CREATOR rebuilds it through the Parcel constructor.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reservation type the member picks for a turn; its id is sent as IDTipoReserva.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResTurnType implements Parcelable {

    @JsonProperty("IDTipoReserva")
    public String id;
    @JsonProperty("Nombre")
    public String name;

    public ClubResTurnType() {}

    /**
     * Reads the fields in the same order that writeToParcel wrote them.
     */
    public ClubResTurnType(Parcel p) {
        readFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * Either string may be null; readString gives back the null that writeString stored.
     */
    private void readFromParcel(Parcel p) {
        id = p.readString();
        name = p.readString();
    }

    /**
     * Android uses this to rebuild the object from an Intent or Bundle; newArray only allocates
     * empty slots.
     */
    public static final Parcelable.Creator<ClubResTurnType> CREATOR = new Parcelable.Creator<ClubResTurnType>() {
        public ClubResTurnType createFromParcel(Parcel in) {
            return new ClubResTurnType(in);
        }

        public ClubResTurnType[] newArray(int size) {
            return new ClubResTurnType[size];
        }
    };
}
