/*
 * Holds the option lists the access forms offer, bound from the server with unknown keys skipped;
 * a list is null when its key is absent.
 */
package clubs.zerotwo.com.miclubapp.wrappers.access;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Options of the access forms: the document types, the guest types, the contractor authorization
 * types and the label of the "minor" check in the group composer.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAccessParameters {

    @JsonProperty("TipoDocumento")
    public List<ClubDocumentType> documentTypes;
    //Guest types, shown as they come
    @JsonProperty("TipoInvitado")
    public List<String> guestType;
    //Contractor authorization types
    @JsonProperty("TipoAutorizacion")
    public List<String> guestAccess;
    /**
     * Label text of the minor-age check, used exactly as given.
     */
    @JsonProperty("LabelMenorEdad")
    public String childText;
}
