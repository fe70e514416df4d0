/*
 * Holds one hotel guest. Jackson reads it from JSON, the guest screens build it through the
 * constructors, or it is rebuilt from a Parcel when passed between screens. writeToParcel and
 * readFromParcel handle the nine string fields in one fixed order, so a new field must go at the
 * same place in both. getId gives a key that is never null. The ClubListable getters feed a plain
 * list cell with the full name on the third line and the document number on the fourth.
 */
package clubs.zerotwo.com.miclubapp.wrappers.hotel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A hotel guest: an external guest registered by the member, or a companion of a reservation,
 * which may be another member (typeGuest "Socio") or an external guest (typeGuest "Externo").
 * Passed between the hotel screens as a Parcelable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubHotelGuess implements ClubListable, Parcelable {

    /**
     * The member's guest list sends "IDInvitadoHotel"; a reservation's companions send
     * "IDReservaHotelInvitado".
     */
    @JsonAlias({"IDInvitadoHotel", "IDReservaHotelInvitado"})
    public String id;
    /**
     * Set for a member companion; getId falls back to it when id is empty.
     */
    @JsonProperty("IDSocioInvitado")
    public String idGuestMember;
    @JsonProperty("IDReserva")
    public String idReservation;
    /**
     * Only carried through JSON and the Parcel; no method in this class reads it.
     */
    @JsonProperty("TipoInvitado")
    public String typeGuest;
    @JsonProperty("Documento")
    public String documentNumber;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Apellido")
    public String lastName;
    @JsonProperty("Email")
    public String email;
    /**
     * Kept as text and read only through isYounger.
     */
    @JsonProperty("MenorEdad")
    public String minorAge;

    /**
     * Rebuilds guests by delegating to the Parcel constructor, so the read order lives only in
     * readFromParcel.
     */
    public static final Creator<ClubHotelGuess> CREATOR = new Creator<ClubHotelGuess>() {
        @Override
        public ClubHotelGuess createFromParcel(Parcel in) {
            return new ClubHotelGuess(in);
        }

        @Override
        public ClubHotelGuess[] newArray(int size) {
            return new ClubHotelGuess[size];
        }
    };

    /**
     * Used by Jackson, which sets the public fields after creating the object.
     */
    public ClubHotelGuess() {
        //required Constructor
    }

    public ClubHotelGuess(Parcel in) {
        readFromParcel(in);
    }

    /**
     * A member taken as companion: only the member id is known.
     */
    public ClubHotelGuess(String idMember) {
        // Every other field stays null, so getText3 gives "" and getId returns this member id.
        this.idGuestMember = idMember;
    }

    /**
     * A reservation head typed in the guest form, known only by name.
     */
    public ClubHotelGuess(String name, String lastName) {
        this.name = name;
        this.lastName = lastName;
    }

    /**
     * An external guest just registered through the guest form.
     */
    public ClubHotelGuess(String id, String documentNumber, String name, String lastName, String email, String minorAge) {
        // idGuestMember, idReservation and typeGuest stay null for a guest built this way.
        this.id = id;
        this.documentNumber = documentNumber;
        this.name = name;
        this.lastName = lastName;
        this.email = email;
        this.minorAge = minorAge;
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
        // A Parcel has no field names, so a field written out of step with readFromParcel shifts
        // every later value into the wrong field.
        dest.writeString(id);
        dest.writeString(idGuestMember);
        dest.writeString(idReservation);
        dest.writeString(typeGuest);
        dest.writeString(documentNumber);
        dest.writeString(name);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(minorAge);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        idGuestMember = in.readString();
        idReservation = in.readString();
        typeGuest = in.readString();
        documentNumber = in.readString();
        name = in.readString();
        lastName = in.readString();
        email = in.readString();
        minorAge = in.readString();
    }

    /**
     * Identity used to avoid adding the same guest twice: the guest id, or the member id for a
     * member companion; "" when neither is known, so it is never null.
     */
    public String getId() {
        // TextUtils.isEmpty treats null and "" alike, so an empty id also falls through to the
        // member id.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // With id null and idGuestMember "7" the result is "7"; with both null it is "".
        return idGuestMember != null ? idGuestMember : "";
    }

    /**
     * Only "S" in any case marks a minor.
     */
    public boolean isYounger() {
        if (TextUtils.isEmpty(minorAge)) {
            return false;
        }
        // equalsIgnoreCase also accepts "s"; values such as "N" or "Si" give false.
        return minorAge.equalsIgnoreCase("S");
    }

    @Override
    public String getText1() {
        return null;
    }

    @Override
    public String getText2() {
        return null;
    }

    /**
     * Full name, e.g. "Ana Perez"; a missing part is left out.
     */
    @Override
    public String getText3() {
        // Each part is trimmed before joining: name " Ana " and lastName "Perez " give "Ana
        // Perez". With name null the result is "Perez", and with both missing it is "".
        String fullName = TextUtils.isEmpty(name) ? "" : name.trim();
        if (!TextUtils.isEmpty(lastName)) {
            fullName = TextUtils.isEmpty(fullName) ? lastName.trim() : fullName + " " + lastName.trim();
        }
        return fullName;
    }

    /**
     * Ignored; the third line is always derived from name and lastName.
     */
    @Override
    public void setText3(String text) {

    }

    @Override
    public String getText4() {
        // The document number becomes the fourth line of the cell and may be null.
        return documentNumber;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String text) {

    }

    @Override
    public boolean isButton2Available() {
        // Always true, so every guest cell offers its second button.
        return true;
    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    @Override
    public boolean isListableAvailable() {
        // Always true; setListableAvailable cannot change it.
        return true;
    }

    @Override
    public void setListableAvailable(boolean value) {

    }

    @Override
    public int getListCellType() {
        // Every guest is drawn as an ordinary cell, never as a header.
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int type) {

    }
}
