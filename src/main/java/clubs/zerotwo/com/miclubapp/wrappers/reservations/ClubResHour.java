/*
 * Bookable hour read from JSON and adapted to ClubListable for the hour lists. The hour text is
 * getText1, the reserved text is getReservedText, and getText3 returns whatever setText3 stored.
 * setListableAvailable writes the same S/N flag that isListableAvailable reads, so the adapter can
 * toggle availability in place.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Bookable hour of a service or element, shown as a cell in the hour lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResHour implements ClubListable {

    @JsonProperty("Hora")
    public String hour;
    //This could be S or N. Avalaible
    @JsonProperty("Disponible")
    public String available;
    //If is reserved we show here the description of the reservation
    @JsonProperty("Socio")
    public String reservedShowText;
    @JsonProperty("NumeroInvitadoClub")
    public String membersNumber;
    @JsonProperty("NumeroInvitadoExterno")
    public String guestNumber;
    @JsonProperty("PermiteRepeticion")
    public String repeatReservation;
    @JsonProperty("IDDisponibilidad")
    public String idRepeatReservation;
    @JsonProperty("IDReserva")
    public String idReservation;
    /**
     * Filled from setText3, not from JSON.
     */
    public String avalaibleShowText;

    /**
     * Default constructor that Jackson uses for deserialization.
     */
    public ClubResHour() {}

    /**
     * Builds an hour holding only its text; availability and the other fields stay null.
     */
    public ClubResHour(String hour) {
        this.hour = hour;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return hour;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public String getText3() {
        return avalaibleShowText;
    }

    @Override
    public void setText3(String t) {
        // Stores the adapter's text, which getText3 then returns unchanged.
        avalaibleShowText = t;
    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isListableAvailable() {
        // A null flag, as left by the one-argument constructor, makes the hour unavailable.
        if (TextUtils.isEmpty(available)) {
            return false;
        }
        return available.equalsIgnoreCase("S");
    }

    @Override
    public void setListableAvailable(boolean all) {
        // Writes "S" or "N", so isListableAvailable returns exactly the value that was set.
        available = all ? "S" : "N";
    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        // Shows the reservation description from the Socio key; null when the server omits it.
        return reservedShowText;
    }

    @Override
    public int getListCellType() {
        // Cell type is fixed at 0, and setListCellType discards its argument.
        return 0;
    }

    @Override
    public void setListCellType(int t) {

    }

    @Override
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String t) {

    }
}
