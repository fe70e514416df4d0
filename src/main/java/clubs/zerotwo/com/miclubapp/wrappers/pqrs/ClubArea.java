/*
 * Jackson-mapped area with its id and name; unknown keys are ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.pqrs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Club area a PQR is addressed to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubArea {

    @JsonProperty("IDArea")
    public String idArea;
    @JsonProperty("Nombre")
    public String name;
}
