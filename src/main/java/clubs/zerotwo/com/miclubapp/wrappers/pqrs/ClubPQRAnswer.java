/*
 * Jackson-mapped PQR answer; every field stays null when its key is missing.
 */
package clubs.zerotwo.com.miclubapp.wrappers.pqrs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One answer of a PQR: who answered, when, the text and the attached file urls.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPQRAnswer {

    @JsonProperty("Fecha")
    public String date;
    @JsonProperty("Usuario")
    public String userAnswered;
    @JsonProperty("Comentario")
    public String comment;
    //Attached file urls
    @JsonProperty("Archivos")
    public List<String> files;
}
