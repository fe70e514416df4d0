/*
 * Maps one entry of the flags reply. ClubResponseFlagNotification holds a list of these, and
 * isResponded turns the text flag into a boolean.
 */
package clubs.zerotwo.com.miclubapp.wrappers.localnotifications;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Server flag telling whether a local notification was already responded; today's alarms of a
 * responded notification are removed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFlagLocalNotification {

    @JsonProperty("IDNotificacion")
    public String id;
    @JsonProperty("Respondida")
    public String responded;

    public ClubFlagLocalNotification() {
    }

    /**
     * Only "S" in any case counts as responded.
     */
    public boolean isResponded() {
        if (TextUtils.isEmpty(this.responded)) {
            return false;
        }
        // equalsIgnoreCase also accepts "s"; any other value, such as "N", counts as not
        // responded.
        return this.responded.equalsIgnoreCase("S");
    }
}
