/*
 * Holds the mail module settings read from JSON and passes them between screens as a Parcel.
 * writeToParcel and readFromParcel handle the six strings in one fixed order, so a field added to
 * one must go at the same place in the other. isRegisterAllAvalaible turns the registerAll text
 * into a boolean.
 */
package clubs.zerotwo.com.miclubapp.wrappers.mail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Mail module settings: the icons of the staff buttons and of each mail state, the member search
 * label and whether mail can be registered for everybody at once.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMailConfig implements Parcelable {

    @JsonProperty("IconoRecibir")
    public String receiveIcon;
    @JsonProperty("IconoEntregar")
    public String deliveryIcon;
    //Icon of delivered mail
    @JsonProperty("IconoEntregado")
    public String mainDeliveryIcon;
    //Icon of mail received and waiting for delivery
    @JsonProperty("IconoRecibido")
    public String mailReceiveIcon;
    @JsonProperty("LabelBuscador")
    public String searchLabel;
    /**
     * Read only through isRegisterAllAvalaible.
     */
    @JsonProperty("RecibirTodos")
    public String registerAll;

    /**
     * Delegates to the Parcel constructor, which reads the fields back through readFromParcel.
     */
    public static final Creator<ClubMailConfig> CREATOR = new Creator<ClubMailConfig>() {
        @Override
        public ClubMailConfig createFromParcel(Parcel in) {
            return new ClubMailConfig(in);
        }

        @Override
        public ClubMailConfig[] newArray(int size) {
            return new ClubMailConfig[size];
        }
    };

    /**
     * Used by Jackson before it sets the public fields.
     */
    public ClubMailConfig() {
    }

    public ClubMailConfig(Parcel in) {
        readFromParcel(in);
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
        // The order is the four icons, then searchLabel, then registerAll; swapping two writes
        // swaps their values on the other side.
        dest.writeString(receiveIcon);
        dest.writeString(deliveryIcon);
        dest.writeString(mainDeliveryIcon);
        dest.writeString(mailReceiveIcon);
        dest.writeString(searchLabel);
        dest.writeString(registerAll);
    }

    private void readFromParcel(Parcel in) {
        receiveIcon = in.readString();
        deliveryIcon = in.readString();
        mainDeliveryIcon = in.readString();
        mailReceiveIcon = in.readString();
        searchLabel = in.readString();
        registerAll = in.readString();
    }

    /**
     * Only "S" in any case shows the "receive for everybody" option.
     */
    public boolean isRegisterAllAvalaible() {
        if (TextUtils.isEmpty(registerAll)) {
            return false;
        }
        // Any other value, such as "N" or "Si", hides the option.
        return registerAll.equalsIgnoreCase("S");
    }
}
