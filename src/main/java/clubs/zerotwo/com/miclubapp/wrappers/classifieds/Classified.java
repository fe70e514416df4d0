/*
 * Holds one classified ad, parsed by Jackson and passed between screens through Parcel. The list
 * shows it through ClubListable: the first photo is the image, and the name, value and description
 * are the three texts. Each text is replaced by a label text once a screen has set one. The label
 * texts live only in the object, so after a parcel round trip the cell shows the raw values until
 * the labels are set again.
 */
package clubs.zerotwo.com.miclubapp.wrappers.classifieds;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Classified ad published by a member. The keys match the ones the edit screen posts back. The
 * label texts have no JSON mapping: the list screens build them from the config prefixes and the
 * list cell shows them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Classified implements Parcelable, ClubListable {

    @JsonProperty("IDClasificado")
    public String id;
    @JsonProperty("IDCategoria")
    public String idCategory;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Valor")
    public String value;
    @JsonProperty("Descripcion")
    public String description;
    @JsonProperty("FechaInicio")
    public String initDate;
    @JsonProperty("FechaFin")
    public String endDate;
    //State id: "1" active, "2" suspended, "3" archived
    @JsonProperty("IDEstadoClasificado")
    public String idState;
    @JsonProperty("Telefono")
    public String phone;
    @JsonProperty("Email")
    public String email;
    /**
     * Each entry holds one picture URL; the list order decides which picture the cell shows.
     */
    @JsonProperty("Fotos")
    public List<Photo> photos;

    //List texts built by the screens
    private String labelName;
    private String labelValue;
    private String labelDescription;

    /**
     * Jackson builds the ad through this constructor and then sets the public fields.
     */
    public Classified() {

    }

    public Classified(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Write order must match readFromParcel. The label texts are not written, the screens build
     * them again.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idCategory);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(description);
        dest.writeString(initDate);
        dest.writeString(endDate);
        dest.writeString(idState);
        dest.writeString(phone);
        dest.writeString(email);
        // Photos are written last as a typed list, and each Photo writes only its URL string.
        dest.writeTypedList(photos);
    }

    /**
     * Reads back in writeToParcel's order; the labels stay null after reading.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        idCategory = in.readString();
        name = in.readString();
        value = in.readString();
        description = in.readString();
        initDate = in.readString();
        endDate = in.readString();
        idState = in.readString();
        phone = in.readString();
        email = in.readString();
        // A fresh list is assigned before reading, so photos is never null after a parcel round
        // trip.
        photos = new ArrayList<>();
        in.readTypedList(photos, Photo.CREATOR);
    }

    public static final Creator<Classified> CREATOR = new Creator<Classified>() {
        @Override
        public Classified createFromParcel(Parcel in) {
            return new Classified(in);
        }

        @Override
        public Classified[] newArray(int size) {
            return new Classified[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The setters store ready-made display texts; passing null makes the matching getter fall back
     * to the raw field.
     */
    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public void setLabelDescription(String labelDescription) {
        this.labelDescription = labelDescription;
    }

    /**
     * First photo with a URL, or null when there is none.
     */
    @Override
    public String getImage() {
        // Only the first photo is checked. If it is null or has an empty URL, null is returned
        // even when a later photo has one; for example, [null, x] gives null.
        if (photos != null && photos.size() > 0) {
            if (photos.get(0) != null && !TextUtils.isEmpty(photos.get(0).photo)) {
                return photos.get(0).photo;
            }
        }
        return null;
    }

    /**
     * The list texts fall back to the raw values until the screen sets the labels.
     */
    @Override
    public String getText1() {
        // For example, with name "Bike" the cell shows "Bike" until setLabelName gives it a label.
        // Any non-null label then wins, even an empty one.
        return labelName != null ? labelName : name;
    }

    @Override
    public String getText2() {
        return labelValue != null ? labelValue : value;
    }

    @Override
    public String getText3() {
        return labelDescription != null ? labelDescription : description;
    }

    /**
     * Writes the description label, so getText3 returns this text from then on; passing null goes
     * back to description.
     */
    @Override
    public void setText3(String text) {
        labelDescription = text;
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
     * Fixed cell type 0; setListCellType ignores its argument.
     */
    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int type) {

    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String text) {

    }
}
