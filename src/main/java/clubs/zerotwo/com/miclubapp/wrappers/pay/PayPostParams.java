/*
 * Jackson maps Llave to key and Valor to value; with no constructor declared, the implicit default
 * constructor is used for deserialization.
 */
package clubs.zerotwo.com.miclubapp.wrappers.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One name/value pair that the payment page must receive in its POST.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayPostParams {

    @JsonProperty("Llave")
    public String key;

    @JsonProperty("Valor")
    public String value;
}
