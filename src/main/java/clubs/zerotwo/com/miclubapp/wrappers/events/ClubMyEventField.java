/*
 * Holds one field name and its answer, which Jackson fills from the keys Campo and Valor, and
 * passes them between components as a Parcelable. writeToParcel writes the field, then the value,
 * and the Parcel constructor reads them in that order. Adding a field therefore means changing
 * both methods in step.
 */
package clubs.zerotwo.com.miclubapp.wrappers.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One submitted form answer of an event registration, shown as "field: value".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMyEventField implements Parcelable {

    @JsonProperty("Campo")
    public String field;

    @JsonProperty("Valor")
    public String value;

    public ClubMyEventField() {

    }

    public ClubMyEventField(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.field);
        dest.writeString(this.value);
    }

    private void readFromParcel(Parcel in) {
        this.field = in.readString();
        this.value = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        // Builds the object through the Parcel constructor, which reads the field, then the value.
        @Override
        public ClubMyEventField createFromParcel(Parcel source) {
            return new ClubMyEventField(source);
        }

        @Override
        public ClubMyEventField[] newArray(int size) {
            return new ClubMyEventField[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }
}
