/*
 * Holds one element's day schedule as read by Jackson, with its availability nested as a list of
 * lists of ClubScheduleHour.
 */
package clubs.zerotwo.com.miclubapp.employees.wrappers.schedule;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Schedule of one element (a court, a teacher...) for the asked day: its name and its hour slots,
 * sent as a list of lists.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubSchedule {

    @JsonProperty("NombreElemento")
    public String nameElement;
    @JsonProperty("Disponibilidad")
    public List<List<ClubScheduleHour>> hours;

    /**
     * Jackson creates the object through this no-argument constructor and then sets the public
     * fields.
     */
    public ClubSchedule() {
    }
}
