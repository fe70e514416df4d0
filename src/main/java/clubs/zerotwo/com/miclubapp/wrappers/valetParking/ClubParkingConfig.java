/*
 * Maps the valet parking texts with Jackson. Each public field takes the server string of its key
 * and stays null when the key is absent. Keys not listed here are skipped.
 */
package clubs.zerotwo.com.miclubapp.wrappers.valetParking;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Texts of the valet parking screens: the member's request and cancel buttons and messages, and
 * the staff's receive buttons and labels. An empty text keeps the layout's default.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubParkingConfig {

    //Member screen
    @JsonProperty("BotonSolicitar")
    public String requestButton;
    @JsonProperty("MensajeSolicitar")
    public String requestMessage;
    @JsonProperty("BotonCancelar")
    public String cancelButton;
    @JsonProperty("MensajeCancelar")
    public String cancelMessage;
    @JsonProperty("BotonSolicitarOtro")
    public String requestButtonOther;
    @JsonProperty("MensajeSolicitarOtro")
    public String requestOtherMessage;
    //Staff screen
    @JsonProperty("LabelRecibirSocio")
    public String labelReceiveMember;
    /**
     * findMemberButton is the only staff text without a paired label field.
     */
    @JsonProperty("BotonBuscarSocio")
    public String findMemberButton;
    @JsonProperty("BotonRecibirSocio")
    public String receiveButtonMember;
    @JsonProperty("LabelRecibirOtro")
    public String labelReciveOther;
    @JsonProperty("BotonRecibirOtro")
    public String receiveButtonOther;

    /**
     * Empty constructor that Jackson uses before it sets the public fields.
     */
    public ClubParkingConfig() {
    }
}
