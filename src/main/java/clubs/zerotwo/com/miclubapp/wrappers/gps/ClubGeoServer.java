/*
 * Holds the geofence flag, center, range and out-of-range message, all as strings that Jackson
 * reads or that the five-argument constructor sets. isGeoReferenced is the only logic. Latitude,
 * longitude and range are not parsed here, so any conversion elsewhere must handle text that is
 * not a number.
 */
package clubs.zerotwo.com.miclubapp.wrappers.gps;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The club's general geofence as the server sends it, with every value as text; it is kept in the
 * preferences and turned into a ClubGeoInfo for the location check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubGeoServer {

    @JsonProperty("Georeferenciacion")
    public String hasGeo;
    @JsonProperty("Latitud")
    public String latitude;
    @JsonProperty("Longitud")
    public String longitude;
    @JsonProperty("Rango")
    public String range;
    @JsonProperty("MensajeFueraRango")
    public String message;

    public ClubGeoServer() {
    }

    public ClubGeoServer(String hasGeo, String latitude, String longitude, String range, String message) {
        this.hasGeo = hasGeo;
        this.latitude = latitude;
        this.longitude = longitude;
        this.range = range;
        this.message = message;
    }

    /**
     * Only "S" in any case turns the location check on; null or empty means off.
     */
    public boolean isGeoReferenced() {
        // The empty check first avoids calling equalsIgnoreCase on null. The match is exact apart
        // from case, so "SI" gives false.
        if (TextUtils.isEmpty(this.hasGeo)) {
            return false;
        }
        return this.hasGeo.equalsIgnoreCase("S");
    }
}
