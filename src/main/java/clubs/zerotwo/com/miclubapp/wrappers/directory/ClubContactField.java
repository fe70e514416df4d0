/*
 * Holds one label, value and icon row. Jackson builds it through the no-argument constructor from
 * the keys Nombre, Valor and Icono, or code builds it with the three-argument constructor. It is
 * written to a Parcel as three strings and rebuilt by CREATOR through the Parcel constructor,
 * which reads them in the same order.
 */
package clubs.zerotwo.com.miclubapp.wrappers.directory;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One extra data row of a directory contact: a label, its value and an optional icon url.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubContactField implements Parcelable {

    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Valor")
    public String value;
    @JsonProperty("Icono")
    public String icon;

    public ClubContactField() {
        // Constructor por defecto para Jackson
    }

    public ClubContactField(String name, String value, String icon) {
        this.name = name;
        this.value = value;
        this.icon = icon;
    }

    public ClubContactField(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as name, value, icon. A null field survives the trip, because readString gives
        // back null for a null written by writeString.
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(icon);
    }

    private void readFromParcel(Parcel in) {
        name = in.readString();
        value = in.readString();
        icon = in.readString();
    }

    public static final Creator<ClubContactField> CREATOR = new Creator<ClubContactField>() {
        @Override
        public ClubContactField createFromParcel(Parcel in) {
            return new ClubContactField(in);
        }

        @Override
        public ClubContactField[] newArray(int size) {
            return new ClubContactField[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
