/*
 * Gives Jackson a wrapper for the guest lookup answer, reading its one "Invitado" object into
 * ClubDocumentAccess and skipping any other keys.
 */
package clubs.zerotwo.com.miclubapp.employees.wrappers.access;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the guest lookup by document or tag: the guest found, with its photo, invitation and
 * entry log.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAccessResponse {

    /**
     * Null when the JSON has no "Invitado" key, since Jackson leaves absent properties unset.
     */
    @JsonProperty("Invitado")
    public ClubDocumentAccess normalGuest;
}
