/*
 * Holds the four section ids a submodule can carry. Jackson reads them from the server keys, and
 * the object moves between components through a parcel. writeToParcel and readFromParcel handle
 * the strings in the same order (news, gallery, event, file type), and unset ids travel as null.
 */
package clubs.zerotwo.com.miclubapp.wrappers.submodules;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Section a submodule shows; only the id matching its content type is set (news, gallery, event
 * section or file type).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubSubSec implements Parcelable {
    @JsonProperty("IDSeccion")
    public String idNewSection;
    @JsonProperty("IDSeccionGaleria")
    public String idGallerySection;
    @JsonProperty("IDSeccionEvento")
    public String idEventSection;
    @JsonProperty("IDTipoArchivo")
    public String idFileType;

    public ClubSubSec() {
    }

    /**
     * Rebuilds the object by reading the strings in the order writeToParcel wrote them. All four
     * are strings, so a mismatched order would swap ids with no error.
     */
    public ClubSubSec(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idNewSection);
        dest.writeString(idGallerySection);
        dest.writeString(idEventSection);
        dest.writeString(idFileType);
    }

    private void readFromParcel(Parcel in) {
        idNewSection = in.readString();
        idGallerySection = in.readString();
        idEventSection = in.readString();
        idFileType = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<ClubSubSec> CREATOR = new Creator<ClubSubSec>() {
        @Override
        public ClubSubSec createFromParcel(Parcel in) {
            return new ClubSubSec(in);
        }

        @Override
        public ClubSubSec[] newArray(int size) {
            return new ClubSubSec[size];
        }
    };
}
