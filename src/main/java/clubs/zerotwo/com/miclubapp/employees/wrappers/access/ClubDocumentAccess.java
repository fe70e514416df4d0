/*
 * Holds one guest record as Jackson reads it: each public field takes the JSON key named in its
 * annotation, and unknown keys are ignored.
 */
package clubs.zerotwo.com.miclubapp.employees.wrappers.access;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Guest found by a document or tag lookup: the guest, the member who invited it, the invitation
 * dates and its entry/exit log. idGuest and typeGuest are sent back to register the pre-exit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubDocumentAccess {

    /**
     * Kept as text even when the server sends a number, since Jackson turns scalar values into
     * String fields.
     */
    @JsonProperty("IDInvitacion")
    public String idGuest;
    @JsonProperty("TipoInvitacion")
    public String typeGuest;
    //Guest photo url
    @JsonProperty("Foto")
    public String photo;
    @JsonProperty("NombreInvitado")
    public String guestName;
    @JsonProperty("TipoDocumento")
    public String guestTypeDocument;
    @JsonProperty("NumeroDocumento")
    public String guestDocument;
    //Label of the inviting member, e.g. "Socio"
    @JsonProperty("TipoSocio")
    public String typeMember;
    //Name of the inviting member
    @JsonProperty("NombreSocio")
    public String name;
    @JsonProperty("FechaIngreso")
    public String entryDate;
    @JsonProperty("FechaSalida")
    public String exitDate;
    @JsonProperty("Observaciones")
    public String comments;
    /**
     * One ClubLogGuest per entry or exit, in the order of the JSON array; null when "Historial" is
     * missing from the answer.
     */
    @JsonProperty("Historial")
    public List<ClubLogGuest> logGuest;
}
