/*
 * Models one dynamic question of a diagnostic or a poll. Its id, label, type, required flag and
 * possible values come from JSON; the user's chosen values and text answer are set later on
 * valueSelected and valueSelectedString. The check, weight and id-joining methods all read
 * valueSelected. The two getData methods combine those results into a JSON object string, one for
 * diagnostic answers and one for scored poll answers. Parcelling carries only id, name, type,
 * required and values, not the user's selection.
 */
package clubs.zerotwo.com.miclubapp.wrappers.diagnosic;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPointField implements Parcelable {

    /**
     * Either question id key fills this field, so the same class can be read from diagnostic or
     * poll JSON.
     */
    @JsonAlias({"IDPreguntaDiagnostico", "IDPreguntaEncuesta"})
    public String id;

    @JsonAlias("EtiquetaCampo")
    public String name;

    @JsonAlias("TipoCampo")
    public String type;

    @JsonProperty("Obligatorio")
    public String required;

    public List<ClubPointValue> valueSelected;

    public String valueSelectedString;

    @JsonProperty("Valores")
    public List<ClubPointValue> values;

    public ClubPointField() {
        // Constructor por defecto para Jackson
    }

    public ClubPointField(Parcel in) {
        readFromParcel(in);
    }

    //region Parcelable integration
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
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        required = in.readString();
        values = new ArrayList<>();
        in.readTypedList(values, ClubPointValue.CREATOR);
    }

    public static final Creator CREATOR = new Creator() {

        @Override
        public ClubPointField createFromParcel(Parcel source) {
            return new ClubPointField(source);
        }

        @Override
        public ClubPointField[] newArray(int size) {
            return new ClubPointField[size];
        }
    };
    //endregion

    public boolean isRequired() {
        // The field counts as required only when the flag is "S" in either letter case; null,
        // empty or any other value means optional.
        if (TextUtils.isEmpty(required)) {
            return false;
        }
        return required.equalsIgnoreCase("S");
    }

    public boolean checkHasFinishAnswer() {
        // Returns true as soon as any chosen value is a finishing value; with no selection the
        // result is false.
        if (valueSelected == null || valueSelected.size() == 0) {
            return false;
        }

        for (ClubPointValue value : valueSelected) {
            if (value.isFinishedValue()) {
                return true;
            }
        }

        return false;
    }

    public boolean checkCorrectAnswer() {
        // With no selection the answer counts as correct. Otherwise the result drops to false if
        // any chosen value is not correct.
        if (valueSelected == null || valueSelected.size() == 0) {
            return true;
        }

        boolean correct = true;
        for (ClubPointValue value : valueSelected) {
            if (!value.isCorrectValue()) {
                correct = false;
            }
        }

        return correct;
    }

    public double getWeigth() {
        // Sums the chosen values' weights parsed as doubles; for example, "2" and "3.5" give 5.5.
        // If any weight fails to parse, the whole result is 0 rather than a partial sum.
        if (valueSelected == null || valueSelected.size() == 0) {
            return 0;
        }

        double weigthResult = 0;
        try {
            for (ClubPointValue value : valueSelected) {
                weigthResult += Double.parseDouble(value.weigth);
            }
        } catch (Exception ex) {
            return 0;
        }

        return weigthResult;
    }

    private String getValuesIds() {
        // Joins the chosen answer ids with commas, for example "4,7", and returns an empty string
        // when nothing is chosen.
        String response = "";
        if (valueSelected == null || valueSelected.size() == 0) {
            return response;
        }

        for (ClubPointValue value : valueSelected) {
            if (!TextUtils.isEmpty(response)) {
                response += ",";
            }
            response += value.idAnswer;
        }

        return response;
    }

    // Escapa el texto para poder incluirlo dentro de un valor JSON
    private static String escapeJson(String value) {
        // Backslashes are escaped first so that the escapes added afterwards are not doubled; a
        // null value returns null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public String getDataDiagnosicPost() {
        // Builds the diagnostic payload. Terminar is "S" when any chosen value finishes the
        // diagnostic, and Peso is the summed weight as a double, for example "5.5".
        String finished = checkHasFinishAnswer() ? "S" : "N";
        return "{ " +
                "\"IDPreguntaDiagnostico\":\"" + id + "\"," +
                "\"Valor\":\"" + escapeJson(valueSelectedString) + "\"," +
                "\"ValorID\":\"" + getValuesIds() + "\"," +
                "\"Peso\":\"" + getWeigth() + "\"," +
                "\"Terminar\":\"" + finished + "\"" +
                "}";
    }

    public String getDataScorePoll() {
        // Builds the poll payload. Puntos truncates the summed weight to an int, so 5.5 becomes
        // "5". RespuestaCorrecta is "S" when every chosen value is correct or nothing is chosen.
        String finished = checkCorrectAnswer() ? "S" : "N";
        return "{ " +
                "\"IDEncuestaPregunta\":\"" + id + "\"," +
                "\"Valor\":\"" + escapeJson(valueSelectedString) + "\"," +
                "\"ValorID\":\"" + getValuesIds() + "\"," +
                "\"Puntos\":\"" + ((int) getWeigth()) + "\"," +
                "\"RespuestaCorrecta\":\"" + finished + "\"" +
                "}";
    }

    public List<ClubPointValue> getCorrectValues() {
        // Returns null when no values were loaded. Otherwise it returns the possibly empty subset
        // marked correct, in its original order.
        if (this.values == null) {
            return null;
        }

        List<ClubPointValue> resultArray = new ArrayList<>();

        for (ClubPointValue value : values) {
            if (value.isCorrectValue()) {
                resultArray.add(value);
            }
        }

        return resultArray;
    }
}
