/*
 * Holds the contact register settings parsed by Jackson. Its two ClubField lists describe the
 * register form and the external contact form. getValuesForm serialises the register form's
 * answers into one JSON array string.
 */
package clubs.zerotwo.com.miclubapp.wrappers.contactRegister;

import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Contact register settings: the screen labels, the fields of the register form and the fields
 * asked for each external contact.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubContactRegConfig {

    @JsonProperty("LabelRegistro")
    public String registerLabel;
    //Title of the member search
    @JsonProperty("LabelBusqueda")
    public String searchLabel;
    @JsonProperty("CamposFormulario")
    public List<ClubField> fieldsForm;
    @JsonProperty("CamposContactoExterno")
    public List<ClubField> fieldsContacts;

    /**
     * Builds a JSON array from each form field's value, e.g. two fields give "[{...},{...}]"; no
     * fields give "[]".
     */
    public String getValuesForm() {
        if (fieldsForm == null) {
            return "[]";
        }
        StringBuilder values = new StringBuilder("[");
        for (ClubField field : fieldsForm) {
            // A comma goes before every element but the first, because the builder holds only "["
            // until something is appended.
            if (values.length() > 1) {
                values.append(",");
            }
            // Each field supplies its own JSON text; this method only joins the texts together.
            values.append(field.getRegisterContactValues());
        }
        values.append("]");
        return values.toString();
    }
}
