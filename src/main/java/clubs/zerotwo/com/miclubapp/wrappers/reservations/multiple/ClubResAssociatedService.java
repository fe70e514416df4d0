/*
 * Holds the id of one service in a multiple reservation. Jackson reads it from IDServicio, and
 * Android passes it between components as a Parcelable whose parcel carries only that string.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.multiple;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Service associated to a multiple reservation; its id matches a ClubResService id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResAssociatedService implements Parcelable {

    @JsonProperty("IDServicio")
    public String id;

    public ClubResAssociatedService() {}

    /**
     * Reads back the single string that writeToParcel wrote. A new field must be written and read
     * in the same order in both methods.
     */
    public ClubResAssociatedService(Parcel p) {
        id = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild the object from a parcel. newArray
     * only sizes an array.
     */
    public static final Parcelable.Creator<ClubResAssociatedService> CREATOR = new Parcelable.Creator<ClubResAssociatedService>() {
        public ClubResAssociatedService createFromParcel(Parcel in) {
            return new ClubResAssociatedService(in);
        }

        public ClubResAssociatedService[] newArray(int size) {
            return new ClubResAssociatedService[size];
        }
    };
}
