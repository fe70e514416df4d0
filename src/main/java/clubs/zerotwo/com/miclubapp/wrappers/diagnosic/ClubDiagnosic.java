/*
 * Holds a user diagnostic read from JSON (its id, name, image and list of question fields) and
 * passes it between Android components as a Parcelable. Each question is parcelled by
 * ClubPointField's own writeToParcel, so only what that class writes survives the trip.
 */
package clubs.zerotwo.com.miclubapp.wrappers.diagnosic;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa la estructura de diagnóstico del usuario, adicionalmente tiene una lista de
 * campos dinámicos, ClubPointField
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubDiagnosic implements Parcelable {

    /**
     * JsonAlias lets Jackson accept the key IDDiagnostico for this field in addition to its own
     * name; name and image work the same way.
     */
    @JsonAlias("IDDiagnostico")
    public String id;

    @JsonAlias("Nombre")
    public String name;

    @JsonAlias("ImagenDiagnostico")
    public String image;

    @JsonProperty("Preguntas")
    public List<ClubPointField> fields;

    public ClubDiagnosic() {
        // Constructor por defecto para Jackson
    }

    public ClubDiagnosic(Parcel in) {
        readFromParcel(in);
    }

    //region Parcelable integration
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written as id, name, the question list and then image, and readFromParcel reads
     * them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(fields);
        dest.writeString(image);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        // readTypedList fills an existing list, so a fresh one is created before reading.
        fields = new ArrayList<>();
        in.readTypedList(fields, ClubPointField.CREATOR);
        image = in.readString();
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public ClubDiagnosic createFromParcel(Parcel source) {
            return new ClubDiagnosic(source);
        }

        @Override
        public ClubDiagnosic[] newArray(int size) {
            return new ClubDiagnosic[size];
        }
    };
    //endregion
}
