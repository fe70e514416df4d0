/*
 * Maps one golf course from the server's JSON by IDCampo and Nombre; other keys are ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.golf;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Golf course the member picks; its id is sent as IDCampo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubGolfCourseResElement {

    @JsonProperty("IDCampo")
    public String idCourse;
    @JsonProperty("Nombre")
    public String name;
}
