package clubs.zerotwo.com.miclubapp.wrappers.pay;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Respuesta de un pago
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayResponse {

    /**
     * Esta accion sirve para saber que hacer con el post
     */
    @JsonProperty("Action")
    public String action;

    /**
     * El valor de lo se va a pagar
     */
    @JsonProperty("ValorReserva")
    public double valueTotal;

    /**
     * Debe ser diferente por donde vino
     */
    @JsonAlias({"IDEventoRegistro", "IDDomicilio"})
    public String id;

    /**
     * Parametros el metodo POST
     */
    @JsonProperty("ParametrosPost")
    public List<PayPostParams> paramPost;
}
