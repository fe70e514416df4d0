/*
 * Holds the news-module settings that Jackson reads from JSON, ignoring unknown keys, and carries
 * them between Android components as a Parcelable. Each JSON key fills one public String field.
 * The parcel methods write and read all eight fields in one fixed order, so any field added or
 * removed must be changed in both lists, in the same position.
 */
package clubs.zerotwo.com.miclubapp.wrappers.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubNewsConfig implements Parcelable {

    /**
     * Fixed values an image type field can be compared against; the parcel and JSON code here
     * never read them.
     */
    public static final String COLLAPSED_IMAGE = "Ajustada";
    public static final String EXPANDED_IMAGE = "Expandida";

    @JsonProperty("MisNoticias")
    public String myNeWS;

    @JsonProperty("MisEventos")
    public String myEvents;

    @JsonProperty("MisGalerias")
    public String myGalleries;

    @JsonProperty("MisNoticias2")
    public String myNeWS2;

    @JsonProperty("MisNoticias3")
    public String myNeWS3;

    @JsonProperty("TipoImagenNoticias")
    public String imageType;

    @JsonProperty("TipoImagenNoticias2")
    public String imageType2;

    @JsonProperty("TipoImagenNoticias3")
    public String imageType3;

    public ClubNewsConfig() {
    }

    /**
     * Used only by CREATOR; it fills every field from the parcel through readFromParcel.
     */
    public ClubNewsConfig(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so fields missing from the JSON come back as null after
        // unparceling.
        dest.writeString(this.myNeWS);
        dest.writeString(this.myEvents);
        dest.writeString(this.myGalleries);
        dest.writeString(this.myNeWS2);
        dest.writeString(this.myNeWS3);
        dest.writeString(this.imageType);
        dest.writeString(this.imageType2);
        dest.writeString(this.imageType3);
    }

    private void readFromParcel(Parcel in) {
        // Reads the fields in exactly the order writeToParcel wrote them; a swap here would put
        // values into the wrong fields silently, because every field is a String.
        this.myNeWS = in.readString();
        this.myEvents = in.readString();
        this.myGalleries = in.readString();
        this.myNeWS2 = in.readString();
        this.myNeWS3 = in.readString();
        this.imageType = in.readString();
        this.imageType2 = in.readString();
        this.imageType3 = in.readString();
    }

    /**
     * A raw Creator; newArray returns an array of the requested size with every entry null.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ClubNewsConfig createFromParcel(Parcel source) {
            return new ClubNewsConfig(source);
        }

        public ClubNewsConfig[] newArray(int size) {
            return new ClubNewsConfig[size];
        }
    };
}
