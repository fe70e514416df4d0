/*
 * Represents a catalog item of a delivery module. Jackson maps it from JSON, it crosses components
 * as a Parcelable, and it appears in lists through ClubListable with its photo, name, description
 * and formatted price. DeliveryManager wraps it in ProductOrder entries, parses value as a double
 * to price the cart, and matches it with equals in removeProduct. isAllowComments reads the
 * PermiteComentarios string as a yes/no flag.
 */
package clubs.zerotwo.com.miclubapp.wrappers.deliveries;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Parcelable, ClubListable {

    @JsonProperty("IDProducto")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Descripcion")
    public String description;
    @JsonProperty("Foto")
    public String photo;
    @JsonProperty("Precio")
    public String value;
    @JsonProperty("PermiteComentarios")
    public String allowComments;
    /**
     * Not mapped from JSON; set in code and sent through the parcel to choose decimal or whole
     * price formatting.
     */
    public boolean allowDecimal;

    public static final Creator CREATOR = new Creator() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public Product() {
    }

    public Product(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Sets only the name; every other field stays null and allowDecimal stays false, so getText3
     * formats a null price.
     */
    public Product(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readFromParcel must use this exact order; a new field has to go at the same position in
        // both methods.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(photo);
        dest.writeString(value);
        dest.writeString(allowComments);
        // Written as 1 or 0 and read back as true only for 1.
        dest.writeInt(allowDecimal ? 1 : 0);
    }

    private void readFromParcel(Parcel in){
        id = in.readString();
        name = in.readString();
        description = in.readString();
        photo = in.readString();
        value = in.readString();
        allowComments = in.readString();
        allowDecimal = in.readInt() == 1;
    }

    @Override
    public String toString() {
        return name;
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
        return description;
    }

    @Override
    public String getText3() {
        // value is a string, and Utils.getPriceValue turns it into the shown number according to
        // allowDecimal.
        return "$" + Utils.getPriceValue(value,allowDecimal);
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
        return null;
    }

    @Override
    public int getListCellType() {
        // Reports ClubListableType.CELL, while OrderUser and OrderUserProduct return 0.
        return ClubListableType.CELL.getIntValue();
    }

    /**
     * This setter and the ones below ignore their argument, so the listable state is fixed.
     */
    @Override
    public void setListCellType(int type) {

    }

    @Override
    public void setText3(String text) {

    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String text) {

    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public void setListableAvailable(boolean availble) {

    }

    /**
     * True only for S or s; null, empty or any other text means comments are not allowed.
     */
    public boolean isAllowComments() {
        if (TextUtils.isEmpty(allowComments)) return false;
        return allowComments.equalsIgnoreCase("S");
    }
}
