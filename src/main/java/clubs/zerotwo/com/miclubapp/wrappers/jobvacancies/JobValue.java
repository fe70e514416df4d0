/*
 * Serves as one option in either configuration list. The alias lets this one class read an
 * industry id or a contract type id, whichever key the item carries.
 */
package clubs.zerotwo.com.miclubapp.wrappers.jobvacancies;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An option of the job configuration lists (industries, contract types); value is the text shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobValue {

    @JsonAlias({"IDIndustria", "IDTipoContrato"})
    public String id;

    @JsonProperty("Nombre")
    public String value;
}
