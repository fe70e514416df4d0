/*
 * Plain Jackson holder with a single string, body, read from the key Cuerpo; every other key in
 * the response is ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Detail of one handicap game; the body is HTML shown in a WebView.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFedegolfHandicapDetail {

    @JsonProperty("Cuerpo")
    public String body;

    public ClubFedegolfHandicapDetail() {
    }
}
