/*
 * Jackson target for one submodule response: module and submodule ids plus lists of news,
 * galleries, reservations, events and files under the server's key names. Unknown keys are ignored
 * and absent keys leave their field null.
 */
package clubs.zerotwo.com.miclubapp.wrappers.submodules;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubSubmodule {
    @JsonProperty("IDModulo")
    public String idModule;
    @JsonProperty("IDSubModulo")
    public String idSubModule;
    @JsonProperty("Noticias")
    public List<ClubSubmoduleInfo> news;
    @JsonProperty("Galerias")
    public List<ClubSubmoduleInfo> galleries;
    @JsonProperty("Reservas")
    public List<ClubSubReservation> reservations;
    @JsonProperty("Eventos")
    public List<ClubSubmoduleInfo> events;
    @JsonProperty("Archivos")
    public List<ClubSubmoduleInfo> files;
}
