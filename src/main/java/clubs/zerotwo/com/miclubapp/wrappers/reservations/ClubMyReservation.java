/*
 * Holds one of the member's reservations, filled by Jackson from the service's JSON keys and
 * passed between Android components as a Parcelable. It also feeds a list cell through the
 * ClubListable getters. writeToParcel and readFromParcel walk the same fixed sequence of fields,
 * so the two must change together. Associated reservations nest inside, rebuilt with this class's
 * own CREATOR. Text flags from the service count as yes only when they equal "S" in either case.
 * posRes, isGroup and cellType are set by callers, not by JSON.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.assistant.ClubReservationAssistant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, so extra service fields do not
 * stop parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMyReservation implements Parcelable,ClubListable{
    @JsonProperty("IDSocio")
    public String idMember;
    @JsonProperty("IDServicio")
    public String idService;
    @JsonProperty("Icono")
    public String icon;
    @JsonProperty("IDReserva")
    public String idReservation;
    @JsonProperty("NombreServicio")
    public String nameService;
    @JsonProperty("NombreElemento")
    public String nameElement;
    @JsonProperty("Fecha")
    public String date;
    @JsonProperty("Hora")
    public String hour;
    @JsonProperty("Tee")
    public String tee;
    @JsonProperty("Modalidad")
    public String mode;
    @JsonProperty("Auxiliar")
    public String assistant;
    @JsonProperty("TipoAuxiliar")
    public String assistantType;
    @JsonProperty("ListaAuxiliar")
    public List<ClubReservationAssistant> listAssistant;
    @JsonProperty("ReservaAsociada")
    public List<ClubMyReservation> associatedReservations;
    @JsonProperty("NumeroInvitadoExterno")
    public String numMaxExternalGuest;
    @JsonProperty("NumeroInvitadoClub")
    public String numMaxClubGuest;
    @JsonProperty("Beneficiario")
    public String beneficiary;
    @JsonProperty("IDReservaGeneralInvitado")
    public String idGuestReservation;
    @JsonProperty("InvitadoPor")
    public String guestedBy;
    @JsonProperty("Invitados")
    public List<ClubMyReservationGuest> guests;
    @JsonProperty("CantidadInvitadoSalon")
    public String guestNumPlace;
    @JsonProperty("MensajeTransaccion")
    public String transactionMessage;
    @JsonProperty("FechaTransaccion")
    public String dateTransactionPay;
    @JsonProperty("Socio")
    public String nameMember;
    @JsonProperty("LabelElementoSocio")
    public String labelMemberGuestRes;
    @JsonProperty("LabelElementoExterno")
    public String labelExternalGuestRes;
    @JsonProperty("PermiteListaEsperaAuxiliar")
    public String allowWaitingListAssistans;
    @JsonProperty("PermiteEditarAuxiliar")
    public String allowEditAssistant;
    @JsonProperty("MultipleAuxiliar")
    public String multipleAssistant;
    @JsonProperty("LabelAuxiliar")
    public String assistantText;
    @JsonProperty("LabelEncabezadoInvitados")
    public String labelGuestHeader;


    /**
     * Set by callers and carried through the Parcel; nothing in this class reads it.
     */
    public int posRes;
    /**
     * Switches getText1 to the invited-by header; in the Parcel it travels as an int, 1 for true
     * and 0 for false.
     */
    public boolean isGroup;
    //Collections cell type
    private int cellType;

    public ClubMyReservation(){}

    public ClubMyReservation(Parcel p){
        readFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p,int flags){
        p.writeString(idMember);
        p.writeString(idService);
        p.writeString(icon);
        p.writeString(idReservation);
        p.writeString(nameService);
        p.writeString(nameElement);
        p.writeString(date);
        p.writeString(hour);
        p.writeString(tee);
        p.writeString(mode);
        p.writeString(assistant);
        p.writeString(assistantType);
        // Each nested reservation is written through its own writeToParcel, so the nested entries
        // repeat this same layout.
        p.writeTypedList(associatedReservations);
        p.writeString(numMaxExternalGuest);
        p.writeString(numMaxClubGuest);
        p.writeString(beneficiary);
        // isGroup is stored as an int because this sequence writes no boolean directly;
        // readFromParcel turns 1 back into true and anything else into false.
        p.writeInt(isGroup?1:0);
        p.writeString(idGuestReservation);
        p.writeString(guestedBy);
        p.writeString(guestNumPlace);
        p.writeString(transactionMessage);
        p.writeString(dateTransactionPay);
        p.writeString(nameMember);
        p.writeString(labelMemberGuestRes);
        p.writeString(labelExternalGuestRes);
        p.writeString(allowWaitingListAssistans);
        p.writeString(allowEditAssistant);
        p.writeString(multipleAssistant);
        p.writeString(assistantText);
        p.writeInt(posRes);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; moving or dropping one read shifts every
     * later field onto the wrong value.
     */
    private void readFromParcel(Parcel p){
        idMember = p.readString();
        idService = p.readString();
        icon = p.readString();
        idReservation = p.readString();
        nameService = p.readString();
        nameElement = p.readString();
        date = p.readString();
        hour = p.readString();
        tee = p.readString();
        mode = p.readString();
        assistant = p.readString();
        assistantType = p.readString();
        // readTypedList fills an existing list, so an empty one is created first and then filled
        // using CREATOR for each nested reservation.
        associatedReservations = new ArrayList<ClubMyReservation>();
        p.readTypedList(associatedReservations, CREATOR);
        numMaxExternalGuest = p.readString();
        numMaxClubGuest = p.readString();
        beneficiary = p.readString();
        isGroup = p.readInt()==1;
        idGuestReservation = p.readString();
        guestedBy = p.readString();
        guestNumPlace = p.readString();
        transactionMessage = p.readString();
        dateTransactionPay = p.readString();
        nameMember = p.readString();
        labelMemberGuestRes = p.readString();
        labelExternalGuestRes = p.readString();
        allowWaitingListAssistans = p.readString();
        allowEditAssistant = p.readString();
        multipleAssistant = p.readString();
        assistantText = p.readString();
        posRes = p.readInt();
    }

    @Override
    public String getImage() {
        return icon;
    }

    @Override
    public String getText1() {

        // For a reservation held as a guest, guestedBy "G" gives "Como Invitado\nInvitado por:G";
        // when isGroup is false the result is null.
        return isGroup?"Como Invitado\nInvitado por:" + guestedBy:null;
    }

    @Override
    public void setText3(String t) {

    }

    @Override
    public String getText2() {
        return hour;
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public String getText4() {
        return nameService;
    }

    @Override
    public String getTag() {
        return nameElement;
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
    public boolean isButton2Available() {
        // Always true, whatever the fields hold.
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean all) {

    }

    @Override
    public void setButton2Text(String t) {

    }

    @Override
    public boolean isListableAvailable() {
        // Always false, and setListableAvailable ignores its argument, so this type never reports
        // itself as available.
        return false;
    }

    @Override
    public int getListCellType() {
        return cellType;
    }

    @Override
    public void setListCellType(int t) {
        cellType = t;
    }

    /**
     * Used both to rebuild a reservation from a Parcel and, in readFromParcel, to rebuild each
     * associated reservation.
     */
    public static final Parcelable.Creator<ClubMyReservation> CREATOR = new Parcelable.Creator<ClubMyReservation>() {
        public ClubMyReservation createFromParcel(Parcel in) {
            return new ClubMyReservation(in);
        }

        public ClubMyReservation[] newArray(int size) {
            return new ClubMyReservation[size];
        }
    };


    /**
     * A null or empty flag counts as false, "S" or "s" gives true, and any other value gives
     * false; the next two methods apply the same rule to their own flags.
     */
    public boolean isAllowWaitinglistAssistants(){
        if (TextUtils.isEmpty(allowWaitingListAssistans)){
            return false;
        }
        return allowWaitingListAssistans.equalsIgnoreCase("S");
    }


    public boolean isAllowEditAssistants(){
        if (TextUtils.isEmpty(allowEditAssistant)){
            return false;
        }
        return allowEditAssistant.equalsIgnoreCase("S");
    }

    public boolean isAllowMultipleAssistant(){
        if (TextUtils.isEmpty(multipleAssistant)){
            return false;
        }
        return multipleAssistant.equalsIgnoreCase("S");
    }
}
