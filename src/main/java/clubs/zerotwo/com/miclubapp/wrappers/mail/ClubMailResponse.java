/*
 * Jackson target for a mail answer: the member id and its ClubMail list. Unknown keys are ignored,
 * and mails stays null when the key is absent.
 */
package clubs.zerotwo.com.miclubapp.wrappers.mail;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The mail of a member (or of a house, when asked by tag), grouped by mail type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMailResponse {

    /**
     * Holds the member id that the mail list belongs to.
     */
    @JsonProperty("IDSocio")
    public String idMember;
    @JsonProperty("Correspondencia")
    public List<ClubMail> mails;

    public ClubMailResponse() {
    }
}
