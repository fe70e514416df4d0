/*
 * Agenda day read from JSON: a raw availability flag, the date and hour booking opens, and a GMT
 * value. isListableAvailable turns the flag into a boolean. leftTime has no JSON key and is held
 * only for the screen through its getter and setter.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Day of a service agenda. A day not yet open for booking carries the date and hour it opens, and
 * the screen shows a countdown to it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResDate {

    @JsonProperty("Fecha")
    public String date;
    //This could be S or N. Avalaible
    @JsonProperty("Disponible")
    public String available;
    //Date and hour when the day opens for booking
    @JsonProperty("FechaInicioReserva")
    public String reservationDate;
    @JsonProperty("HoraInicioReserva")
    public String reservationHour;
    /**
     * Kept as the raw string from the server; this class does not parse or use it.
     */
    @JsonProperty("GMT")
    public String GMT;

    //Countdown text, set by the screen
    private String leftTime;

    /**
     * True only for "S" in any case.
     */
    public boolean isListableAvailable() {
        // A missing or empty flag returns false, so a day without the key counts as not available.
        if (TextUtils.isEmpty(available)) {
            return false;
        }
        return available.equalsIgnoreCase("S");
    }

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }
}
