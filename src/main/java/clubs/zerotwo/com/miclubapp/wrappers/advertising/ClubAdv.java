/*
 * Plain holder for one ad: its id, the photo URL and the link URL, bound from JSON with unknown
 * keys skipped.
 */
package clubs.zerotwo.com.miclubapp.wrappers.advertising;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One ad of the home banners: its image and the page opened when it is tapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAdv {

    @JsonProperty("IDPublicidad")
    public String id;
    @JsonProperty("Foto")
    public String photo;
    @JsonProperty("Url")
    public String url;
}
