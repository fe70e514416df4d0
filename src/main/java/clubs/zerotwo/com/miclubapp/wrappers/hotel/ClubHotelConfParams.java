/*
 * Plain Jackson holder with three strings: the season id, the season name and the reservation
 * minutes, read from IDTemporadaAlta, Temporada and MinutosReserva. turnMinutes stays text, so any
 * use as a number needs parsing.
 */
package clubs.zerotwo.com.miclubapp.wrappers.hotel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The base parameters the rooms come with: the season they are offered in (its id and name) and the
 * minutes the member has to finish the reservation. HotelManager keeps them with the reservation under
 * way.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubHotelConfParams {
    @JsonProperty("IDTemporadaAlta")
    public String idSeason;
    @JsonProperty("Temporada")
    public String season;
    @JsonProperty("MinutosReserva")
    public String turnMinutes;
}
