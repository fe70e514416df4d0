/*
 * Models one benefit. Jackson fills it from the server, and writeToParcel and readFromParcel copy
 * the fields between screens in one fixed order. The ClubListable getters show the name, the
 * intro, the tag and the first photo. Availability, cell type and button text are fixed, and every
 * setter is a no-op.
 */
package clubs.zerotwo.com.miclubapp.wrappers.benefits;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.Photo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A benefit (agreement) offered to members: texts, contact data, map position and photos. Shown
 * as a list cell whose second button opens the web page, and passed to the detail screen as a
 * Parcelable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Benefit implements Parcelable, ClubListable {

    @JsonProperty("IDBeneficio")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Introduccion")
    public String intro;
    @JsonProperty("Descripcion")
    public String description;
    @JsonProperty("Telefono")
    public String phone;
    @JsonProperty("PaginaWeb")
    public String web;
    @JsonProperty("Latitud")
    public String latitude;
    @JsonProperty("Longitud")
    public String longitude;
    /**
     * Shown as the cell's tag through getTag.
     */
    @JsonProperty("Etiqueta")
    public String tagName;
    @JsonProperty("Fotos")
    public List<Photo> photos;

    public Benefit() {

    }

    public Benefit(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Write order must match readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(intro);
        dest.writeString(description);
        dest.writeString(phone);
        dest.writeString(web);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(tagName);
        // Photos go last as a typed list, and readFromParcel rebuilds them with Photo.CREATOR in
        // the same position.
        dest.writeTypedList(photos);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        intro = in.readString();
        description = in.readString();
        phone = in.readString();
        web = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        tagName = in.readString();
        // A fresh list is filled here, so photos is never null after unparceling.
        photos = new ArrayList<>();
        in.readTypedList(photos, Photo.CREATOR);
    }

    /**
     * Required by Parcelable: createFromParcel reads the fields in write order, and newArray sizes
     * typed arrays.
     */
    public static final Creator<Benefit> CREATOR = new Creator<Benefit>() {
        @Override
        public Benefit createFromParcel(Parcel in) {
            return new Benefit(in);
        }

        @Override
        public Benefit[] newArray(int size) {
            return new Benefit[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is reported.
        return 0;
    }

    /**
     * First photo with a URL, or null when there is none.
     */
    @Override
    public String getImage() {
        // Only the first photo is checked. If its URL is empty the result is null, even when a
        // later photo has one.
        if (photos != null && photos.size() > 0) {
            if (photos.get(0) != null && !TextUtils.isEmpty(photos.get(0).photo)) {
                return photos.get(0).photo;
            }
        }
        return null;
    }

    @Override
    public String getText1() {
        return name;
    }

    @Override
    public String getText2() {
        return intro;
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
        return tagName;
    }

    @Override
    public boolean isListableAvailable() {
        // Benefits are always available, and setListableAvailable ignores its argument.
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

    @Override
    public int getListCellType() {
        // Always 0, the int value of ClubListableType.HEADER, and setListCellType ignores its
        // argument.
        return 0;
    }

    @Override
    public void setListCellType(int type) {

    }

    /**
     * The second button opens the web page, so it is offered only when there is one.
     */
    @Override
    public boolean isButton2Available() {
        // A null or empty web gives false; any non-empty text, whatever its form, gives true.
        return !TextUtils.isEmpty(web);
    }

    @Override
    public String getTextButton2Text() {
        // The button has no text of its own: this getter always returns null, and setButton2Text
        // discards its argument.
        return null;
    }

    @Override
    public void setButton2Text(String text) {

    }
}
