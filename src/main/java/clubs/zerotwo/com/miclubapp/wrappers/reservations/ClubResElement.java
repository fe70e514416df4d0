/*
 * Describes one reservable element (name, occupant text, guest counts, tee, availability and
 * repeat data), built by Jackson from service JSON, shown in a list cell through ClubListable and
 * passed as a Parcelable. writeToParcel and readFromParcel share one order that differs from the
 * order the fields are declared in, so both must be edited together. Availability is "S"/"N" text
 * that setListableAvailable writes and isListableAvailable reads.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResElement implements Parcelable,ClubListable {

    @JsonProperty("IDElemento")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    //If is reserved we show here the description of the reservation
    @JsonProperty("Socio")
    public String reservedShowText;
    @JsonProperty("NumeroInvitadoClub")
    public String membersNumber;
    @JsonProperty("NumeroInvitadoExterno")
    public String guestNumber;
    @JsonProperty("Tee")
    public String tee;
    //This could be S or N. Avalaible
    @JsonProperty("Disponible")
    public String available;
    /**
     * Set only through setText3; never mapped from JSON nor parceled.
     */
    public String avalaibleShowText;

    @JsonProperty("Foto")
    public String photo;
    @JsonProperty("PermiteRepeticion")
    public String repeatReservation;
    @JsonProperty("IDDisponibilidad")
    public String idRepeatReservation;
     @JsonProperty("IDReserva")
    public String idReservation;

    public ClubResElement(){}

    public ClubResElement(Parcel p){
        readFromParcel(p);
    }

    /**
     * Only the name is set; every other field, including available, starts null, so
     * isListableAvailable reports false until a flag is set.
     */
    public ClubResElement(String name){
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(reservedShowText);
        dest.writeString(available);
        dest.writeString(membersNumber);
        dest.writeString(guestNumber);
        dest.writeString(repeatReservation);
        dest.writeString(idRepeatReservation);
        dest.writeString(tee);
        dest.writeString(idReservation);
        dest.writeString(photo);
    }

    protected void readFromParcel(Parcel p){
        id = p.readString();
        name = p.readString();
        reservedShowText = p.readString();
        available = p.readString();
        membersNumber = p.readString();
        guestNumber = p.readString();
        repeatReservation = p.readString();
        idRepeatReservation = p.readString();
        tee = p.readString();
        idReservation = p.readString();
        photo = p.readString();
    }

    @Override
    public String getImage() {
        return photo;
    }

    @Override
    public String getText1() {
        return name;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public String getText3() {
        return avalaibleShowText;
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return reservedShowText;
    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean all) {
       // Stores the same "S"/"N" text that the JSON carries, so isListableAvailable reads it by
       // the same rule.
       available = all?"S":"N";
    }

    @Override
    public void setButton2Text(String t) {

    }

    @Override
    public boolean isListableAvailable() {
        // Null or empty counts as unavailable; otherwise "S" in either case means available.
        if (TextUtils.isEmpty(available)){
            return false;
        }
        return available.equalsIgnoreCase("S");
    }


    @Override
    public void setText3(String t) {
        avalaibleShowText = t;
    }

    @Override
    public int getListCellType() {
        // Always 0, and setListCellType discards its value, so every instance reports the same
        // cell type.
        return 0;
    }

    @Override
    public void setListCellType(int t) {

    }

    public static final Parcelable.Creator<ClubResElement> CREATOR = new Parcelable.Creator<ClubResElement>() {
        public ClubResElement createFromParcel(Parcel in) {
            return new ClubResElement(in);
        }

        public ClubResElement[] newArray(int size) {
            return new ClubResElement[size];
        }
    };


    //Other methods
    public String getSummaryDescrition(){
        // Appends the tee after a space when present: name "Cancha" with tee "10" gives "Cancha
        // 10", and with an empty tee the name comes back alone.
        String name = this.name;
        if (!TextUtils.isEmpty(tee)){
            name += " "+tee;
        }

        return name;
    }

    public String getId() {
        return id;
    }
}
