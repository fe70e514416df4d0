/*
 * Carries the hotel availability reply. Jackson fills towers from the "Torres" array, and any
 * properties mapped in ClubHotelConfParams are read from the same object.
 */
package clubs.zerotwo.com.miclubapp.wrappers.hotel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Rooms available for the asked dates, grouped by tower, with the season they are offered in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubHotelResponse extends ClubHotelConfParams {
    /**
     * Null when the reply has no "Torres" key.
     */
    @JsonProperty("Torres")
    public List<ClubTower> towers;

    public ClubHotelResponse() {
        //required Constructor
    }
}
