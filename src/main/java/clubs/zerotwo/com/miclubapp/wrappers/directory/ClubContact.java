/*
 * Holds a directory contact read from JSON (photo, phone, email, extra fields, and rating and
 * phone-icon settings) and passes it between Android components as a Parcelable. Extra fields and
 * comments are parcelled through ClubContactField and ClubContactComment, and each list is read
 * back into a freshly created list. Converting the contact to a string yields its name, and
 * isShowContactPhone turns the text flag into a boolean. As a ClubListable it reports a plain cell
 * type but supplies no text or image: its listable getters return null and its setters do nothing.
 */
package clubs.zerotwo.com.miclubapp.wrappers.directory;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa la estructura de contacto del directorio.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubContact implements Parcelable, ClubListable {

    @JsonProperty("IDDirectorio")
    public String id;

    @JsonProperty("IDDirectorioSocio")
    public String idMember;

    @JsonProperty("Foto")
    public String photo;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Descripcion")
    public String description;

    @JsonProperty("Telefono")
    public String phone;

    @JsonProperty("OtrosDatos")
    public List<ClubContactField> fields;

    @JsonProperty("Email")
    public String email;

    @JsonProperty("PermiteCalificacion")
    public String allowRating;

    @JsonProperty("MostrarIcono")
    public String showIconPhone;

    @JsonProperty("IconoTelefono")
    public String iconPhone;

    /**
     * This field has no JsonProperty key of its own, but it is still written to and read from the
     * parcel with the other fields.
     */
    public List<ClubContactComment> comments;

    public ClubContact() {
        // Constructor por defecto para Jackson
    }

    public ClubContact(Parcel in) {
        readFromParcel(in);
    }

    //region Parcelable integration
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order differs from the field order, with name first and id later, and
     * readFromParcel mirrors it exactly. Any change must be made on both sides, or every later
     * value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(photo);
        dest.writeTypedList(fields);
        dest.writeString(id);
        dest.writeString(idMember);
        dest.writeTypedList(comments);
        dest.writeString(allowRating);
        dest.writeString(showIconPhone);
        dest.writeString(iconPhone);
    }

    private void readFromParcel(Parcel in) {
        name = in.readString();
        description = in.readString();
        phone = in.readString();
        email = in.readString();
        photo = in.readString();
        // readTypedList fills an existing list, so both lists are created just before they are
        // read.
        fields = new ArrayList<>();
        in.readTypedList(fields, ClubContactField.CREATOR);
        id = in.readString();
        idMember = in.readString();
        comments = new ArrayList<>();
        in.readTypedList(comments, ClubContactComment.CREATOR);
        allowRating = in.readString();
        showIconPhone = in.readString();
        iconPhone = in.readString();
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public ClubContact createFromParcel(Parcel source) {
            return new ClubContact(source);
        }

        @Override
        public ClubContact[] newArray(int size) {
            return new ClubContact[size];
        }
    };
    //endregion

    @Override
    public String toString() {
        // Converting a contact to text yields its name; a contact without a name yields null.
        return name;
    }

    public boolean isShowContactPhone() {
        // Returns true only for "S" in either letter case; null, empty or any other value gives
        // false.
        if (TextUtils.isEmpty(showIconPhone)) {
            return false;
        }

        return showIconPhone.equalsIgnoreCase("S");
    }

    //region ClubListable implementation
    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
    public int getListCellType() {
        // Reports the plain cell type. Unlike the category and order wrappers, isButton2Available
        // returns false here.
        return ClubListableType.CELL.getIntValue();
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
        // Every text getter from here down returns null, so the listable texts carry no contact
        // data.
        return null;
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
        return false;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }
    //endregion
}
