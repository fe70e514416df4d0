/*
 * Holds one delivery hour text parsed from JSON, with unknown keys ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.deliveries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An hour offered for a delivery on the chosen date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DelHour {

    @JsonProperty("Hora")
    public String hour;
}
