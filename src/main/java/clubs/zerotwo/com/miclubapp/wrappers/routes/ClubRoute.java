/*
 * Maps a route from the server with Jackson. IDRuta and Nombre fill id and name, and the Personas
 * array becomes a list of ClubRoutePerson. Keys the response lacks leave their fields null.
 */
package clubs.zerotwo.com.miclubapp.wrappers.routes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A transport route and the people assigned to it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubRoute {

    @JsonProperty("IDRuta")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Personas")
    public List<ClubRoutePerson> persons;

    public ClubRoute() {
    }
}
