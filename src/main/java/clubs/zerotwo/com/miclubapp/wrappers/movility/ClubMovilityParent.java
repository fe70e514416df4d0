/*
 * Holds a pair of ids read from the "IDPreguntaMovilidad" and "IDMovilidadOpcionesRespuesta" keys.
 * These are the same two keys that ClubMovilityValue maps to id and idAnswer, so entries of both
 * types can be matched on these ids. It can be passed as a Parcel.
 */
package clubs.zerotwo.com.miclubapp.wrappers.movility;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMovilityParent implements Parcelable {

    @JsonAlias("IDPreguntaMovilidad")
    public String id;

    @JsonAlias("IDMovilidadOpcionesRespuesta")
    public String idOptionAnswer;

    public ClubMovilityParent() {
    }

    public ClubMovilityParent(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubMovilityParent createFromParcel(Parcel in) {
            return new ClubMovilityParent(in);
        }

        @Override
        public ClubMovilityParent[] newArray(int size) {
            return new ClubMovilityParent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written before idOptionAnswer and read back in the same order. Changing the order
        // on only one side would swap the two values.
        dest.writeString(id);
        dest.writeString(idOptionAnswer);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        idOptionAnswer = in.readString();
    }
}
