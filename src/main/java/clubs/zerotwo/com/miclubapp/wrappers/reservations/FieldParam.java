package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import org.json.JSONObject;

public class FieldParam {

    String IDCampo;
    String Campo;
    String Valor;

    public FieldParam(String idField, String nameField, String value) {
        IDCampo = idField;
        Campo = nameField;
        Valor = value;
    }

    @Override
    public String toString() {
        // Serialized as one JSON object per field; each value is quoted and escaped as a JSON string.
        return "{\"IDCampo\":" + JSONObject.quote(IDCampo) + ",\"Campo\":" + JSONObject.quote(Campo) + ",\"Valor\":" + JSONObject.quote(Valor) + "}";
    }
}
