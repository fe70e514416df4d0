/*
 * Jackson target for the inner hours object; response is null when Horas is absent.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Inner wrapper of the hour calls: the hours come one level deep in the first data entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResHourResponse {

    @JsonProperty("Horas")
    public List<ClubResHour> response;
}
