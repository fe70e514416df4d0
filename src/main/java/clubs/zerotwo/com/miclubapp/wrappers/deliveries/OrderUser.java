/*
 * Represents an order a member has placed, read from JSON by Jackson and carried between
 * components as a Parcelable. As a ClubListable it supplies its list texts: the status as title,
 * the formatted total as subtitle, both comment fields as the body and the order number as the
 * tag. allowDecimal is not in the JSON; it is set in code and travels in the parcel so the price
 * keeps its format.
 */
package clubs.zerotwo.com.miclubapp.wrappers.deliveries;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.utils.Utils;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderUser implements Parcelable, ClubListable{

    @JsonProperty("IDDomicilio")
    public String id;
    @JsonProperty("Estado")
    public String status;
    @JsonProperty("Numero")
    public String number;
    @JsonProperty("Total")
    public String total;
    @JsonProperty("ComentariosSocio")
    public String userComments;
    @JsonProperty("ComentariosClub")
    public String clubComments;
    @JsonProperty("Fecha")
    public String purchaseDate;
    @JsonProperty("HoraEntrega")
    public String deliveryDate;
    @JsonProperty("Productos")
    public List<OrderUserProduct> products;
    /**
     * Not mapped from JSON; tells Utils.getPriceValue whether to format the total with decimals.
     */
    public boolean allowDecimal;

    public static final Creator CREATOR = new Creator() {
        @Override
        public OrderUser createFromParcel(Parcel in) {
            return new OrderUser(in);
        }

        @Override
        public OrderUser[] newArray(int size) {
            return new OrderUser[size];
        }
    };

    public OrderUser() {
    }

    public OrderUser(Parcel in) {
        readFromParcel(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is not the declaration order, since deliveryDate comes right after
        // total. readFromParcel follows this same order, and changing one without the other shifts
        // every later value.
        dest.writeString(id);
        dest.writeString(status);
        dest.writeString(number);
        dest.writeString(total);
        dest.writeString(deliveryDate);
        dest.writeString(userComments);
        dest.writeString(clubComments);
        dest.writeString(purchaseDate);
        dest.writeTypedList(products);
        // Stored as the int 1 or 0 and read back as true only for 1.
        dest.writeInt(allowDecimal ? 1 : 0);
    }

    private void readFromParcel(Parcel in){
        id = in.readString();
        status = in.readString();
        number = in.readString();
        total = in.readString();
        deliveryDate = in.readString();
        userComments = in.readString();
        clubComments = in.readString();
        purchaseDate = in.readString();
        // A new list is filled by readTypedList, which uses OrderUserProduct.CREATOR to rebuild
        // each product line.
        products = new ArrayList<>();
        in.readTypedList(products,OrderUserProduct.CREATOR);
        allowDecimal = in.readInt() == 1;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return status;
    }

    @Override
    public String getText2() {
        // The label and dollar sign are added here; the number's format comes from
        // Utils.getPriceValue, according to allowDecimal.
        return "Total: $" + Utils.getPriceValue(total,allowDecimal);
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public String getText4() {
        // String concatenation turns a null comment into the word null in the shown text.
        return "Comentarios Usuario: " + userComments + "\nComentarios Club:" + clubComments + "\n";
    }

    @Override
    public String getTag() {
        return "Pedido " + number;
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
     * Fixed answers: cell type 0, the second button reported available and the item reported
     * unavailable. The setters below ignore their arguments.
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
     * Returns the status, the same text as getText1, for code that shows objects through toString.
     */
    @Override
    public String toString() {
        return status;
    }
}
