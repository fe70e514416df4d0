/*
 * Holds a score poll that Jackson reads with its id, name and ClubPointField questions. It serves
 * both as a list row and as a Parcelable. As a row it exposes only the name, through getText1. As
 * a parcel it writes the id, the name and the typed list of questions, and readFromParcel reads
 * them back in that order through ClubPointField.CREATOR. The list setters do nothing, so the
 * row's state is fixed.
 */
package clubs.zerotwo.com.miclubapp.wrappers.workingTools;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.diagnosic.ClubPointField;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A score poll of the member, shown as a list row and passed to the poll form with its questions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubScorePollResponse implements Parcelable, ClubListable {

    @JsonProperty("IDEncuesta")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    /**
     * Questions of the poll; their answers are posted with ClubPointField.getDataScorePoll.
     */
    @JsonProperty("Preguntas")
    public List<ClubPointField> fields;

    public ClubScorePollResponse() {

    }

    /**
     * Rebuilds the poll from a parcel that writeToParcel wrote.
     */
    public ClubScorePollResponse(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // writeTypedList writes each question through that question's own writeToParcel. This
        // entry must stay last, matching the read order.
        dest.writeTypedList(this.fields);
    }

    private void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // A fresh list is needed because readTypedList fills the list it is given. As a result,
        // fields is never null after unparceling, even if it was null when written.
        this.fields = new ArrayList<ClubPointField>();
        in.readTypedList(this.fields, ClubPointField.CREATOR);
    }

    /**
     * A raw Parcelable.Creator, which Android finds by this static name to rebuild the poll.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public ClubScorePollResponse createFromParcel(Parcel source) {
            return new ClubScorePollResponse(source);
        }

        @Override
        public ClubScorePollResponse[] newArray(int size) {
            return new ClubScorePollResponse[size];
        }

    };

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    /**
     * The poll's name is the only text the row gets; the other texts return null.
     */
    @Override
    public String getText1() {
        return this.name;
    }

    @Override
    public String getImage() {
        return null;
    }

    /**
     * These setters ignore their values, so list code cannot change what this row reports.
     */
    @Override
    public void setListableAvailable(boolean value) {

    }

    @Override
    public void setButton2Text(String text) {

    }

    @Override
    public void setListCellType(int type) {

    }

    @Override
    public void setText3(String text) {

    }

    /**
     * The parcel holds no file descriptors, so the contents flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
