/*
 * Maps the flags reply. Jackson reads the "Notificaciones" array into respNot, one
 * ClubFlagLocalNotification per entry, and skips unknown keys.
 */
package clubs.zerotwo.com.miclubapp.wrappers.localnotifications;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Reply to the local notifications flags request, holding one flag per notification.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResponseFlagNotification {

    /**
     * Null when the reply has no "Notificaciones" key.
     */
    @JsonProperty("Notificaciones")
    public List<ClubFlagLocalNotification> respNot;

    public ClubResponseFlagNotification() {
    }
}
