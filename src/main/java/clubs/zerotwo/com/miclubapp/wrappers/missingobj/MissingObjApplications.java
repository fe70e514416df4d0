/*
 * Lost-object applicant read from JSON and made Parcelable so it can travel between screens.
 * writeToParcel and readFromParcel must handle the same two strings in the same order.
 */
package clubs.zerotwo.com.miclubapp.wrappers.missingobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A member who asked for a lost object; the id is the member id the object is delivered to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MissingObjApplications implements Parcelable {

    @JsonProperty("IDSocio")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    public MissingObjApplications() {
    }

    /**
     * Used only by CREATOR; it restores the fields in the order writeToParcel wrote them.
     */
    public MissingObjApplications(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Raw Creator that Android looks up by name when it rebuilds this object from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public MissingObjApplications createFromParcel(Parcel in) {
            return new MissingObjApplications(in);
        }

        @Override
        public MissingObjApplications[] newArray(int size) {
            return new MissingObjApplications[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order id then name is the contract with readFromParcel; swapping either side would
        // silently exchange the two values.
        dest.writeString(id);
        dest.writeString(name);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }
}
