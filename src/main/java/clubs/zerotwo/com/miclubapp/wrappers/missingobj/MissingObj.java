/*
 * Holds one entry of a list that Jackson fills from JSON keys such as "IDObjetoPerdido", and that
 * Android can pass between components as a Parcel. Unknown JSON keys are skipped, so extra server
 * fields do not break parsing. As a ClubListable it feeds a list cell: the first photo becomes the
 * image, the name and the registration date become the first two text lines, the status name
 * becomes the third, and the photo count becomes the tag. The setters of that interface do
 * nothing, so what a cell shows comes only from the parsed fields.
 */
package clubs.zerotwo.com.miclubapp.wrappers.missingobj;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.classifieds.Photo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MissingObj implements Parcelable, ClubListable {

    @JsonProperty("EstadoObjetosPerdidos")
    public String statusName;

    @JsonProperty("IDObjetoPerdido")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("IDCategoria")
    public String idCategory;

    @JsonProperty("IDEstadoObjetosPerdidos")
    public String idState;

    @JsonProperty("Fotos")
    public List<Photo> photos;

    @JsonProperty("FechaInicio")
    public String initDate;

    @JsonProperty("RequeridoPor")
    public List<MissingObjApplications> applications;

    public MissingObj() {
    }

    /**
     * Rebuilds the object through readFromParcel, which must read the fields in exactly the order
     * writeToParcel wrote them.
     */
    public MissingObj(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public MissingObj createFromParcel(Parcel in) {
            return new MissingObj(in);
        }

        @Override
        public MissingObj[] newArray(int size) {
            return new MissingObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, category, state, name, photos, date, applications, status, which
        // is not the declaration order. A new field must go at the same position here and in
        // readFromParcel.
        dest.writeString(id);
        dest.writeString(idCategory);
        dest.writeString(idState);
        dest.writeString(name);
        dest.writeTypedList(photos);
        dest.writeString(initDate);
        dest.writeTypedList(applications);
        dest.writeString(statusName);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        idCategory = in.readString();
        idState = in.readString();
        name = in.readString();
        // Each list is created fresh and filled in place, so photos and applications are never
        // null after unparcelling, even if a null list was written.
        photos = new ArrayList<>();
        in.readTypedList(photos, Photo.CREATOR);
        initDate = in.readString();
        applications = new ArrayList<>();
        in.readTypedList(applications, MissingObjApplications.CREATOR);
        statusName = in.readString();
    }

    @Override
    public String getImage() {
        // Only the first photo is checked. If it is null or its photo string is empty, null is
        // returned even when later photos exist.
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
        // A null initDate is appended as the text "null" after the label line.
        return "Fecha de registro:\n" + initDate;
    }

    @Override
    public String getText3() {
        return statusName;
    }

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
        // Three photos give "3+ Fotos". A null or empty list gives no tag.
        if (photos != null && photos.size() != 0) {
            return photos.size() + "+ Fotos";
        }
        return null;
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
    public void setButton2Text(String button2Text) {

    }

    @Override
    public boolean isListableAvailable() {
        return false;
    }

    @Override
    public void setListableAvailable(boolean available) {

    }

    @Override
    public int getListCellType() {
        // Every entry reports the HEADER cell type, and setListCellType ignores its argument, so
        // the type cannot differ per item.
        return ClubListableType.HEADER.getIntValue();
    }

    @Override
    public void setListCellType(int listCellType) {

    }
}
