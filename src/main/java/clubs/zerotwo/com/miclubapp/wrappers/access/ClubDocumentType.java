/*
 * Pairs a numeric document type id with its display name. It is bound from JSON and copied through
 * a Parcel as an int, then a string, and ClubAccessGuest and ClubAccessContractor carry lists of
 * it.
 */
package clubs.zerotwo.com.miclubapp.wrappers.access;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Identity document type (id and name) offered in the access and missing objects forms.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubDocumentType implements Parcelable {

    @JsonProperty("IDTipoDocumento")
    public int id;
    @JsonProperty("Nombre")
    public String name;

    /**
     * id starts at 0 and name at null until Jackson or the caller fills them.
     */
    public ClubDocumentType() {

    }

    public ClubDocumentType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public ClubDocumentType(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as an int, then a string, and readFromParcel reads them in the same order.
        // Swapping either side would misread every later field of the enclosing Parcel.
        dest.writeInt(id);
        dest.writeString(name);
    }

    private void readFromParcel(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<ClubDocumentType> CREATOR = new Creator<ClubDocumentType>() {
        @Override
        public ClubDocumentType createFromParcel(Parcel in) {
            return new ClubDocumentType(in);
        }

        @Override
        public ClubDocumentType[] newArray(int size) {
            return new ClubDocumentType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
