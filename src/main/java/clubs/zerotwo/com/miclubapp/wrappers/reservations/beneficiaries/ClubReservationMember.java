/*
 * Maps a member from the server's JSON: id, name, the reservation id and, in the beneficiaries
 * answer, the list of beneficiaries. It is Parcelable so screens can pass it in an Intent. The
 * parcel holds only the three strings, in the order id, name, idReservation, so writeToParcel and
 * readFromParcel must change together.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Member of a reservation: a registered member of a slot ("Inscritos"), or the member whose
 * beneficiaries are asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubReservationMember implements Parcelable {

    @JsonProperty("IDSocio")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("IDReserva")
    public String idReservation;
    /**
     * ClubReservationBeneficiary does not implement Parcelable, so this list is not written with
     * the three strings below.
     */
    @JsonProperty("Beneficiarios")
    public List<ClubReservationBeneficiary> beneficiaries;

    public ClubReservationMember() {}

    public ClubReservationMember(Parcel p) {
        readFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must match readFromParcel. beneficiaries only comes in the beneficiaries answer
     * and is not written, so it is null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(idReservation);
    }

    /**
     * Reads the three strings in the order writeToParcel wrote them; a field added to one method
     * must be added at the same position in the other.
     */
    private void readFromParcel(Parcel p) {
        id = p.readString();
        name = p.readString();
        idReservation = p.readString();
    }

    public static final Parcelable.Creator<ClubReservationMember> CREATOR = new Parcelable.Creator<ClubReservationMember>() {
        public ClubReservationMember createFromParcel(Parcel in) {
            return new ClubReservationMember(in);
        }

        public ClubReservationMember[] newArray(int size) {
            return new ClubReservationMember[size];
        }
    };
}
