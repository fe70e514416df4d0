/*
 * Represents one product line inside an OrderUser, read from its Productos array and parcelled
 * inside the order as a typed list. As a ClubListable it shows the comment as title, the product
 * name as subtitle, then the formatted line total and the quantity. The quantity and the total
 * stay as strings, exactly as received.
 */
package clubs.zerotwo.com.miclubapp.wrappers.deliveries;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderUserProduct implements Parcelable, ClubListable {

    /**
     * Mapped from the same IDDomicilio key as OrderUser.id, so it holds the order's id, not a
     * product id.
     */
    @JsonProperty("IDDomicilio")
    public String id;
    @JsonProperty("Producto")
    public String name;
    @JsonProperty("Cantidad")
    public String count;
    @JsonProperty("Total")
    public String total;
    @JsonProperty("Comentario")
    public String comment;
    /**
     * Set in code, not from JSON; chooses decimal or whole formatting for the total in getText3.
     */
    public boolean allowDecimal;

    public static final Creator CREATOR = new Creator() {
        @Override
        public OrderUserProduct createFromParcel(Parcel in) {
            return new OrderUserProduct(in);
        }

        @Override
        public OrderUserProduct[] newArray(int size) {
            return new OrderUserProduct[size];
        }
    };

    public OrderUserProduct() {
    }

    public OrderUserProduct(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // readFromParcel reads in this same order, so both methods must change together.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(count);
        dest.writeString(total);
        dest.writeString(comment);
        // Stored as 1 or 0; any other int reads back as false.
        dest.writeInt(allowDecimal ? 1 : 0);
    }

    private void readFromParcel(Parcel in){
        id = in.readString();
        name = in.readString();
        count = in.readString();
        total = in.readString();
        comment = in.readString();
        allowDecimal = in.readInt() == 1;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return comment;
    }

    @Override
    public String getText2() {
        return name;
    }

    @Override
    public String getText3() {
        // Only the total gets price formatting; getText4 returns the quantity as it came.
        return "$" + Utils.getPriceValue(total,allowDecimal);
    }

    @Override
    public String getText4() {
        return count;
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

    /**
     * Returns cell type 0, while Product reports ClubListableType.CELL; the setters below discard
     * their arguments.
     */
    @Override
    public int getListCellType() {
        return 0;
    }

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
     * Returns null rather than a label, unlike Product and OrderUser, so concatenating it produces
     * the word null.
     */
    @Override
    public String toString() {
        return null;
    }
}
