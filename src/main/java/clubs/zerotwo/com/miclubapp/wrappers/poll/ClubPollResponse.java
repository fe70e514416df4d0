/*
 * Poll or voting read from JSON and made Parcelable, so it can move between screens together with
 * its ClubField questions. The three S/N flags become booleans through the is methods.
 * isGeoReferenced and the location fields are bundled into a ClubGeoInfo. getValuesForm asks each
 * question for its post text and joins the results into a JSON array string.
 */
package clubs.zerotwo.com.miclubapp.wrappers.poll;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;
import clubs.zerotwo.com.miclubapp.wrappers.gps.ClubGeoInfo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A poll or a voting of the member, with its questions; the same class serves both lists, so the
 * id reads either key.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPollResponse implements Parcelable {

    /**
     * JsonAlias lets whichever of the two keys is present fill id, so polls and votings share one
     * class.
     */
    @JsonAlias({"IDEncuesta", "IDVotacion"})
    public String id;

    @JsonProperty("Nombre")
    public String name;

    /**
     * Questions in server order; getValuesForm keeps this order in the array it builds.
     */
    @JsonProperty("Preguntas")
    public List<ClubField> fields;

    @JsonProperty("Respondida")
    public String answered;

    @JsonProperty("SolicitaSegundaClave")
    public String secondPwdRequired;

    @JsonProperty("Georeferenciacion")
    public String hasGeo;

    @JsonProperty("Latitud")
    public String latitude;

    @JsonProperty("Longitud")
    public String longitude;

    @JsonProperty("Rango")
    public String range;

    @JsonProperty("MensajeFueraRango")
    public String rangeMessage;

    public ClubPollResponse() {

    }

    /**
     * Used only by CREATOR; it reads the fields back in the order writeToParcel wrote them.
     */
    public ClubPollResponse(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    /**
     * Write order must match readFromParcel; fields is written last as a typed list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.answered);
        dest.writeString(this.secondPwdRequired);
        dest.writeString(this.hasGeo);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.range);
        dest.writeString(this.rangeMessage);
        // writeTypedList requires that the questions are ClubField objects, which readFromParcel
        // restores with ClubField.CREATOR.
        dest.writeTypedList(this.fields);
    }

    private void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.answered = in.readString();
        this.secondPwdRequired = in.readString();
        this.hasGeo = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.range = in.readString();
        this.rangeMessage = in.readString();
        // A fresh list is filled by readTypedList, so fields is never null after reading.
        this.fields = new ArrayList<ClubField>();
        in.readTypedList(this.fields, ClubField.CREATOR);
    }

    /**
     * Raw Creator through which Android rebuilds polls and arrays of them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public ClubPollResponse createFromParcel(Parcel source) {
            return new ClubPollResponse(source);
        }

        @Override
        public ClubPollResponse[] newArray(int size) {
            return new ClubPollResponse[size];
        }

    };

    /**
     * Only "S" in any case counts as yes; null, empty or any other value means no.
     */
    public boolean isAnswered() {
        if (TextUtils.isEmpty(this.answered)) {
            return false;
        }
        return this.answered.equalsIgnoreCase("S");
    }

    public boolean isSecondPwdRequired() {
        // Same rule as isAnswered: a missing or empty flag gives false, and only "S" in any case
        // gives true.
        if (TextUtils.isEmpty(this.secondPwdRequired)) {
            return false;
        }
        return this.secondPwdRequired.equalsIgnoreCase("S");
    }

    public boolean isGeoReferenced() {
        // Missing or empty gives false, so a poll without the key is treated as having no location
        // check.
        if (TextUtils.isEmpty(this.hasGeo)) {
            return false;
        }
        return this.hasGeo.equalsIgnoreCase("S");
    }

    /**
     * Location and range for the geo check; coordinates that do not parse become 0.0.
     */
    public ClubGeoInfo getGeoInfo() {
        // The geo flag is passed along with the raw strings, so ClubGeoInfo knows whether the
        // range check applies.
        return new ClubGeoInfo(this.latitude, this.longitude, this.range, this.rangeMessage, isGeoReferenced());
    }

    /**
     * Builds a JSON array from each question's poll post object, e.g. "[{...},{...}]"; null or
     * empty fields give "[]".
     */
    public String getValuesForm() {
        if (this.fields == null) {
            // A missing question list yields an empty array, never null.
            return "[]";
        }
        String values = "[";
        for (ClubField field : this.fields) {
            // A comma is added only once something follows the opening bracket. For questions A
            // and B: "[" becomes "[A", then "[A,B", then "[A,B]".
            if (!values.equals("[")) {
                values = values + ",";
            }
            // Each question's text is appended exactly as getDataPollPost returns it, without
            // escaping or validation here.
            values = values + field.getDataPollPost();
        }
        values = values + "]";
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
