/*
 * Holds one row of a guest's entry log as read by Jackson; entry decides which of the two dates
 * applies.
 */
package clubs.zerotwo.com.miclubapp.employees.wrappers.access;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One entry or exit of a guest's log: entry is "S" for an entry (shown with entryDate), else an
 * exit (shown with exitDate).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubLogGuest {

    /**
     * Compared against "S"; any other value marks an exit.
     */
    @JsonProperty("Entrada")
    public String entry;
    @JsonProperty("FechaIngreso")
    public String entryDate;
    @JsonProperty("FechaSalida")
    public String exitDate;
}
