/*
 * Jackson-mapped PQR type with its id and name; unknown keys are ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.pqrs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PQR type (petition, complaint, claim...) chosen when creating a PQR.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPQRSType {

    @JsonProperty("IDTipoPqr")
    public String id;
    @JsonProperty("Nombre")
    public String name;
}
