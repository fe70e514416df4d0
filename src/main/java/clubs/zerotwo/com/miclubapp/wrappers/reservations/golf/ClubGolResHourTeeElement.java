/*
 * Maps a tee time from the tee call, adding the hour to the element fields it inherits. The two
 * text getters give the list cell its hour first and its tee second.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.golf;

import clubs.zerotwo.com.miclubapp.wrappers.reservations.ClubResElement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Golf tee time: an element (tee, availability, guests) at one hour of the chosen course and date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubGolResHourTeeElement extends ClubResElement {

    @JsonProperty("Hora")
    public String hour;

    /**
     * The cell shows the hour and then the tee.
     */
    @Override
    public String getText1() {
        return hour;
    }

    @Override
    public String getText2() {
        // tee is inherited from ClubResElement.
        return tee;
    }
}
