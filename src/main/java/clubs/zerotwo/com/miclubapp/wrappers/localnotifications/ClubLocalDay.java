/*
 * Wraps one day code from the "Dias" JSON array. ClubLocalNotification also builds these when it
 * splits the day text kept in the database.
 */
package clubs.zerotwo.com.miclubapp.wrappers.localnotifications;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A weekday on which a local notification may fire, as a one-letter code: L, M, X, J, V, S or D
 * for Monday through Sunday.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubLocalDay {

    @JsonProperty("Dia")
    public String day;

    public ClubLocalDay() {
    }

    public ClubLocalDay(String day) {
        this.day = day;
    }
}
