/*
 * Maps one beneficiary from the server's JSON, with its id, name and type; Jackson fills it
 * through the empty constructor.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations.beneficiaries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Beneficiary a reservation or event registration is made for; id and type are sent as
 * IDBeneficiario and TipoBeneficiario.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubReservationBeneficiary {

    @JsonProperty("IDBeneficiario")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("TipoBeneficiario")
    public String type;

    /**
     * Jackson needs this constructor to create the object before it sets the fields.
     */
    public ClubReservationBeneficiary() {}

    /**
     * Builds a beneficiary for display only; id stays null.
     */
    public ClubReservationBeneficiary(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
