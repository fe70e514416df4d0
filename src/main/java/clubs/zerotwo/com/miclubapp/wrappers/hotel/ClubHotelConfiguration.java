/*
 * Holds the hotel booking settings that Jackson reads from JSON and that Android components pass
 * to each other as a Parcelable. Most settings arrive as text flags, and the boolean accessors
 * turn them into switches: only the value S, in any letter case, enables a feature, and anything
 * else disables it, including null or empty. Beside the flags it carries display labels, the guest
 * form fields and the payment types. The Parcel write and read methods copy every field in one
 * fixed order.
 */
package clubs.zerotwo.com.miclubapp.wrappers.hotel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.pay.PayType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON keys with no matching field are skipped instead of failing deserialization, so keys added
 * on the server side do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubHotelConfiguration implements Parcelable {
    /**
     * The feature flags stay as raw strings, not booleans; read them through the isAllow methods
     * or showDetailRoom so the S rule is applied the same way everywhere.
     */
    @JsonProperty("BotonAdicional")
    public String aditionalButton;
    @JsonProperty("BotonNinera")
    public String nannyButton;
    @JsonProperty("BotonCorral")
    public String buttonCrib;
    @JsonProperty("BotonInvitado")
    public String buttonGuesst;
    @JsonProperty("Observaciones")
    public String comments;
    @JsonProperty("InvitadoExternoSocio")
    public String showGuestExternalMemberOption;
    @JsonProperty("FormularioInvitado")
    public String guestForm;
    @JsonProperty("PermiteEditarinvitados")
    public String allowEditGuest;
    /**
     * The label and legal-text fields are display text, not flags, so no accessor interprets them.
     */
    @JsonProperty("LabelBotonPagar")
    public String labelPayButton;
    @JsonProperty("LabelBotonAcompanante")
    public String labelCompanion;
    @JsonProperty("TextoLegal")
    public String legacyText;
    @JsonProperty("MostrarDetalleHabitacion")
    public String showDetail;
    @JsonProperty("LabelDuenoReserva") //Mensaje para titlo del socio reserva.
    public String memberLabelReservation;
    @JsonProperty("LabelDuenoInvitado")  //Mensaje pra titulo del socio para un invitado
    public String guestLabelReservation;
    @JsonProperty("CamposInvitado")
    public List<ClubHotelField> formFieldsGuest;
    @JsonProperty("TipoPago")
    public List<PayType> payTypes;


    /**
     * Parcelable factory the platform uses to rebuild instances; it goes through the Parcel
     * constructor, so every field is read by readFromParcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubHotelConfiguration createFromParcel(Parcel in) {
            return new ClubHotelConfiguration(in);
        }

        @Override
        public ClubHotelConfiguration[] newArray(int size) {
            return new ClubHotelConfiguration[size];
        }
    };
    
    public ClubHotelConfiguration() {
		//required Constructor
	}
    
    public ClubHotelConfiguration(Parcel in) {
		readFromParcel(in);
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match readFromParcel field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aditionalButton);
        dest.writeString(nannyButton);
        dest.writeString(buttonCrib);
        dest.writeString(buttonGuesst);
        dest.writeString(comments);
        dest.writeString(showGuestExternalMemberOption);
        dest.writeString(guestForm);
        dest.writeString(allowEditGuest);
        dest.writeString(labelPayButton);
        dest.writeString(labelCompanion);
        dest.writeString(legacyText);
        dest.writeString(showDetail);
        dest.writeString(memberLabelReservation);
        dest.writeString(guestLabelReservation);
        dest.writeTypedList(formFieldsGuest);
        dest.writeTypedList(payTypes);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
     * field on one side only would shift every later value into the wrong field.
     */
    private void readFromParcel(Parcel in){
        aditionalButton = in.readString();
        nannyButton  = in.readString();
        buttonCrib = in.readString();
        buttonGuesst = in.readString();
        comments = in.readString();
        showGuestExternalMemberOption = in.readString();
        guestForm = in.readString();
        allowEditGuest = in.readString();
        labelPayButton = in.readString();
        labelCompanion = in.readString();
        legacyText = in.readString();
        showDetail = in.readString();
        memberLabelReservation = in.readString();
        guestLabelReservation = in.readString();
        // readTypedList fills a list it is given, so a fresh list is made first; as a result both
        // lists are non-null after unparceling even if they were null when written.
        formFieldsGuest = new ArrayList<>();
        in.readTypedList(formFieldsGuest, ClubHotelField.CREATOR);
        payTypes = new ArrayList<>();
        in.readTypedList(payTypes, PayType.CREATOR);
    }

    /**
     * A null or empty value returns false before equalsIgnoreCase is reached; otherwise s or S
     * gives true, and any other text, such as N, gives false.
     */
    public boolean showDetailRoom(){
        if(TextUtils.isEmpty(showDetail)){
            return false;
        }
        return showDetail.equalsIgnoreCase("S");
    }

    /**
     * Same rule as showDetailRoom for the additional-guest flag; the nanny, crib, guest, comments,
     * external-guest, guest-form and edit-guest checks below repeat it for their own fields.
     */
    public boolean isAllowAditionalButton(){
        if(TextUtils.isEmpty(aditionalButton)){
            return false;
        }
        return aditionalButton.equalsIgnoreCase("S");
    }

    public boolean isAllowNannyButton(){
        if(TextUtils.isEmpty(nannyButton)){
            return false;
        }
        return nannyButton.equalsIgnoreCase("S");
    }

    public boolean isAllowButtonCrib(){
        if(TextUtils.isEmpty(buttonCrib)){
            return false;
        }
        return buttonCrib.equalsIgnoreCase("S");
    }

    public boolean isAllowGuest(){
        if(TextUtils.isEmpty(buttonGuesst)){
            return false;
        }
        return buttonGuesst.equalsIgnoreCase("S");
    }

    public boolean isAllowComments(){
        if(TextUtils.isEmpty(comments)){
            return false;
        }
        return comments.equalsIgnoreCase("S");
    }

    public boolean isAllowGuestExternalOption(){
        if(TextUtils.isEmpty(showGuestExternalMemberOption)){
            return false;
        }
        return showGuestExternalMemberOption.equalsIgnoreCase("S");
    }

    public boolean isAllowGuestForm(){
        if(TextUtils.isEmpty(guestForm)){
            return false;
        }
        return guestForm.equalsIgnoreCase("S");
    }

    public boolean isAllowEditGuest(){
        if(TextUtils.isEmpty(allowEditGuest)){
            return false;
        }
        return allowEditGuest.equalsIgnoreCase("S");
    }

}
