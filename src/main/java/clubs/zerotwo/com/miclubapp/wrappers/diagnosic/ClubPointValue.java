/*
 * Holds one answer option of a diagnostic or poll question. Jackson can fill it from either kind
 * of reply because of the aliases, and Parcel carries it between screens. The raw "S" flags are
 * read through isFinishedValue and isCorrectValue.
 */
package clubs.zerotwo.com.miclubapp.wrappers.diagnosic;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One option of a ClubPointField question, with its weight and the flags telling whether it ends
 * the diagnostic or is a correct answer of a score poll.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPointValue implements Parcelable {

    /**
     * JsonAlias adds "Opcion" as an accepted key, while a key matching the field name is still
     * read as well.
     */
    @JsonAlias("Opcion")
    public String name;

    /**
     * Both aliases map to the answer id, for diagnostic options as well as poll options.
     */
    @JsonAlias({"IDDiagnosticoOpcionesRespuesta", "IDEncuestaOpcionesRespuesta"})
    public String idAnswer;

    /**
     * Weight as text, parsed as a double by ClubPointField.getWeigth.
     */
    @JsonAlias({"Peso", "Puntos"})
    public String weigth;

    @JsonProperty("Terminar")
    public String finished;

    @JsonProperty("RespuestaCorrecta")
    public String correct;

    public ClubPointValue() {
        // Constructor por defecto para Jackson
    }

    public ClubPointValue(Parcel in) {
        readFromParcel(in);
    }

    //region Parcelable integration
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings in this order; readFromParcel must read them the same way, or the option's
        // values land in the wrong fields.
        dest.writeString(name);
        dest.writeString(idAnswer);
        dest.writeString(weigth);
        dest.writeString(finished);
        dest.writeString(correct);
    }

    private void readFromParcel(Parcel in) {
        name = in.readString();
        idAnswer = in.readString();
        weigth = in.readString();
        finished = in.readString();
        correct = in.readString();
    }

    /**
     * Lets Android rebuild options from a parcel, singly or as arrays.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public ClubPointValue createFromParcel(Parcel source) {
            return new ClubPointValue(source);
        }

        @Override
        public ClubPointValue[] newArray(int size) {
            return new ClubPointValue[size];
        }
    };
    //endregion

    /**
     * Only "S" in any case means that choosing this option finishes the diagnostic.
     */
    public boolean isFinishedValue() {
        // Checked first so that a missing flag gives false instead of failing in equalsIgnoreCase.
        // For example, "s" gives true and "N" gives false.
        if (TextUtils.isEmpty(finished)) {
            return false;
        }
        return finished.equalsIgnoreCase("S");
    }

    /**
     * Only "S" in any case marks the option as a correct answer.
     */
    public boolean isCorrectValue() {
        // Same rule for the correct flag: null or "" gives false.
        if (TextUtils.isEmpty(correct)) {
            return false;
        }
        return correct.equalsIgnoreCase("S");
    }
}
