/*
 * Jackson-mapped pending poll entry holding only its id and image; every other key in the JSON is
 * ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.poll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A poll, score poll or voting pending for the member, as the club's parameters list them; the
 * home screen prompts for the first one with its image.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPoll {

    @JsonProperty("IDEncuesta")
    public String id;
    @JsonProperty("Imagen")
    public String pollImage;
}
