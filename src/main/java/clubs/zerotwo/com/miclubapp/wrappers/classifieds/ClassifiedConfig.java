/*
 * Carries the classifieds module settings parsed by Jackson. All values are kept as raw strings;
 * only the publish flag is turned into a boolean, through isAllowPublish.
 */
package clubs.zerotwo.com.miclubapp.wrappers.classifieds;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Classifieds module settings: the labels of the edit form and of the list details, how a new
 * classified is published ("url" or "app" type) and whether members may publish at all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassifiedConfig {

    //Edit form hints
    @JsonProperty("LabelIDCategoria")
    public String labelIdCategory;
    /**
     * The labels are plain texts for the form; any of them may be null if the reply omits its key.
     */
    @JsonProperty("LabelNombre")
    public String labelName;
    @JsonProperty("LabelValor")
    public String labelValue;
    @JsonProperty("LabelDescripcion")
    public String labelDescription;
    @JsonProperty("LabelFechaInicio")
    public String labelInitDate;
    @JsonProperty("LabelFechaFin")
    public String labelEndDate;
    @JsonProperty("LabelIDEstadoClasificado")
    public String labelIDState;
    @JsonProperty("LabelTelefono")
    public String labelPhone;
    @JsonProperty("LabelEmail")
    public String labelEmail;

    //List detail prefixes, e.g. "Precio" gives "Precio:100"
    @JsonProperty("LabelDetalleNombre")
    public String labelDetailName;
    @JsonProperty("LabelDetalleValor")
    public String labelDetailValue;
    @JsonProperty("LabelDetalleDescripcion")
    public String labelDetailDescription;

    //Publish mode: "url" opens url in a web view, "app" opens the in-app editor
    @JsonProperty("Tipo")
    public String type;
    /**
     * Read together with type; Jackson leaves it null when the key is missing.
     */
    @JsonProperty("Url")
    public String url;

    //Publish allowed
    @JsonProperty("PermitePublicar")
    public String allowPublish;

    /**
     * Only "S" in any case allows publishing; null or empty means no.
     */
    public boolean isAllowPublish() {
        // TextUtils.isEmpty is checked first so that a missing key cannot throw in
        // equalsIgnoreCase. For example, "s" gives true and "N" gives false.
        if (TextUtils.isEmpty(allowPublish)) return false;
        return allowPublish.equalsIgnoreCase("S");
    }
}
