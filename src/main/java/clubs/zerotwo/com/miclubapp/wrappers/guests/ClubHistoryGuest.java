/*
 * Holds a name and the entry and exit dates from the keys Nombre, FechaIngreso and FechaSalida,
 * and acts as both a Parcelable and a ClubListable. In a list the name is text1, the entry date
 * text2 and the exit date text3; text4, the image, the tag and the button text are null. It always
 * reports itself available, with button 2 available and the CELL cell type. Every setter, setText3
 * included, leaves the object unchanged, so the exit date shown always comes from the JSON or the
 * Parcel.
 */
package clubs.zerotwo.com.miclubapp.wrappers.guests;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One visit in the history of a guest or contractor: who came, when they entered and when they
 * left. Passed to the history screen as a Parcelable list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubHistoryGuest implements ClubListable, Parcelable {

    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("FechaIngreso")
    public String entryDate;
    @JsonProperty("FechaSalida")
    public String exitDate;

    public ClubHistoryGuest() {
    }

    /**
     * CREATOR calls this constructor; it fills the fields from the Parcel in write order.
     */
    public ClubHistoryGuest(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<ClubHistoryGuest> CREATOR = new Creator<ClubHistoryGuest>() {
        @Override
        public ClubHistoryGuest createFromParcel(Parcel in) {
            return new ClubHistoryGuest(in);
        }

        @Override
        public ClubHistoryGuest[] newArray(int size) {
            return new ClubHistoryGuest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match readFromParcel field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(entryDate);
        dest.writeString(exitDate);
    }

    /**
     * Reads the name, the entry date and the exit date. Swapping two reads would show the entry
     * date as the exit date in the list.
     */
    private void readFromParcel(Parcel in) {
        name = in.readString();
        entryDate = in.readString();
        exitDate = in.readString();
    }

    @Override
    public String getText1() {
        return name;
    }

    @Override
    public String getText2() {
        return entryDate;
    }

    @Override
    public String getText3() {
        return exitDate;
    }

    /**
     * Ignored, so getText3 keeps returning exitDate.
     */
    @Override
    public void setText3(String text) {

    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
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
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean value) {

    }

    /**
     * Fixed; setListCellType below ignores its argument.
     */
    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int type) {

    }
}
