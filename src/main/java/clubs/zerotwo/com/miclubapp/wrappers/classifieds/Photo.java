/*
 * Wraps one picture URL so it can be parsed from JSON and carried inside a parcel, for example as
 * part of a Classified's photo list.
 */
package clubs.zerotwo.com.miclubapp.wrappers.classifieds;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One server picture (its URL) of a classified, a benefit or a missing object. Screens tag image
 * slots with it so an existing picture can be sent back by URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Photo implements Parcelable {

    //Picture url
    @JsonProperty("Foto")
    public String photo;

    public Photo() {

    }

    public Photo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Only the URL is written, so the parcel holds one string per photo.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photo);
    }

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    private void readFromParcel(Parcel in) {
        photo = in.readString();
    }

    /**
     * Classified reads its photo list with this CREATOR.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
