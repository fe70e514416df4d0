/*
 * Lets Jackson read the tee times under the Elementos key into ClubGolResHourTeeElement objects;
 * other keys in the entry are ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.golf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Inner wrapper of the golf tee call: the tee times come one level deep in the first data entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResGolfElementResponse {

    /**
     * Stays null when Elementos is absent.
     */
    @JsonProperty("Elementos")
    public List<ClubGolResHourTeeElement> response;
}
