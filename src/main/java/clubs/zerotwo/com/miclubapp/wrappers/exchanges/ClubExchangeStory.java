/*
 * Holds one member's exchange request with its state, dates and beneficiaries, filled from JSON by
 * Jackson and passed between components as a Parcelable. As a ClubListable it feeds a list row:
 * the first text line is the clubName field and the second is the state. The remaining listable
 * getters return null or fixed values, and every setter ignores its argument. The parcel write and
 * read order must stay in step.
 */
package clubs.zerotwo.com.miclubapp.wrappers.exchanges;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Representing the entity that represents the story of an exchange for members
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubExchangeStory implements Parcelable, ClubListable{

    @JsonProperty("IDCanjeSolicitud")
    public String id;
    @JsonProperty("Nombre")
    public String clubName;
    @JsonProperty("Estado")
    public String state;
    @JsonProperty("FechaInicio")
    public String startDate;
    @JsonProperty("FechaFin")
    public String endDate;
    @JsonProperty("Numero")
    public String number;
    /**
     * Beneficiaries of the request; the parcel round trip always yields a non-null list, even if
     * the field was null before writing.
     */
    @JsonProperty("Beneficiarios")
    public List<ClubExMember> mBeneficiaries;

    public ClubExchangeStory(){}

    public ClubExchangeStory(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        public ClubExchangeStory createFromParcel(Parcel in) {
            return new ClubExchangeStory(in);
        }

        public ClubExchangeStory[] newArray(int size) {
            return new ClubExchangeStory[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.clubName);
        parcel.writeString(this.state);
        parcel.writeString(this.startDate);
        parcel.writeString(this.endDate);
        parcel.writeString(this.number);
        // Written last, so readFromParcel must read it last.
        parcel.writeTypedList(this.mBeneficiaries);
    }

    private void readFromParcel(Parcel parcel){
        this.id = parcel.readString();
        this.clubName = parcel.readString();
        this.state = parcel.readString();
        this.startDate = parcel.readString();
        this.endDate = parcel.readString();
        this.number = parcel.readString();

        // A fresh list is needed because readTypedList adds into the list it receives.
        this.mBeneficiaries = new ArrayList<ClubExMember>();
        parcel.readTypedList(this.mBeneficiaries,ClubExMember.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getText1() {
        return this.clubName;
    }

    @Override
    public String getText2() {
        return this.state;
    }

    @Override
    public int getListCellType() {
        // Fixed cell type 0, with no link to ClubListableType; setListCellType below does not
        // change it.
        return 0;
    }

    @Override
    public void setListCellType(int i) {

    }

    @Override
    public boolean isListableAvailable() {
        // Always reports the entry as not available, and setListableAvailable cannot change that.
        return false;
    }

    @Override
    public void setListableAvailable(boolean b) {

    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public void setText3(String s) {

    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String s) {

    }

    @Override
    public boolean isButton2Available() {
        // The second button is always reported as available, even though its text getter returns
        // null.
        return true;
    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }
}
