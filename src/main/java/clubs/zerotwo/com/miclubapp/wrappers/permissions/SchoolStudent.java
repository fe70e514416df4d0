/*
 * Student read from JSON that is both Parcelable, to pass between screens, and ClubListable, to be
 * shown in a generic list. The list shows name, type and grade as texts one to three. The
 * remaining listable slots return null or fixed values, and every setter ignores its argument.
 */
package clubs.zerotwo.com.miclubapp.wrappers.permissions;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A school student of the member, listed so an exit authorization can be created for him.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolStudent implements Parcelable, ClubListable {

    @JsonProperty("IDEstudiante")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Tipo")
    public String type;

    @JsonProperty("Grado")
    public String grade;

    public SchoolStudent() {
    }

    /**
     * Used only by CREATOR; it reads the four fields in the order writeToParcel wrote them.
     */
    public SchoolStudent(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Raw Creator through which Android rebuilds students and arrays of them.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public SchoolStudent createFromParcel(Parcel in) {
            return new SchoolStudent(in);
        }

        @Override
        public SchoolStudent[] newArray(int size) {
            return new SchoolStudent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, type, grade must stay identical in readFromParcel.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(grade);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        grade = in.readString();
    }

    @Override
    public String getImage() {
        // No image: the cell shows only text.
        return null;
    }

    @Override
    public String getText1() {
        return name;
    }

    @Override
    public String getText2() {
        return type;
    }

    @Override
    public String getText3() {
        return grade;
    }

    /**
     * Ignored, so the grade shown through getText3 cannot be overwritten by the adapter.
     */
    @Override
    public void setText3(String text3) {

    }

    @Override
    public String getText4() {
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
        // Fixed to true; the second button is never disabled for a student.
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean available) {

    }

    @Override
    public int getListCellType() {
        // Cell type is fixed at 0, and the setter below discards any other value.
        return 0;
    }

    @Override
    public void setListCellType(int listCellType) {

    }
}
