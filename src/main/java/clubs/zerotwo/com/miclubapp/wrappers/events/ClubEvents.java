/*
 * Holds one event read from JSON, with its form fields and payment types, and passes it between
 * Android components as a Parcelable. Jackson fills the public fields from their JSON keys and
 * skips unknown keys. The flag helpers turn the "S" strings into booleans. getValuesForm joins
 * each field's getDataPost text into a JSON array string. The ClubListable getters map hour,
 * title, introduction, place, picture and tag onto list slots.
 */
package clubs.zerotwo.com.miclubapp.wrappers.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubEvents implements ClubListable, Parcelable {

    @JsonProperty("IDSeccionEvento")
    public String idSection;
    @JsonProperty("IDEvento")
    public String idEvent;
    @JsonProperty("Titular")
    public String title;
    @JsonProperty("Introduccion")
    public String introduction;
    @JsonProperty("Cuerpo")
    public String body;
    @JsonProperty("Fecha")
    public String date;
    @JsonProperty("FechaFinEvento")
    public String endDate;
    @JsonProperty("Foto")
    public String picture1;
    @JsonProperty("Foto2")
    public String picture2;
    /**
     * This field has no JsonProperty, so Jackson can only fill it from a key named tagName.
     */
    public String tagName;
    @JsonProperty("Valor")
    public String price;
    @JsonProperty("EmailContacto")
    public String email;
    @JsonProperty("Lugar")
    public String place;
    @JsonProperty("InscripcionApp")
    public String allowInscription;
    @JsonProperty("MensajePagoInscripcion")
    public String messagePayInscription;
    @JsonProperty("PagoReserva")
    public String allowPay;
    @JsonProperty("Hora")
    public String hour;
    @JsonProperty("CampoFormulario")
    public List<ClubField> fields;
    @JsonProperty("TipoPago")
    public List<PayType> payTypes;
    @JsonProperty("CuerpoEmail")
    public String emailBody;

    public ClubEvents() {

    }

    public ClubEvents(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    /**
     * This order is the parcel layout: fifteen strings, the fields list, the payTypes list, then
     * endDate last. readFromParcel must read them in the same sequence, or every later value
     * shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idSection);
        dest.writeString(this.idEvent);
        dest.writeString(this.title);
        dest.writeString(this.introduction);
        dest.writeString(this.body);
        dest.writeString(this.date);
        dest.writeString(this.picture1);
        dest.writeString(this.picture2);
        dest.writeString(this.tagName);
        dest.writeString(this.price);
        dest.writeString(this.email);
        dest.writeString(this.place);
        dest.writeString(this.allowInscription);
        dest.writeString(this.messagePayInscription);
        dest.writeString(this.allowPay);
        dest.writeTypedList(this.fields);
        dest.writeTypedList(this.payTypes);
        dest.writeString(this.endDate);
    }

    private void readFromParcel(Parcel in) {
        this.idSection = in.readString();
        this.idEvent = in.readString();
        this.title = in.readString();
        this.introduction = in.readString();
        this.body = in.readString();
        this.date = in.readString();
        this.picture1 = in.readString();
        this.picture2 = in.readString();
        this.tagName = in.readString();
        this.price = in.readString();
        this.email = in.readString();
        this.place = in.readString();
        this.allowInscription = in.readString();
        this.messagePayInscription = in.readString();
        this.allowPay = in.readString();
        // Each list is created empty before readTypedList, which fills the list passed to it.
        this.fields = new ArrayList<ClubField>();
        in.readTypedList(this.fields, ClubField.CREATOR);

        this.payTypes = new ArrayList<PayType>();
        in.readTypedList(this.payTypes, PayType.CREATOR);

        // endDate is read after both lists because writeToParcel writes it there.
        this.endDate = in.readString();
    }


    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public ClubEvents createFromParcel(Parcel source) {
            return new ClubEvents(source);
        }

        @Override
        public ClubEvents[] newArray(int size) {
            return new ClubEvents[size];
        }

    };

    /**
     * Only "S" in any case counts as true; null, empty or any other text such as "N" gives false.
     */
    public boolean isAllowInscription() {
        if (TextUtils.isEmpty(this.allowInscription)) {
            return false;
        } else {
            return this.allowInscription.equalsIgnoreCase("S");
        }
    }

    /**
     * Uses the same rule as isAllowInscription, applied to allowPay.
     */
    public boolean isAllowPay() {
        if (TextUtils.isEmpty(this.allowPay)) {
            return false;
        } else {
            return this.allowPay.equalsIgnoreCase("S");
        }
    }

    /**
     * Builds a JSON array string by hand, and a null list or an empty list both give "[]". A comma
     * goes before each element after the first, found by the text still being just "[". Two fields
     * with ids 3 and 4 give "[{...3...},{...4...}]", each element coming from
     * ClubField.getDataPost.
     */
    public String getValuesForm() {
        if (this.fields == null) {
            return "[]";
        }
        String values = "[";
        for (ClubField field : this.fields) {

            if (!values.equals("[")) {
                values = values + ",";
            }

            values = values + field.getDataPost();
        }
        values = values + "]";
        return values;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public String getText2() {
        return this.title;
    }

    @Override
    public String getText3() {
        return this.introduction;
    }

    /**
     * Unlike the other setters in this class, this one stores its value, so a later getText3
     * returns the new introduction.
     */
    @Override
    public void setText3(String text) {

        this.introduction = text;

    }

    /**
     * This is plain concatenation, so a null place shows as "Lugar:null".
     */
    @Override
    public String getText4() {
        return "Lugar:" + this.place;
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

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    /**
     * The first list text is the hour; the title goes to getText2.
     */
    @Override
    public String getText1() {
        return this.hour;
    }

    @Override
    public String getImage() {
        return this.picture1;
    }

    @Override
    public String getTag() {
        return this.tagName;
    }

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
    public int describeContents() {
        return 0;
    }

}
