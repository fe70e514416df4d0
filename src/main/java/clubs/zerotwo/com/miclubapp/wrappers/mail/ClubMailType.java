/*
 * Jackson-mapped mail type with its id, its display name and a raw flag string; isPublicService
 * turns that flag into a boolean so screens never compare strings themselves.
 */
package clubs.zerotwo.com.miclubapp.wrappers.mail;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A kind of mail the staff can register; public-service mail accepts a photo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMailType {

    @JsonProperty("IDTipoCorrespondencia")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("ServicioPublico")
    public String publicService;

    public ClubMailType() {
    }

    /**
     * Only "S" in any case counts as public service.
     */
    public boolean isPublicService() {
        // A missing or empty flag returns false before equalsIgnoreCase is reached, so an absent
        // key never throws. Values such as "N" or "Si" also give false.
        if (TextUtils.isEmpty(publicService)) {
            return false;
        }
        return publicService.equalsIgnoreCase("S");
    }
}
