/*
 * Holds one selectable option of a ClubMovilityField: its text in name, the question id, and the
 * option's own id in idAnswer. getValuesIds joins these idAnswer values into the posted ValorID
 * list.
 */
package clubs.zerotwo.com.miclubapp.wrappers.movility;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMovilityValue implements Parcelable {

    @JsonAlias("Opcion")
    public String name;

    @JsonAlias("IDPreguntaMovilidad")
    public String id;

    @JsonAlias("IDMovilidadOpcionesRespuesta")
    public String idAnswer;

    public ClubMovilityValue() {
    }

    public ClubMovilityValue(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubMovilityValue createFromParcel(Parcel in) {
            return new ClubMovilityValue(in);
        }

        @Override
        public ClubMovilityValue[] newArray(int size) {
            return new ClubMovilityValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is id, name, idAnswer, which is not the declaration order. readFromParcel
        // must keep the same sequence, or the strings end up in the wrong fields.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(idAnswer);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        idAnswer = in.readString();
    }
}
