/*
 * Maps the score poll settings with Jackson and keeps only the LabelResultados text. Every other
 * key in the response is ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.scorePoll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Configuration of the score polls; the results label is handed to the poll form.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubScorePollConfig {

    @JsonProperty("LabelResultados")
    public String labelResults;
}
