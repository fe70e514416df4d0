/*
 * Plain Jackson holder for a club's id and name, read from the keys IDClubFedegolf and Nombre; any
 * other key in the JSON is ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Golf club offered by Fedegolf; its id is sent back when asking for the club's fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFedegolfClub {

    @JsonProperty("IDClubFedegolf")
    public String id;
    @JsonProperty("Nombre")
    public String name;

    public ClubFedegolfClub() {
    }
}
