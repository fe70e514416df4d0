/*
 * Describes one bookable element at a given hour, with its availability, occupant text, colors,
 * photo and enrolled members, as Jackson builds it from service JSON. The ClubListable getters
 * expose it to a list cell. The Parcel form writes the strings in one fixed order and the enrolled
 * members last as a typed list, and readFromParcel mirrors that order. Availability is "S"/"N"
 * text that setListableAvailable writes and isListableAvailable reads. The display text passed to
 * setText3 is what getText3 and getAvalaibleText return. avalaibleShowText and cellType are kept
 * out of both JSON and the Parcel.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationMember;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResDateElement implements Parcelable,ClubListable {

    @JsonProperty("IDElemento")
    public String id;
    @JsonProperty("NombreElemento")
    public String name;
    @JsonProperty("Hora")
    public String hour;
    //This could be S or N. Avalaible
    @JsonProperty("Disponible")
    public String available;
    //If is reserved we show here the description of the reservation
    @JsonProperty("Socio")
    public String reservedShowText;
    @JsonProperty("NumeroInvitadoClub")
    public String membersNumber;
    @JsonProperty("NumeroInvitadoExterno")
    public String guestNumber;
    @JsonProperty("GMT")
    public String GMT;
    @JsonProperty("Tee")
    public String tee;
    @JsonProperty("ModalidadEsquiElemento")
    public String modeElement;
    @JsonProperty("IDReserva")
    public String idReservation;
    /**
     * Filled only through setText3 and never parceled, so it is null on a fresh or unparceled
     * instance.
     */
    public String avalaibleShowText;
    //Available spaces number, taken as 0 when it can't be parsed
    @JsonProperty("CuposDisponibles")
    public String spacesAvalaiblesNumber;
    @JsonProperty("IDSocio")
    public String idReservationMember;
    @JsonProperty("ColorLetra")
    public String textColor;
    @JsonProperty("ColorFondo")
    public String bgColor;
    @JsonProperty("Foto")
    public String photo;
    @JsonProperty("PermiteRepeticion")
    public String repeatReservation;
    @JsonProperty("IDDisponibilidad")
    public String idRepeatReservation;
    @JsonProperty("LabelDisponible")
    public String textAvalaible;
    @JsonProperty("MostrarBotonInscritos")
    public String showRegisters;
    @JsonProperty("LabelBotonInscritos")
    public String labelRegisters;
    @JsonProperty("Inscritos")
    public List<ClubReservationMember>memberRegisters;

    //Collections cell type
    private int cellType;

    public ClubResDateElement(){}

    public ClubResDateElement(Parcel p){
        readFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(hour);
        dest.writeString(available);
        dest.writeString(reservedShowText);
        dest.writeString(membersNumber);
        dest.writeString(guestNumber);
        dest.writeString(GMT);
        dest.writeString(tee);
        dest.writeString(modeElement);
        dest.writeString(idReservation);
        dest.writeString(spacesAvalaiblesNumber);
        dest.writeString(idReservationMember);
        dest.writeString(textColor);
        dest.writeString(bgColor);
        dest.writeString(photo);
        dest.writeString(repeatReservation);
        dest.writeString(idRepeatReservation);
        dest.writeString(textAvalaible);
        dest.writeString(showRegisters);
        dest.writeString(labelRegisters);
        dest.writeTypedList(memberRegisters);
    }

    /**
     * The member list is created before readTypedList because that call fills an existing list,
     * building each entry with ClubReservationMember.CREATOR.
     */
    protected void readFromParcel(Parcel p){
        id = p.readString();
        name = p.readString();
        hour = p.readString();
        available = p.readString();
        reservedShowText = p.readString();
        membersNumber = p.readString();
        guestNumber = p.readString();
        GMT = p.readString();
        tee = p.readString();
        modeElement = p.readString();
        idReservation = p.readString();
        spacesAvalaiblesNumber = p.readString();
        idReservationMember = p.readString();
        textColor = p.readString();
        bgColor = p.readString();
        photo = p.readString();
        repeatReservation = p.readString();
        idRepeatReservation = p.readString();
        textAvalaible = p.readString();
        showRegisters = p.readString();
        labelRegisters = p.readString();
        memberRegisters = new ArrayList<ClubReservationMember>();
        p.readTypedList(memberRegisters,ClubReservationMember.CREATOR);
    }

    @Override
    public String getImage() {
        return photo;
    }

    @Override
    public String getText1() {
        return null;
    }

    @Override
    public String getText2() {
        return name;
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
        return avalaibleShowText;
    }

    /**
     * Builds the occupant text from reservedShowText, then modeElement on a new line, skipping
     * empty parts: "A" and "B" give "A\nB", "B" alone gives "\nB", and both empty give "" rather
     * than null.
     */
    @Override
    public String getReservedText() {
        String t = "";
        if (!TextUtils.isEmpty(reservedShowText)){
            t+=reservedShowText;
        }
        if (!TextUtils.isEmpty(modeElement)){
            t+="\n"+modeElement;
        }
        return t;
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
        // Writes the same "S"/"N" text the JSON carries, so isListableAvailable reads the new
        // value by the same rule.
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
        return cellType;
    }

    @Override
    public void setListCellType(int t) {
        cellType = t;
    }

    public static final Parcelable.Creator<ClubResDateElement> CREATOR = new Parcelable.Creator<ClubResDateElement>() {
        public ClubResDateElement createFromParcel(Parcel in) {
            return new ClubResDateElement(in);
        }

        public ClubResDateElement[] newArray(int size) {
            return new ClubResDateElement[size];
        }
    };

    //Other methods
    public String getSummaryDescrition(){
        return name;
    }

    public String getId() {
        return id;
    }

    /**
     * Parses the count text: "3" gives 3 and "-2" gives -2. Null, "", "3.5" or a value past int
     * range make parseInt throw, and the catch returns 0.
     */
    public int getAvalaibleSpaces(){
        int aviable=0;
        try {
            aviable = Integer.parseInt(spacesAvalaiblesNumber);
        }catch (Exception e){
            aviable = 0;
        }
        return aviable;

    }

    /**
     * Null or empty means the registrations button is not shown; only "S" in either case allows
     * it.
     */
    public boolean isShowRegistersAllow(){
        if (TextUtils.isEmpty(showRegisters)){
            return false;
        }
        return showRegisters.equalsIgnoreCase("S");
    }
}
