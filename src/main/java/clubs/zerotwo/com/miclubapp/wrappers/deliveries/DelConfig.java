/*
 * Holds the delivery settings a module receives as JSON, mapped by Jackson onto string fields, and
 * carries them between Android components as a Parcelable. Yes/no settings arrive as strings, and
 * the four is-methods count them as true only for S in either case, with null or empty meaning
 * false. The two payment lists are parcelled differently: payTypes as a typed list through
 * DelPayType.CREATOR, payWebTypes as a generic list read back through the PayType class loader.
 */
package clubs.zerotwo.com.miclubapp.wrappers.deliveries;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.pay.PayType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys in the JSON that have no matching field are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DelConfig implements Parcelable{
@JsonProperty("TiempoConfirmacion")
public String confirmTime;
    @JsonProperty("Celular")
    public String cellPhone;
    @JsonProperty("ObligatorioCelular")
    public String isCellPhone;
    @JsonProperty("Direccion")
    public String address;
    @JsonProperty("ObligatorioDireccion")
    public String isAddress;
    @JsonProperty("CobroDomicilio")
    public String isDeliveryCharge;
    @JsonProperty("ValorDomicilio")
    public String deliveryValue;
    /**
     * Order total below which DeliveryManager.getDeliveryCharge adds deliveryValue; both strings
     * are parsed as doubles there.
     */
    @JsonProperty("CobroDomicilioMenorA")
    public String deliveryValueMin;
    @JsonProperty("TextoDomicilio")

    public String deliveryText;
    @JsonProperty("FormaPago")
    public List<DelPayType> payTypes;
    @JsonProperty("TipoPago")
    public List<PayType> payWebTypes;
    @JsonProperty("LabelDomicilios")
    public String deliveryTopLabel;
    @JsonProperty("SolicitaFormaPagoDomicilio")
    public String allowPayTypes;
    @JsonProperty("PagoReserva")
    public String allowPay;
    @JsonProperty("MostrarDecimal")
    public String showDecimalValue;

    /**
     * Android calls this Creator to rebuild an instance from a Parcel through the Parcel
     * constructor, and to allocate arrays of the given size.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public DelConfig createFromParcel(Parcel in) {
            return new DelConfig(in);
        }

        @Override
        public DelConfig[] newArray(int size) {
            return new DelConfig[size];
        }
    };

    public DelConfig() {
    }

    public DelConfig(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write and read order must match field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(confirmTime);
        dest.writeString(cellPhone);
        dest.writeString(isCellPhone);
        dest.writeString(address);
        dest.writeString(isAddress);
        dest.writeString(isDeliveryCharge);
        dest.writeString(deliveryValue);
        dest.writeString(deliveryValueMin);
        dest.writeString(deliveryText);
        // writeTypedList writes each DelPayType without its class name, so the read side must pass
        // DelPayType.CREATOR to rebuild them.
        dest.writeTypedList(payTypes);
        // writeList tags each element with its type, and readList needs a class loader that can
        // load PayType to read the elements back.
        dest.writeList(payWebTypes);
        dest.writeString(deliveryTopLabel);
        dest.writeString(allowPayTypes);
        dest.writeString(allowPay);
        dest.writeString(showDecimalValue);
    }

    private void readFromParcel(Parcel in){
        confirmTime = in.readString();
        cellPhone = in.readString();
        isCellPhone= in.readString();
        address = in.readString();
        isAddress = in.readString();
        isDeliveryCharge = in.readString();
        deliveryValue = in.readString();
        deliveryValueMin = in.readString();
        deliveryText = in.readString();
        // readTypedList fills a list passed in rather than returning one, so a new list is created
        // first; a list written as null reads back as an empty list.
        payTypes = new ArrayList<>();
        in.readTypedList(payTypes,DelPayType.CREATOR);
        payWebTypes = new ArrayList<>();
        in.readList(payWebTypes, PayType.class.getClassLoader());
        deliveryTopLabel = in.readString();
        allowPayTypes = in.readString();
        allowPay = in.readString();
        showDecimalValue = in.readString();
    }

    /**
     * Returns true only for S or s; a null or empty value counts as false, and the three checks
     * below follow the same rule.
     */
    public boolean isAvalaibleDeliveryCharge(){
        if (TextUtils.isEmpty(isDeliveryCharge)) return false;
        return isDeliveryCharge.equalsIgnoreCase("S");
    }

    public boolean isAvalaiblePayTypes(){
        if (TextUtils.isEmpty(allowPayTypes)) return false;
        return allowPayTypes.equalsIgnoreCase("S");
    }

    public boolean isAllowPay(){
        if (TextUtils.isEmpty(allowPay)) return false;
        return allowPay.equalsIgnoreCase("S");
    }
    public boolean isAllowDecimal(){
        if (TextUtils.isEmpty(showDecimalValue)) return false;
        return showDecimalValue.equalsIgnoreCase("S");
    }
}
