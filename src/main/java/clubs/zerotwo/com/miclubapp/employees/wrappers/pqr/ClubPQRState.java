/*
 * Holds one PQR state as Jackson reads it from its "IDPqrEstado" and "Nombre" keys, ignoring any
 * others.
 */
package clubs.zerotwo.com.miclubapp.employees.wrappers.pqr;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PQR state an answer can move the PQR to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPQRState {

    @JsonProperty("IDPqrEstado")
    public String idStatus;
    @JsonProperty("Nombre")
    public String name;
}
