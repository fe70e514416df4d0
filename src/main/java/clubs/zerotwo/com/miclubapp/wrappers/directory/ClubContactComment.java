/*
 * Holds one comment that Jackson fills from the JSON keys Nombre, Fecha, Calificacion and
 * Comentario, skipping any other key, and that moves between Android components as a Parcelable.
 * writeToParcel puts the four strings into the Parcel in a fixed order. The Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package clubs.zerotwo.com.miclubapp.wrappers.directory;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A member's rating and comment on a directory contact. The rating is the number as text, e.g.
 * "4".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubContactComment implements Parcelable {

    //Name of who commented
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Fecha")
    public String date;
    @JsonProperty("Calificacion")
    public String rating;
    @JsonProperty("Comentario")
    public String comment;

    public ClubContactComment() {

    }

    public ClubContactComment(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, date, rating, comment. readFromParcel must read in exactly this
        // order, or each value lands in the wrong field.
        dest.writeString(name);
        dest.writeString(date);
        dest.writeString(rating);
        dest.writeString(comment);
    }

    private void readFromParcel(Parcel in) {
        name = in.readString();
        date = in.readString();
        rating = in.readString();
        comment = in.readString();
    }

    public static final Creator<ClubContactComment> CREATOR = new Creator<ClubContactComment>() {
        @Override
        public ClubContactComment createFromParcel(Parcel in) {
            return new ClubContactComment(in);
        }

        @Override
        public ClubContactComment[] newArray(int size) {
            return new ClubContactComment[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the Parcel.
        return 0;
    }
}
