/*
 * Maps one entry of a route's Personas array with Jackson. The public fields are filled directly,
 * and any keys the server adds beyond these three are ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.routes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A person listed on a route. id and type are sent back as "IDPersona" and "Tipo" when the
 * person is assigned to the route.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubRoutePerson {

    @JsonProperty("IDPersona")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    //Kind of person, sent with the id
    @JsonProperty("Tipo")
    public String type;

    /**
     * Empty constructor that Jackson needs.
     */
    public ClubRoutePerson() {
    }
}
