/*
 * Holds one submodule entry parsed from JSON, with name, order, icon and four section lists, plus
 * two fields set in the app: its type and an optional reservation. For list display it offers the
 * icon as image and the name as first text, returns null for the other texts and ignores the
 * setters. Parceling writes and reads the fields in one fixed order, so writeToParcel and
 * readFromParcel must change together. On reading, the type is rebuilt from its constant name.
 */
package clubs.zerotwo.com.miclubapp.wrappers.submodules;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubSubmoduleInfo implements ClubListable, Parcelable {
    @JsonProperty("IDModulo")
    public String idModule;
    @JsonProperty("NombreModulo")
    public String name;
    @JsonProperty("Orden")
    public String order;
    @JsonProperty("Icono")
    public String icon;
    @JsonProperty("SeccionNoticia")
    public List<ClubSubSec> secNews;
    @JsonProperty("SeccionGaleria")
    public List<ClubSubSec> secGallery;
    @JsonProperty("SeccionEvento")
    public List<ClubSubSec> secEvent;
    @JsonProperty("TipoArchivo")
    public List<ClubSubSec> secFile;

    //internal usage
    public ClubSubType typeSubModule;
    /**
     * Not mapped from JSON; together with typeSubModule it is filled by the app after parsing.
     */
    public ClubSubReservation reservation;

    public ClubSubmoduleInfo() {
    }

    public ClubSubmoduleInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public String getImage() {
        return icon;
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
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setListableAvailable(boolean listableAvailable) {
        //No implementation
    }

    @Override
    public void setListCellType(int type) {
        //No implementation
    }

    @Override
    public void setButton2Text(String button2Text) {
        //No implementation
    }

    @Override
    public void setText3(String text3) {
        //No implementation
    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks this field up by name to rebuild instances, each one going through the
     * Parcel constructor and readFromParcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubSubmoduleInfo createFromParcel(Parcel in) {
            return new ClubSubmoduleInfo(in);
        }

        @Override
        public ClubSubmoduleInfo[] newArray(int size) {
            return new ClubSubmoduleInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idModule);
        dest.writeString(name);
        dest.writeString(order);
        dest.writeString(icon);

        // Parcel writes a null list as a marker, and readTypedList then clears the target list, so
        // a null section list comes back empty rather than null.
        dest.writeTypedList(secNews);
        dest.writeTypedList(secGallery);
        dest.writeTypedList(secEvent);
        dest.writeTypedList(secFile);

        dest.writeParcelable(reservation, flags);
        // typeSubModule must be set before parceling; a null type throws NullPointerException
        // here.
        dest.writeString(typeSubModule.toString());
    }

    private void readFromParcel(Parcel in) {
        idModule = in.readString();
        name = in.readString();
        order = in.readString();
        icon = in.readString();

        // readTypedList fills an existing list, so a fresh one is created for each section before
        // reading.
        secNews = new ArrayList<>();
        in.readTypedList(secNews, ClubSubSec.CREATOR);
        secGallery = new ArrayList<>();
        in.readTypedList(secGallery, ClubSubSec.CREATOR);
        secEvent = new ArrayList<>();
        in.readTypedList(secEvent, ClubSubSec.CREATOR);
        secFile = new ArrayList<>();
        in.readTypedList(secFile, ClubSubSec.CREATOR);

        // The reservation's class loader is passed so its Parcelable creator can be found; a
        // reservation written as null is read back as null.
        reservation = in.readParcelable(ClubSubReservation.class.getClassLoader());
        // valueOf matches the constant name, which works because each type prints as its own name,
        // e.g. "EVENT" gives EVENT.
        typeSubModule = ClubSubType.valueOf(in.readString());
    }

    //util constructor
    public ClubSubmoduleInfo(String name, String icon) {
        // Only name and icon are set, so the lists, type and reservation stay null; the type has
        // to be set before such an object is parceled.
        this.name = name;
        this.icon = icon;
    }
}
