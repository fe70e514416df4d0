/*
 * Reservation form field read from JSON and made Parcelable, so it can travel between screens.
 * valueSelected starts as the server's ValorActual and is overwritten with the member's input. The
 * three strings are written and read in the same order.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Form field of a reservation service; valueSelected holds what the member typed and is sent in
 * "Campos".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResField implements Parcelable {

    @JsonProperty("IDCampoReserva")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("ValorActual")
    public String valueSelected;

    public ClubResField() {}

    /**
     * Used only by CREATOR; it restores the fields through readFromParcel.
     */
    public ClubResField(Parcel p) {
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
        dest.writeString(valueSelected);
    }

    private void readFromParcel(Parcel p) {
        // Reads id, name, valueSelected in the same sequence writeToParcel writes them.
        id = p.readString();
        name = p.readString();
        valueSelected = p.readString();
    }

    /**
     * Typed Creator that Android uses to rebuild fields and arrays of them.
     */
    public static final Parcelable.Creator<ClubResField> CREATOR = new Parcelable.Creator<ClubResField>() {
        public ClubResField createFromParcel(Parcel in) {
            return new ClubResField(in);
        }

        public ClubResField[] newArray(int size) {
            return new ClubResField[size];
        }
    };
}
