/*
 * Represents one guest attached to a reservation, mapped from JSON by Jackson and passed as a
 * Parcelable, with isExternal separating outside guests from club-member guests by the type text.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMyReservationGuest implements Parcelable{

    @JsonProperty("IDReservaGeneralInvitado")
    public String idGuestReservation;
    @JsonProperty("IDSocio")
    public String idMember;
    @JsonProperty("NombreSocio")
    public String nameMemberGuest;
    @JsonProperty("NombreExterno")
    public String nameExternGuest;
    @JsonProperty("TipoInvitado")
    public String guestType;
    /**
     * Neither mapped from JSON nor written to the Parcel, so it starts false and is false again in
     * any copy read back.
     */
    public boolean assistReservation;

    public ClubMyReservationGuest(){}

    public ClubMyReservationGuest(Parcel p){
        readFromParcel(p);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(idGuestReservation);
        p.writeString(idMember);
        p.writeString(nameMemberGuest);
        p.writeString(nameExternGuest);
        p.writeString(guestType);
    }

    private void readFromParcel(Parcel p){
        idGuestReservation = p.readString();
        idMember = p.readString();
        nameMemberGuest = p.readString();
        nameExternGuest = p.readString();
        guestType = p.readString();
    }

    public static final Creator<ClubMyReservationGuest> CREATOR = new Creator<ClubMyReservationGuest>() {
        @Override
        public ClubMyReservationGuest createFromParcel(Parcel in) {
            return new ClubMyReservationGuest(in);
        }

        @Override
        public ClubMyReservationGuest[] newArray(int size) {
            return new ClubMyReservationGuest[size];
        }
    };


    public boolean isExternal(){
       if (TextUtils.isEmpty(guestType)){
           //Guests without a type are taken as external
           return true;
       }
        // The match is case-sensitive: only "Externo" counts as external here, so "externo" or any
        // other non-empty type returns false.
        return guestType.equals("Externo");
    }
}
