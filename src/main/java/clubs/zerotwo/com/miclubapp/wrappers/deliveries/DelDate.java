/*
 * Holds one delivery date text parsed from JSON; unknown keys are ignored, and a missing key
 * leaves date null.
 */
package clubs.zerotwo.com.miclubapp.wrappers.deliveries;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A date offered for a delivery; its text is shown in the picker and sent back to ask for hours.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DelDate {

    @JsonProperty("Fecha")
    public String date;
}
