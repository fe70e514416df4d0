/*
 * Maps one of the member's valet parking vehicles from Placa and Estado. It decides from the state
 * alone whether the member may cancel the request.
 */
package clubs.zerotwo.com.miclubapp.wrappers.valetParking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A vehicle of the member in the valet parking, with its state: "Recibido", "Solicitado",
 * "Cancelado" and so on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMemberVehicle {

    /**
     * State of a vehicle the member has asked for; only then can the request be cancelled.
     */
    private static final String STATUS_REQUESTED = "Solicitado";

    @JsonProperty("Placa")
    public String plate;
    @JsonProperty("Estado")
    public String status;

    public ClubMemberVehicle() {
    }

    /**
     * True while the vehicle is requested (state "Solicitado" in any case).
     */
    public boolean canBeCanceled() {
        // Calling equalsIgnoreCase on the constant keeps a null status from throwing. For example,
        // a null status or "Recibido" gives false, and "SOLICITADO" gives true.
        return STATUS_REQUESTED.equalsIgnoreCase(status);
    }
}
