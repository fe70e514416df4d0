/*
 * Carries one field the member filled for a reservation (its id, name and value) and renders it as
 * a JSON object by plain string concatenation.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

public class FieldParam {

    /**
     * Package-private, and named after the JSON keys they are written under.
     */
    String IDCampo;
    String Campo;
    String Valor;

    public FieldParam(String idField, String nameField, String value) {
        IDCampo = idField;
        Campo = nameField;
        Valor = value;
    }

    /**
     * Example: ("3", "Size", "M") gives {"IDCampo":"3","Campo":"Size","Valor":"M"}; a null value
     * is written as the text null inside quotes.
     */
    @Override
    public String toString() {
        // Serialized as one JSON object per field; values are inserted as they are.
        return "{\"IDCampo\":\"" + IDCampo + "\",\"Campo\":\"" + Campo + "\",\"Valor\":\"" + Valor + "\"}";
    }
}
