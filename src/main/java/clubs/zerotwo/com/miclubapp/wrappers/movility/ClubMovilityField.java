/*
 * Holds one mobility form question: Jackson fills the id, label, type, required flag, answer
 * options and parent links from server JSON and skips unknown keys. The answer fields
 * valueSelectedString and valueSelected are never written to a Parcel, so they come back null
 * after a Parcel round trip. getMovilityPost turns the current answer into a JSON object string,
 * with the selected value ids joined by commas.
 */
package clubs.zerotwo.com.miclubapp.wrappers.movility;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMovilityField implements Parcelable {

    @JsonAlias("IDPreguntaMovilidad")
    public String id;

    @JsonAlias("EtiquetaCampo")
    public String name;

    @JsonAlias("TipoCampo")
    public String type;

    @JsonProperty("Obligatorio")
    public String required;

    @JsonProperty("Valores")
    public List<ClubMovilityValue> values;

    @JsonProperty("IDPadrePregunta")
    public List<ClubMovilityParent> parents;

    public String valueSelectedString;
    public List<ClubMovilityValue> valueSelected;

    public ClubMovilityField() {
    }

    public ClubMovilityField(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubMovilityField createFromParcel(Parcel in) {
            return new ClubMovilityField(in);
        }

        @Override
        public ClubMovilityField[] newArray(int size) {
            return new ClubMovilityField[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(required);
        dest.writeTypedList(values);
        dest.writeTypedList(parents);
    }

    /**
     * Must read in the same order writeToParcel writes: four strings, then values, then parents.
     * Fresh lists are made here so readTypedList has a list to fill.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        required = in.readString();
        values = new ArrayList<>();
        in.readTypedList(values, ClubMovilityValue.CREATOR);
        parents = new ArrayList<>();
        in.readTypedList(parents, ClubMovilityParent.CREATOR);
    }

    /**
     * Only "S" counts, in either case; null, empty or any other text gives false.
     */
    public boolean isRequired() {
        if (TextUtils.isEmpty(required)) {
            return false;
        }
        return required.equalsIgnoreCase("S");
    }

    // Comma-separated answer ids of the selected values
    private String getValuesIds() {
        // A comma goes before every id but the first, so selected ids "4" and "9" give "4,9". No
        // selection gives "".
        String ids = "";
        if (valueSelected == null || valueSelected.size() == 0) {
            return "";
        }
        for (ClubMovilityValue value : valueSelected) {
            if (!TextUtils.isEmpty(ids)) {
                ids += ",";
            }
            ids += value.idAnswer;
        }
        return ids;
    }

    public String getMovilityPost() {
        // Only the text answer is escaped, by JSONObject.quote. The id and the joined ids are
        // placed inside quotes as they are, e.g.
        // {"IDPreguntaMovilidad":"7","Valor":"Yes","ValorID":"4,9"}.
        String post = "{ \"IDPreguntaMovilidad\":\"" + id + "\"," +
                "\"Valor\":" + JSONObject.quote(valueSelectedString) + "," +
                "\"ValorID\":\"" + getValuesIds() + "\"}";
        return post;
    }
}
