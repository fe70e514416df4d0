/*
 * Maps a reservation mode from the server with Jackson: IDTipoModalidad and Nombre fill the public
 * fields, and unknown keys are skipped instead of failing the parse.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.modes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Mode (modalidad) of a reservation element; its id is sent as IDTipoModalidad.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubReservationMode {

    @JsonProperty("IDTipoModalidad")
    public String id;
    @JsonProperty("Nombre")
    public String name;

    /**
     * No-argument constructor that Jackson uses before it sets the fields.
     */
    public ClubReservationMode() {}

    /**
     * Builds a mode for display only; id stays null, so it is not sent.
     */
    public ClubReservationMode(String name) {
        this.name = name;
    }
}
