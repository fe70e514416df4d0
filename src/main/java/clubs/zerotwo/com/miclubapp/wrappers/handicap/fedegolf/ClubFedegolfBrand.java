/*
 * Plain Jackson holder for a brand's name and curve pattern, read from the keys Nombre and Curva;
 * unknown keys are ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Tee brand of a field; its curve pattern is sent with the user's index to compute the handicap.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFedegolfBrand {

    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Curva")
    public String curvePattern;

    public ClubFedegolfBrand() {
    }
}
