/*
 * Lost-object state read from JSON and made Parcelable so the chosen state can be passed between
 * screens. The id and the name are written and read in the same order.
 */
package clubs.zerotwo.com.miclubapp.wrappers.missingobj;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A state a lost object can be registered with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MissingObjStatus implements Parcelable {

    @JsonProperty("IDEstadoObjetosPerdidos")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    public MissingObjStatus() {
    }

    /**
     * Used only by CREATOR; it relies on readFromParcel reading exactly what writeToParcel wrote.
     */
    public MissingObjStatus(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android rebuilds instances and arrays from a Parcel through this raw Creator.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public MissingObjStatus createFromParcel(Parcel in) {
            return new MissingObjStatus(in);
        }

        @Override
        public MissingObjStatus[] newArray(int size) {
            return new MissingObjStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id first, then name; readFromParcel must keep this order or the two values swap.
        dest.writeString(id);
        dest.writeString(name);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
    }
}
