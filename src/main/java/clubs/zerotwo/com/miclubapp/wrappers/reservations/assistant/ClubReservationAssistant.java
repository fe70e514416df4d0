/*
 * Models one assistant the server offers for a reservation. Jackson fills id and name from
 * IDAuxiliar and Nombre, and toJson writes them back under the same keys. The Parcelable methods
 * carry it between screens, always in the order id, then name.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.assistant;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Assistant (auxiliar) chosen for a reservation; sent back in "ListaAuxiliar" with toJson.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubReservationAssistant implements Parcelable {

    @JsonProperty("IDAuxiliar")
    public String id;
    @JsonProperty("Nombre")
    public String name;

    public ClubReservationAssistant() {}

    public ClubReservationAssistant(Parcel p) {
        readFromParcel(p);
    }

    /**
     * One JSON object with the same keys the server sends; values are inserted as they are.
     */
    public String toJson() {
        // Example: id "7" and name "Pool" give {"IDAuxiliar":"7","Nombre":"Pool"}; a null id is
        // written as "null" in quotes, and a quote inside name is not escaped.
        return "{\"IDAuxiliar\":\"" + id + "\",\"Nombre\":\"" + name + "\"}";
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
     * Any field added to the parcel must be read here at the position it is written, or every
     * later field comes back shifted.
     */
    private void readFromParcel(Parcel p) {
        id = p.readString();
        name = p.readString();
    }

    /**
     * Rebuilds an assistant from an Intent extra through the Parcel constructor.
     */
    public static final Parcelable.Creator<ClubReservationAssistant> CREATOR = new Parcelable.Creator<ClubReservationAssistant>() {
        public ClubReservationAssistant createFromParcel(Parcel in) {
            return new ClubReservationAssistant(in);
        }

        public ClubReservationAssistant[] newArray(int size) {
            return new ClubReservationAssistant[size];
        }
    };
}
