/*
 * Describes one item parsed from JSON along with its list of ClubMovilityField questions, and
 * passes it between Android components as a Parcel.
 */
package clubs.zerotwo.com.miclubapp.wrappers.movility;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMovility implements Parcelable {

    @JsonAlias("IDMovilidad")
    public String id;

    @JsonAlias("Nombre")
    public String name;

    @JsonAlias("Descripcion")
    public String description;

    @JsonProperty("Preguntas")
    public List<ClubMovilityField> fields;

    @JsonAlias("ImagenMovilidad")
    public String image;

    public ClubMovility() {
    }

    public ClubMovility(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubMovility createFromParcel(Parcel in) {
            return new ClubMovility(in);
        }

        @Override
        public ClubMovility[] newArray(int size) {
            return new ClubMovility[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is id, name, fields, image, description, with description last unlike the
        // declarations. readFromParcel mirrors this order exactly.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(fields);
        dest.writeString(image);
        dest.writeString(description);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        // fields is always a new list after unparcelling, and it is empty when a null list was
        // written.
        fields = new ArrayList<>();
        in.readTypedList(fields, ClubMovilityField.CREATOR);
        image = in.readString();
        description = in.readString();
    }
}
