/*
 * Holds one event entry read from JSON, with its payment details, QR text and a list of
 * ClubMyEventField data. It passes between Android components as a Parcelable and shows in lists
 * through ClubListable. The parcel methods write six strings and then the data list, and read them
 * back in the same order. For lists it shows the title, the labelled payment date and the payment
 * message, and reports itself as not available.
 */
package clubs.zerotwo.com.miclubapp.wrappers.events;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMyEvent implements Parcelable, ClubListable {

    @JsonProperty("IDEvento")
    public String idEvent;

    @JsonProperty("Evento")
    public String title;

    @JsonProperty("PagadaOnline")
    public String isPayOnline;

    @JsonProperty("FechaTransaccion")
    public String datePay;

    @JsonProperty("MensajeTransaccion")
    public String messagePay;

    @JsonProperty("QR")
    public String QR;

    @JsonProperty("Datos")
    public List<ClubMyEventField> data;

    public ClubMyEvent() {

    }

    public ClubMyEvent(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    /**
     * The order must match readFromParcel: idEvent, title, isPayOnline, datePay, messagePay, QR,
     * then the data list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idEvent);
        dest.writeString(this.title);
        dest.writeString(this.isPayOnline);
        dest.writeString(this.datePay);
        dest.writeString(this.messagePay);
        dest.writeString(this.QR);
        dest.writeTypedList(this.data);
    }

    private void readFromParcel(Parcel in) {
        this.idEvent = in.readString();
        this.title = in.readString();
        this.isPayOnline = in.readString();
        this.datePay = in.readString();
        this.messagePay = in.readString();
        this.QR = in.readString();
        // The list is created empty because readTypedList fills the list passed in.
        this.data = new ArrayList<ClubMyEventField>();
        in.readTypedList(this.data, ClubMyEventField.CREATOR);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public ClubMyEvent createFromParcel(Parcel source) {
            return new ClubMyEvent(source);
        }

        @Override
        public ClubMyEvent[] newArray(int size) {
            return new ClubMyEvent[size];
        }

    };

    @Override
    public String getTextButton2Text() {
        return null;
    }

    /**
     * Adds a label before the payment date; a null datePay prints as "Fecha pago: null".
     */
    @Override
    public String getText2() {
        return "Fecha pago: " + this.datePay;
    }

    @Override
    public String getText3() {
        return this.messagePay;
    }

    @Override
    public String getText4() {
        return null;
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
        return true;
    }

    /**
     * Returns false whatever the data holds, and setListableAvailable below does not change it.
     */
    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public String getText1() {
        return this.title;
    }

    @Override
    public String getImage() {
        return null;
    }

    /**
     * This setter and the ones after it ignore their arguments.
     */
    @Override
    public void setListableAvailable(boolean value) {

    }

    @Override
    public void setButton2Text(String text) {

    }

    @Override
    public void setListCellType(int type) {

    }

    @Override
    public void setText3(String text) {

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
