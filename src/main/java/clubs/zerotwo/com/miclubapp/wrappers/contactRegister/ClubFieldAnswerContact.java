/*
 * Pairs a contact field id with its answer value. Jackson maps it from JSON, and Parcel carries it
 * between screens.
 */
package clubs.zerotwo.com.miclubapp.wrappers.contactRegister;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of an external contact to one contact form field: the field id and the value given.
 * GuestRegisterParam writes it with the same keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFieldAnswerContact implements Parcelable {

    @JsonProperty("IDCampoContacto")
    public String id;
    @JsonProperty("Valor")
    public String value;

    public ClubFieldAnswerContact() {

    }

    /**
     * Builds an answer in code, for example id "5" with value "blue" for field 5.
     */
    public ClubFieldAnswerContact(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public ClubFieldAnswerContact(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Id is written first, then value. readFromParcel reads in the same order, so swapping
        // either pair of lines swaps the two fields after a round trip.
        dest.writeString(id);
        dest.writeString(value);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        value = in.readString();
    }

    /**
     * Lets a parcel rebuild answers one by one or as arrays, for instance inside a list of
     * answers.
     */
    public static final Creator<ClubFieldAnswerContact> CREATOR = new Creator<ClubFieldAnswerContact>() {
        @Override
        public ClubFieldAnswerContact createFromParcel(Parcel in) {
            return new ClubFieldAnswerContact(in);
        }

        @Override
        public ClubFieldAnswerContact[] newArray(int size) {
            return new ClubFieldAnswerContact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
