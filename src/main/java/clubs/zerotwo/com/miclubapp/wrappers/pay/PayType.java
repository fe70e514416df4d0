/*
 * A payment method that Jackson reads from JSON, ignoring unknown keys. It is listed through
 * ClubListable, which shows only its name as the first text. Its two flag strings are interpreted
 * by allowPayGateway and deleteOnCancel, which use opposite defaults when a flag is missing. All
 * six fields travel through a Parcel in one fixed order.
 */
package clubs.zerotwo.com.miclubapp.wrappers.pay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayType implements ClubListable, Parcelable {

    /**
     * Because this uses JsonAlias without JsonProperty, Jackson accepts both "IDTipoPago" and the
     * plain property name "id" as this field.
     */
    @JsonAlias("IDTipoPago")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    /**
     * A raw flag string read by allowPayGateway.
     */
    @JsonProperty("PasarelaPago")
    public String paymentGateway;
    /**
     * Esta accion sirve para saber que hacer con el post
     */
    @JsonProperty("Action")
    public String action;

    @JsonProperty("FormaPago")
    public String payType;
    /**
     * A raw flag string read by deleteOnCancel.
     */
    @JsonProperty("ConRespuesta")
    public String withReponse;

    public PayType() {
    }

    public PayType(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return this.name;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public void setText3(String text) {

    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTextButton2Text() {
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
    public String getTag() {
        return null;
    }

    @Override
    public boolean isButton2Available() {
        // Always true, even though getTextButton2Text returns null.
        return true;
    }

    @Override
    public void setButton2Text(String text) {
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {
    }

    @Override
    public int getListCellType() {
        // The cell type is fixed at 0; setListCellType does nothing, so it cannot be changed.
        return 0;
    }

    @Override
    public void setListCellType(int listCellType) {
    }

    public boolean allowPayGateway() {
        // A null or empty flag means false, and the early return keeps equalsIgnoreCase from being
        // called on null.
        if (TextUtils.isEmpty(this.paymentGateway))
            return false;
        // Case-insensitive: "S" or "s" gives true, and any other value, such as "N", gives false.
        return this.paymentGateway.equalsIgnoreCase("S");
    }

    public boolean deleteOnCancel() {
        // The default here is the reverse of allowPayGateway: a missing flag gives true.
        if (TextUtils.isEmpty(this.withReponse))
            return true;
        // Negated: "S" gives false, and any other value, for example "N", gives true.
        return !this.withReponse.equalsIgnoreCase("S");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel exactly; null strings survive the round trip
        // as null.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.paymentGateway);
        dest.writeString(this.action);
        dest.writeString(this.payType);
        dest.writeString(this.withReponse);
    }

    private void readFromParcel(Parcel in) {
        // Reads in the same order as writeToParcel; a swap would silently move a value, such as
        // action, into another String field.
        this.id = in.readString();
        this.name = in.readString();
        this.paymentGateway = in.readString();
        this.action = in.readString();
        this.payType = in.readString();
        this.withReponse = in.readString();
    }

    /**
     * A raw Creator; newArray returns an array of the requested size with every entry null.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public PayType createFromParcel(Parcel source) {
            return new PayType(source);
        }

        public PayType[] newArray(int size) {
            return new PayType[size];
        }
    };
}
