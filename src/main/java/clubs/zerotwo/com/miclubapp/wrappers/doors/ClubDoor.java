/*
 * Maps a door from the keys IDPuerta and Nombre, carries it between components as a Parcelable and
 * shows it in a list through ClubListable. Only the name reaches the row, as text1; the image, tag
 * and other texts are null. Availability, button 2 and cell type are fixed at true, true and CELL.
 * Each setter ignores its argument, so a list can read these values but not change them.
 */
package clubs.zerotwo.com.miclubapp.wrappers.doors;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A door that can be opened from the app, listed under its location.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubDoor implements ClubListable, Parcelable {

    /**
     * The list never shows the id; getText1 uses only name.
     */
    @JsonProperty("IDPuerta")
    public String id;
    @JsonProperty("Nombre")
    public String name;

    public ClubDoor() {

    }

    public ClubDoor(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Writes id, then name. readFromParcel reads them back in that order, so reordering either
     * method would swap the id and the name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<ClubDoor> CREATOR = new Creator<ClubDoor>() {
        @Override
        public ClubDoor createFromParcel(Parcel in) {
            return new ClubDoor(in);
        }

        @Override
        public ClubDoor[] newArray(int size) {
            return new ClubDoor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return name;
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
    public String getTag() {
        return null;
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    /**
     * Ignored; isListableAvailable always returns true.
     */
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

    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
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
