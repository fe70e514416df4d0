/*
 * Exit authorization that Jackson reads from JSON and that is Parcelable, so it can move between
 * screens. The two-argument constructor builds only the authorized person. getJsonFormat then
 * serializes just that person by hand, running both values through escapeJson. writeToParcel and
 * readFromParcel must process the nine fields in the same order.
 */
package clubs.zerotwo.com.miclubapp.wrappers.permissions;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A school exit authorization: the student, the authorized person (name and document), the date
 * range and the weekdays ("1" Monday to "5" Friday) it applies to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchoolAuth implements Parcelable {

    @JsonProperty("IDAutorizacionSalida")
    public String id;

    @JsonProperty("IDEstudiante")
    public String idStudent;

    @JsonProperty("NombreEstudiante")
    public String studentName;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Documento")
    public String document;

    @JsonProperty("FechaInicio")
    public String initDate;

    @JsonProperty("FechaFin")
    public String endDate;

    /**
     * Weekday codes as strings; after a Parcel round trip this list is never null (see
     * readFromParcel).
     */
    @JsonProperty("Dias")
    public List<String> days;

    @JsonProperty("Foto")
    public String photo;

    public SchoolAuth() {
    }

    /**
     * Authorized person only, as sent in the "DatosAutorizado" array.
     */
    public SchoolAuth(String name, String document) {
        this.name = name;
        this.document = document;
    }

    /**
     * Used only by CREATOR; it fills every field from the Parcel in write order.
     */
    public SchoolAuth(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Raw Creator that Android uses to rebuild authorizations and arrays of them.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public SchoolAuth createFromParcel(Parcel in) {
            return new SchoolAuth(in);
        }

        @Override
        public SchoolAuth[] newArray(int size) {
            return new SchoolAuth[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence id, idStudent, studentName, name, document, initDate, endDate, days, photo
        // must match readFromParcel exactly.
        dest.writeString(id);
        dest.writeString(idStudent);
        dest.writeString(studentName);
        dest.writeString(name);
        dest.writeString(document);
        dest.writeString(initDate);
        dest.writeString(endDate);
        // Written as a string list, so readFromParcel must read it with readStringList at this
        // same position.
        dest.writeStringList(days);
        dest.writeString(photo);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        idStudent = in.readString();
        studentName = in.readString();
        name = in.readString();
        document = in.readString();
        initDate = in.readString();
        endDate = in.readString();
        // A fresh list is created first because readStringList fills an existing list; this also
        // means days is never null after reading.
        days = new ArrayList<>();
        in.readStringList(days);
        photo = in.readString();
    }

    // Escapes a value for use inside a JSON string literal; null stays null.
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first; if quotes were escaped first, their added backslashes
        // would be doubled again. Example: a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }

    /**
     * JSON object of the authorized person, e.g. {"Nombre":"Ana","Documento":"123"}.
     */
    public String getJsonFormat() {
        // Values are concatenated between literal quotes, so escaping is what keeps a quote in a
        // name from ending the string early.
        return "{\"Nombre\":\"" + escapeJson(name) + "\",\"Documento\":\"" + escapeJson(document) + "\"}";
    }
}
