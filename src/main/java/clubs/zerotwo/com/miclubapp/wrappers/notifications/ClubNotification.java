/*
 * A notification record that Jackson reads from JSON, ignoring unknown keys, and that is shown
 * through the ClubListable interface. That interface sees only the title as the first text and the
 * message as the second text. Every other listable getter returns null or a fixed value, and every
 * listable setter does nothing, so list code cannot change how a notification is shown. The read
 * flag is a String that hasReaded interprets, and the eight fields travel through a Parcel in one
 * fixed order.
 */
package clubs.zerotwo.com.miclubapp.wrappers.notifications;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubNotification implements ClubListable, Parcelable {

    @JsonProperty("IDLogNotificacion")
    public String id;

    @JsonProperty("Mensaje")
    public String message;

    @JsonProperty("Tipo")
    public String type;

    @JsonProperty("Titulo")
    public String title;

    @JsonProperty("Modulo")
    public String idModule;

    @JsonProperty("IDSeccion")
    public String idSection;

    @JsonProperty("IDDetalle")
    public String idDetail;

    /**
     * A raw flag string; code should use hasReaded rather than compare it directly.
     */
    @JsonProperty("Leido")
    public String readed;

    public ClubNotification() {
    }

    public ClubNotification(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return this.title;
    }

    @Override
    public String getText2() {
        return this.message;
    }

    @Override
    public String getText3() {
        return null;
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

    /**
     * Always true, even though getTextButton2Text returns null.
     */
    @Override
    public boolean isButton2Available() {
        return true;
    }

    /**
     * Does nothing, so the button text stays null whatever is passed.
     */
    @Override
    public void setButton2Text(String text) {
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {
    }

    @Override
    public int getListCellType() {
        // The cell type is always the CELL constant's int value; setListCellType below does not
        // change it.
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int listCellType) {
    }

    @Override
    public void setText3(String text) {
    }

    public boolean hasReaded() {
        // Null or empty means unread. Without this check, a null flag would throw on
        // equalsIgnoreCase.
        if (TextUtils.isEmpty(this.readed))
            return false;
        // Case-insensitive, so "S" and "s" both give true; any other value, such as "N", gives
        // false.
        return this.readed.equalsIgnoreCase("S");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match readFromParcel field for field; null strings are written as
        // null and read back as null.
        dest.writeString(this.id);
        dest.writeString(this.message);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.idModule);
        dest.writeString(this.idSection);
        dest.writeString(this.idDetail);
        dest.writeString(this.readed);
    }

    private void readFromParcel(Parcel in) {
        // Reads in the same order as writeToParcel; a mismatch would shift values into the wrong
        // String fields without any error.
        this.id = in.readString();
        this.message = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.idModule = in.readString();
        this.idSection = in.readString();
        this.idDetail = in.readString();
        this.readed = in.readString();
    }

    /**
     * A raw Creator; createFromParcel builds the object through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubNotification createFromParcel(Parcel source) {
            return new ClubNotification(source);
        }

        public ClubNotification[] newArray(int size) {
            return new ClubNotification[size];
        }
    };
}
