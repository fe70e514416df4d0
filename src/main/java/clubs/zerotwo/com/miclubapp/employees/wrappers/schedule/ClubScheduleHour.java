/*
 * Represents one hour slot of an employee schedule. Jackson fills it from JSON and skips unknown
 * keys; it travels between Android components as a Parcelable and shows in shared list cells
 * through ClubListable. Its flags are strings, and they count as true only when they equal "S",
 * ignoring case. writeToParcel and readFromParcel must list the fields in the same order, because
 * the parcel stores values by position and not by name.
 */
package clubs.zerotwo.com.miclubapp.employees.wrappers.schedule;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries.ClubReservationMember;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubScheduleHour implements ClubListable, Parcelable {

    @JsonProperty("Hora")
    public String hour;
    @JsonProperty("Disponible")
    public String available;
    public String idService;
    @JsonProperty("MostrarBotonCumplida")
    public String allowIsPresentButton;
    @JsonProperty("IDSocio")
    public String idMember;
    @JsonProperty("Socio")
    public String name;
    @JsonProperty("IDReserva")
    public String idReservation;
    @JsonProperty("PermiteReservarUsuario")
    public String allowUserReservation;
    @JsonProperty("Inscritos")
    public List<ClubReservationMember> usersRegistered;

    public ClubScheduleHour(){
        super();
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel; used by CREATOR below.
     */
    public ClubScheduleHour(Parcel in) {
        super();
        readFromParcel(in);
    }

    /**
     * Builds a slot holding only its member and reservation ids; every other field stays null.
     */
    public ClubScheduleHour(String idMember, String idReservation){
        this.idMember = idMember;
        this.idReservation = idReservation;
    }

    /**
     * Android calls this to recreate instances, and arrays of them, when unparceling.
     */
    public static final Creator CREATOR = new Creator() {
        public ClubScheduleHour createFromParcel(Parcel in) {
            return new ClubScheduleHour(in);
        }

        public ClubScheduleHour[] newArray(int size) {
            return new ClubScheduleHour[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is hour, name, available, idService, allowIsPresentButton, idMember,
        // idReservation, allowUserReservation, then the list; name comes second here even though
        // it is declared later.
        dest.writeString(hour);
        dest.writeString(name);
        dest.writeString(available);
        dest.writeString(idService);
        dest.writeString(allowIsPresentButton);
        dest.writeString(idMember);
        dest.writeString(idReservation);
        dest.writeString(allowUserReservation);
        dest.writeTypedList(usersRegistered);
    }

    private void readFromParcel(Parcel in) {
        this.hour = in.readString();
        this.name = in.readString();
        this.available = in.readString();
        this.idService = in.readString();
        this.allowIsPresentButton = in.readString();
        this.idMember = in.readString();
        this.idReservation = in.readString();
        this.allowUserReservation = in.readString();
        // readTypedList fills the list it is given, so a new list is created before reading.
        this.usersRegistered = new ArrayList<>();
        in.readTypedList(this.usersRegistered, ClubReservationMember.CREATOR);
    }

    @Override
    public String getText1() {
        return this.hour;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public String getText3() {
        return this.name;
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public boolean isListableAvailable() {
        // Null or empty counts as unavailable; "S" and "s" are available, and any other value,
        // such as "N", is not.
        if (TextUtils.isEmpty(this.available)) return false;
        return !TextUtils.isEmpty(this.available) && this.available.equalsIgnoreCase("S");
    }

    @Override
    public void setListableAvailable(boolean availableBool) {
        // Stores the same "S"/"N" codes that isListableAvailable reads, so setting then reading
        // gives the same boolean.
        this.available = availableBool ? "S" : "N";
    }

    @Override
    public void setText3(String text) {
        this.name = text;
    }

    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public String getAvalaibleText() {
        return this.name;
    }

    /**
     * Does nothing; getListCellType always reports CELL.
     */
    @Override
    public void setListCellType(int itemType) {

    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public void setButton2Text(String text) {

    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getReservedText() {
        return this.name;
    }

    /**
     * True only when available and allowUserReservation are both "S". For example, available "S"
     * with allowUserReservation null gives false.
     */
    public boolean isActionListableAvailable() {
        if (TextUtils.isEmpty(this.available)) return false;
        final boolean availableBool = !TextUtils.isEmpty(this.available) && this.available.equalsIgnoreCase("S");
        final boolean allowUserReservation = !TextUtils.isEmpty(this.allowUserReservation) && this.allowUserReservation.equalsIgnoreCase("S");
        return availableBool && allowUserReservation;
    }

    /**
     * The button needs the flag set to "S" and a reservation id. The id comes from the slot itself
     * or, when that is empty, from the first registered member that has one. Example: flag "S",
     * idReservation "", members with ids "" and "7": the id "7" is used and the result is true.
     */
    public boolean isAllowIsPresentButton() {
        if (TextUtils.isEmpty(this.allowIsPresentButton)) return false;
        boolean allowButton = this.allowIsPresentButton.equalsIgnoreCase("S");
        String idReservation = this.idReservation;
        if (TextUtils.isEmpty(idReservation)) {
            ClubReservationMember invited = this.findReservationIdGuests();
            idReservation = (invited != null) ? invited.idReservation : null;
        }
        return allowButton && !TextUtils.isEmpty(idReservation);
    }

    /**
     * Returns the first registered member whose idReservation is non-empty, or null when the list
     * is null or no member has one.
     */
    public ClubReservationMember findReservationIdGuests() {

        if (this.usersRegistered == null) return null;
        ClubReservationMember guest = null;
        for (ClubReservationMember member : this.usersRegistered) {
            if (!TextUtils.isEmpty(member.idReservation)) {
                guest = member;
                break;
            }
        }
        return guest;
    }

}
