/*
 * Plain Jackson holder for a field's id and name, read from the keys IDCancha and Nombre; any
 * other key in the JSON is ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Field (course) of a Fedegolf club; its id is sent back when asking for the field's brands.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFedegolfField {

    @JsonProperty("IDCancha")
    public String id;
    @JsonProperty("Nombre")
    public String name;

    public ClubFedegolfField() {
    }
}
