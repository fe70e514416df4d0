/*
 * Carries one bill between the JSON service, the bill lists and the detail and payment screens.
 * Jackson fills the mapped fields, and the app sets userValue later. All of them, userValue
 * included, travel together through Parcel when the bill is passed on. The "S" flags are read
 * through showPayButton and isMandatoryCodeInput rather than as raw strings. The list adapter sees
 * the number, date and total as its three texts.
 */
package clubs.zerotwo.com.miclubapp.wrappers.billing;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A member's bill. The list gives number, date and total; the detail adds the HTML body, the
 * payment data posted to the payment page (action) and the web view data. userValue has no JSON
 * mapping: it is the amount the member chose to pay.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubBilling implements Parcelable, ClubListable {

    @JsonProperty("IDFactura")
    public String id;
    @JsonProperty("NumeroFactura")
    public String number;
    @JsonProperty("Fecha")
    public String date;
    @JsonProperty("ValorTotal")
    public String totalValue;
    //HTML detail
    @JsonProperty("Cuerpo")
    public String body;
    //"S" shows the pay button
    @JsonProperty("MostrarBotonPago")
    public String showPay;
    //Empty for the in-app payment, "WebView" for the web payment
    @JsonProperty("TipoPago")
    public String payType;
    //Payment page url the payment data is posted to
    @JsonProperty("UrlPago")
    public String action;
    @JsonProperty("Correo")
    public String email;
    @JsonProperty("IDPago")
    public String payId;
    @JsonProperty("Accion")
    public String idAction;
    @JsonProperty("ValorIva")
    public String iva;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Apellido")
    public String lastName;
    //Web view of the bill
    @JsonProperty("UrlWebView")
    public String webviewUrl;
    @JsonProperty("HeaderWebView")
    public String webviewHeader;
    @JsonProperty("Comentarios")
    public String comments;
    //"S" makes the code input mandatory
    @JsonProperty("CodigoObligatorio")
    public String mandatoryCode;
    //Error text of an empty code
    @JsonProperty("TextoCodigo")
    public String codeText;

    //Amount to pay chosen by the member
    public String userValue;

    /**
     * Needed by Jackson, which builds the object empty and then sets the public fields.
     */
    public ClubBilling() {

    }

    /**
     * Used by CREATOR; the parcel must have been written by this class's writeToParcel.
     */
    public ClubBilling(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Write order must match readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(number);
        dest.writeString(date);
        dest.writeString(totalValue);
        dest.writeString(body);
        dest.writeString(showPay);
        dest.writeString(payType);
        dest.writeString(action);
        dest.writeString(email);
        dest.writeString(payId);
        dest.writeString(idAction);
        dest.writeString(iva);
        dest.writeString(name);
        dest.writeString(lastName);
        dest.writeString(webviewUrl);
        dest.writeString(webviewHeader);
        dest.writeString(comments);
        dest.writeString(mandatoryCode);
        dest.writeString(codeText);
        // userValue goes last, so a bill passed on after the member typed an amount keeps that
        // amount.
        dest.writeString(userValue);
    }

    /**
     * Reads the twenty strings in exactly the order writeToParcel wrote them; a field added to one
     * method and not the other shifts every later value.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        number = in.readString();
        date = in.readString();
        totalValue = in.readString();
        body = in.readString();
        showPay = in.readString();
        payType = in.readString();
        action = in.readString();
        email = in.readString();
        payId = in.readString();
        idAction = in.readString();
        iva = in.readString();
        name = in.readString();
        lastName = in.readString();
        webviewUrl = in.readString();
        webviewHeader = in.readString();
        comments = in.readString();
        mandatoryCode = in.readString();
        codeText = in.readString();
        userValue = in.readString();
    }

    /**
     * Lets Android rebuild bills, and arrays of them, from a parcel.
     */
    public static final Creator<ClubBilling> CREATOR = new Creator<ClubBilling>() {
        @Override
        public ClubBilling createFromParcel(Parcel in) {
            return new ClubBilling(in);
        }

        @Override
        public ClubBilling[] newArray(int size) {
            return new ClubBilling[size];
        }
    };

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only "S" in any case shows the pay button.
     */
    public boolean showPayButton() {
        // TextUtils.isEmpty covers both null and "", so a missing flag hides the button instead of
        // throwing in equalsIgnoreCase. For example, "s" gives true and "N" gives false.
        if (TextUtils.isEmpty(showPay)) return false;
        return showPay.equalsIgnoreCase("S");
    }

    /**
     * Only "S" in any case makes the code mandatory.
     */
    public boolean isMandatoryCodeInput() {
        // Same rule as showPayButton: null or "" gives false, and "S" or "s" gives true.
        if (TextUtils.isEmpty(mandatoryCode)) return false;
        return mandatoryCode.equalsIgnoreCase("S");
    }

    @Override
    public String getImage() {
        return null;
    }

    /**
     * The list cell shows the bill number, the date and the total as texts one to three.
     */
    @Override
    public String getText1() {
        return number;
    }

    @Override
    public String getText2() {
        return date;
    }

    @Override
    public String getText3() {
        return totalValue;
    }

    /**
     * Ignored: the third text always comes from totalValue.
     */
    @Override
    public void setText3(String text) {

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
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean available) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    /**
     * Each bill is a plain cell, while ClubBillingCategory returns HEADER, so a flat list of
     * categories followed by their bills draws headers and rows.
     */
    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int type) {

    }

    /**
     * Bill cells have no second button.
     */
    @Override
    public boolean isButton2Available() {
        return false;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String text) {

    }
}
