/*
 * Jackson target for a reservation payment response, holding an action, a double total, an id and
 * a list of PayPostParams; unknown JSON keys are ignored.
 */
package clubs.zerotwo.com.miclubapp.wrappers.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayReservationRes {

    @JsonProperty("Action")
    public String action;

    @JsonProperty("ValorReserva")
    public double valueTotal;

    @JsonProperty("IDReserva")
    public String id;

    @JsonProperty("ParametrosPost")
    public List<PayPostParams> paramPost;

}
