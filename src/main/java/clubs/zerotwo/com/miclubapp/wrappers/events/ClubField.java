/*
 * Holds one form field or question read from JSON, passes it as a Parcelable, and turns its
 * current value into a one-entry JSON object string. The id accepts any of several JSON key names
 * through JsonAlias. Each builder method writes the same id and the escaped valueSelected under a
 * different key name. valueSelected starts from the JSON value and is public, so callers can
 * overwrite it before asking for the JSON text.
 */
package clubs.zerotwo.com.miclubapp.wrappers.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubField implements Parcelable {
    /**
     * When reading JSON, Jackson takes the id from whichever of these keys is present, so one
     * class reads all of these key names.
     */
    @JsonAlias({"IDCampoFormularioEvento", "IDPregunta", "IDCampoFormularioCanje", "IDCampoFormularioInvitado", "IDCampoFormularioContratista", "IDPreguntaAcceso", "IDPreguntaDotacion", "IDCampoEditarSocio", "IDCampoContacto", "IDCampoFormulario"})
    public String id;
    @JsonAlias({"EtiquetaCampo", "Nombre"})
    public String name;
    @JsonAlias({"TipoCampo", "Tipo"})
    public String type;
    @JsonProperty("Obligatorio")
    public String required;
    @JsonProperty("Valores")
    public String values;
    @JsonProperty("ValorActual")
    public String valueSelected;
    @JsonProperty("PermiteEditar")
    public String allowEdit;

    public ClubField() {

    }

    /**
     * Leaves valueSelected and allowEdit null, so isAllowEdit returns false and the builders write
     * "Valor":"null" until a value is set.
     */
    public ClubField(String id, String name, String type, String required, String values) {

        this.id = id;
        this.name = name;
        this.type = type;
        this.required = required;
        this.values = values;
    }

    public ClubField(Parcel parcel) {
        this.readFromParcel(parcel);
    }

    /**
     * Writes seven strings in the same order readFromParcel reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.required);
        dest.writeString(this.values);
        dest.writeString(this.valueSelected);
        dest.writeString(this.allowEdit);
    }

    private void readFromParcel(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.required = in.readString();
        this.values = in.readString();
        this.valueSelected = in.readString();
        this.allowEdit = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public ClubField createFromParcel(Parcel source) {
            return new ClubField(source);
        }

        @Override
        public ClubField[] newArray(int size) {
            return new ClubField[size];
        }

    };

    /**
     * True only for "S" in any case; null or empty gives false, and isAllowEdit below follows the
     * same rule.
     */
    public boolean isRequired() {
        if (TextUtils.isEmpty(this.required)) {
            return false;
        } else {
            return this.required.equalsIgnoreCase("S");
        }
    }

    public boolean isAllowEdit() {
        if (TextUtils.isEmpty(this.allowEdit)) {
            return false;
        } else {
            return this.allowEdit.equalsIgnoreCase("S");
        }
    }

    // Escapes a value for use inside a JSON string literal; null stays null.
    private static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled first, or the backslash added before a quote would be
        // doubled again. In the right order a"b becomes a\"b; quotes first would give a\\"b, which
        // ends the JSON string early.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }

    /**
     * Each builder returns one object holding the id and the escaped value, and they differ only
     * in the id key. For example, id 5 and value x give {
     * "IDCampoFormularioContratista":"5","Valor":"x"}.
     */
    public String getDataContractorPost() {
        return "{ \"IDCampoFormularioContratista\":\"" + this.id + "\",\"Valor\":\"" + escapeJson(this.valueSelected) + "\"}";
    }

    public String getDataGuestPost() {
        return "{ \"IDCampoFormularioInvitado\":\"" + this.id + "\",\"Valor\":\"" + escapeJson(this.valueSelected) + "\"}";
    }

    /**
     * This is the form ClubEvents.getValuesForm joins into its array.
     */
    public String getDataPost() {
        return "{ \"IDCampoFormularioEvento\":\"" + this.id + "\",\"Valor\":\"" + escapeJson(this.valueSelected) + "\"}";
    }

    public String getDataPollPost() {
        return "{ \"IDPregunta\":\"" + this.id + "\",\"Valor\":\"" + escapeJson(this.valueSelected) + "\"}";
    }

    public String getDataExchangePost() {
        return "{ \"IDCampoFormularioCanje\":\"" + this.id + "\",\"Valor\":\"" + escapeJson(this.valueSelected) + "\"}";
    }

    public String getProfileDataPost() {
        return "{ \"IDCampoEditarSocio\":\"" + this.id + "\",\"Valor\":\"" + escapeJson(this.valueSelected) + "\"}";
    }

    public String getAccesForm()
    {
        return "{ \"IDPreguntaAcceso\":\"" + this.id + "\",\"Valor\":\"" + escapeJson(this.valueSelected) + "\"}";
    }

    public String getWorkingToolsValues()
    {
        return "{ \"IDPreguntaDotacion\":\"" + this.id + "\",\"Valor\":\"" + escapeJson(this.valueSelected) + "\"}";
    }

    public String getRegisterContactValues() {
        return "{ \"IDCampoFormulario\":\"" + this.id + "\",\"Valor\":\"" + escapeJson(this.valueSelected) + "\"}";
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
