/*
 * Turns a member id, a name and a list of contact-field answers into one JSON object string. The
 * answers go under the key CamposContactoExterno as an array of objects, each holding one field id
 * and its value. toString does the assembly and passes every value through esc.
 */
package clubs.zerotwo.com.miclubapp.wrappers.contactRegister;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Builds the JSON body for a guest contact registration by string concatenation, with values
 * escaped for JSON strings.
 */
public class GuestRegisterParam {

    String IDSocio;
    String Nombre;
    List<ClubFieldAnswerContact> formParams;

    public GuestRegisterParam(String idSocio, String nombre, List<ClubFieldAnswerContact> formParams) {
        IDSocio = idSocio;
        Nombre = nombre;
        this.formParams = formParams;
    }

    @Override
    @NonNull
    public String toString() {
        String strParams = "[";
        // A null or empty list still yields an empty array, so the key is always present, as
        // CamposContactoExterno with [].
        if (formParams != null && formParams.size() > 0){
            for (ClubFieldAnswerContact o : formParams){
                // While the text is still just the opening bracket, no element has been written
                // yet, so a comma goes only between elements, never before the first.
                if (!strParams.equals("[")){
                    strParams += ",";
                }
                String obj = "{ \"IDCampoContacto\":\"" + esc(o.id) + "\",\"Valor\":\"" + esc(o.value) + "\"}";
                strParams += obj;
            }
        }
        strParams += "]";
        return "{\"IDSocio\":\"" + esc(IDSocio) + "\",\"Nombre\":\"" + esc(Nombre) + "\"," +
                "\"CamposContactoExterno\":" + strParams + "}";
    }

    private static String esc(Object v) {
        // String.valueOf turns a null value into the four letters null, so a null id or name is
        // sent as the quoted string "null", not as a JSON null.
        String s = String.valueOf(v);
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    // Any other control character below 0x20 becomes a six-character escape of a
                    // backslash, the letter u and four hex digits, so char 1 becomes u0001 after
                    // the backslash.
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
