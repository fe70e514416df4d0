/*
 * Lets Jackson read the list under the Auxiliares key; any other key in the entry is ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.assistant;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Inner wrapper of the assistants call: the assistants come one level deep in the first data
 * entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubReservationAssistantResponse {

    /**
     * Stays null when the entry has no Auxiliares key.
     */
    @JsonProperty("Auxiliares")
    public List<ClubReservationAssistant> response;
}
