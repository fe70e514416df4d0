/*
 * Bound from the ads reply. isShowAd turns the string flag into a boolean, while time stays a
 * string that the caller must parse.
 */
package clubs.zerotwo.com.miclubapp.wrappers.advertising;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Ads of the home screen: the body banner ads with their rotation time in seconds, and the header
 * banner ads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAdResponse {

    @JsonProperty("MostrarPublicidad")
    public String showAd;
    //Rotation time of the body banner, in seconds
    @JsonProperty("Tiempo")
    public String time;
    @JsonProperty("Publicidad")
    public List<ClubAdv> adsList;
    /**
     * Header ads come in their own list, and isShowAd reads only showAd, not this list.
     */
    @JsonProperty("PublicidadHeader")
    public List<ClubAdv> adsListHeader;

    /**
     * Only "S" in any case shows the body banner; null or empty hides it.
     */
    public boolean isShowAd() {
        if (TextUtils.isEmpty(showAd)) return false;
        // Example: "s" and "S" give true, and "N" gives false.
        return showAd.equalsIgnoreCase("S");
    }
}
