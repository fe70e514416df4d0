/*
 * Holds a working tool form that Jackson reads with its ClubField questions. It is passed between
 * components as a Parcelable and turned into the JSON array that is posted back. The parcel holds
 * the id, the name and the typed question list, in that order. getValuesForm joins the output of
 * each question's getWorkingToolsValues inside brackets.
 */
package clubs.zerotwo.com.miclubapp.wrappers.workingTools;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A working tool (dotación) form with its questions, filled in by the member.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubWorkingToolResponse implements Parcelable {

    @JsonProperty("IDDotacion")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Preguntas")
    public List<ClubField> fields;

    public ClubWorkingToolResponse() {

    }

    public ClubWorkingToolResponse(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.fields);
    }

    private void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // Starts from a new list so readTypedList has one to fill. fields is non-null after
        // unparceling.
        this.fields = new ArrayList<ClubField>();
        in.readTypedList(this.fields, ClubField.CREATOR);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public ClubWorkingToolResponse createFromParcel(Parcel source) {
            return new ClubWorkingToolResponse(source);
        }

        @Override
        public ClubWorkingToolResponse[] newArray(int size) {
            return new ClubWorkingToolResponse[size];
        }

    };

    /**
     * Builds a JSON array from each question's working tool object, e.g. "[{...},{...}]"; null or
     * empty fields give "[]".
     */
    public String getValuesForm() {
        if (this.fields == null) {
            return "[]";
        }
        String values = "[";
        for (ClubField field : this.fields) {
            // A comma goes before every element except the first. The first is detected by values
            // still being exactly "[". With two questions returning {a} and {b}, the result is "["
            // then "[{a}" then "[{a},{b}" and finally "[{a},{b}]".
            if (!values.equals("[")) {
                values = values + ",";
            }
            // Each question's string is inserted exactly as returned; nothing is escaped or
            // checked here.
            values = values + field.getWorkingToolsValues();
        }
        values = values + "]";
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
