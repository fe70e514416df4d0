/*
 * Holds a product category read from JSON, together with its list of products and two flags, and
 * passes it between Android components as a Parcelable. Jackson fills the public fields through
 * the no-argument constructor and skips unknown keys. The Parcel constructor rebuilds the same
 * fields by reading them in the exact order writeToParcel wrote them. As a ClubListable, the
 * category presents itself as a header cell whose first two texts are its name and comment. Every
 * other listable text is null, and the listable setters do nothing.
 */
package clubs.zerotwo.com.miclubapp.wrappers.deliveries;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa la estructura de Categoría de productos
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductCategory implements Parcelable, ClubListable {

    @JsonProperty("IDCategoriaProducto")
    public String id;

    @JsonProperty("NombreCategoria")
    public String name;

    @JsonProperty("DescripcionCategoria")
    public String description;

    @JsonProperty("ComentarioCategoria")
    public String comments;

    @JsonProperty("Productos")
    public List<Product> products;

    /**
     * This is a primitive, so a JSON object without the key leaves it false; the same holds for
     * setDate.
     */
    @JsonProperty("setearhora")
    public boolean setHour;

    @JsonProperty("setearfecha")
    public boolean setDate;

    /**
     * This field has no JSON key and is not written to the parcel, so it holds only what callers
     * assign; after unparceling it is 0.
     */
    public int positionHeader;

    public ProductCategory() {
        // Constructor por defecto para Jackson
    }

    /**
     * Rebuilds a category from a parcel that writeToParcel produced; CREATOR calls this
     * constructor.
     */
    public ProductCategory(Parcel in) {
        readFromParcel(in);
    }

    //region Parcelable integration
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is a contract with readFromParcel. Inserting or reordering a write
     * without the matching read shifts every later value. Booleans go out as 1 or 0 ints, with
     * setDate written before setHour.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(comments);
        dest.writeInt(setDate ? 1 : 0);
        dest.writeInt(setHour ? 1 : 0);
        // Each product is written through its own Parcelable implementation and read back with
        // Product.CREATOR.
        dest.writeTypedList(products);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        description = in.readString();
        comments = in.readString();
        setDate = in.readInt() == 1;
        setHour = in.readInt() == 1;
        // readTypedList fills an existing list, so a fresh one is created first; as a result,
        // products is not null after unparceling.
        products = new ArrayList<>();
        in.readTypedList(products, Product.CREATOR);
    }

    /**
     * Parcelable requires this so the framework can recreate single categories and arrays of them.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public ProductCategory createFromParcel(Parcel source) {
            return new ProductCategory(source);
        }

        @Override
        public ProductCategory[] newArray(int size) {
            return new ProductCategory[size];
        }
    };
    //endregion

    //region ClubListable implementation
    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    /**
     * Reports the header cell type to whatever list renders ClubListable items; getText1 and
     * getText2 supply its name and comment.
     */
    @Override
    public int getListCellType() {
        return ClubListableType.HEADER.getIntValue();
    }

    @Override
    public void setListCellType(int listCellType) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getImage() {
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
    public String getText1() {
        return name;
    }

    @Override
    public String getText2() {
        return comments;
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public void setText3(String text3) {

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
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }
    //endregion

}
