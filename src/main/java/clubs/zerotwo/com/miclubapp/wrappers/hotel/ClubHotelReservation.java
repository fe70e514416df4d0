/*
 * Jackson-mapped result of a hotel reservation request: its id, a pay-button flag, the minimum and
 * total amounts as doubles with their text, a tax value and the parameters for posting a payment;
 * unknown JSON keys are ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.hotel;

import clubs.zerotwo.com.miclubapp.wrappers.pay.PayPostParams;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubHotelReservation {
    @JsonProperty("BotonPago")
    public String allowPayButton;
    @JsonProperty("IDReserva")
    public String id;
    @JsonProperty("ValorMinimo")
    public double minValue;
    @JsonProperty("TextoValorMinimo")
    public String minValueText;
    @JsonProperty("Valor")
    public double valueTotal;
    @JsonProperty("iva")
    public String iva;
    @JsonProperty("ParametrosPost")
    public List<PayPostParams> paramPost;
}
