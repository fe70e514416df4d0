package clubs.zerotwo.com.miclubapp.wrappers.contactRegister;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Builds the JSON body for a guest contact registration by string concatenation, so values are
 * inserted raw without escaping.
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
        if (formParams != null && formParams.size() > 0){
            for (ClubFieldAnswerContact o : formParams){
                if (!strParams.equals("[")){
                    strParams += ",";
                }
                // A null id or value is written as the text null inside quotes, not as a JSON
                // null.
                String obj = "{ \"IDCampoContacto\":\"" + o.id + "\",\"Valor\":\"" + o.value + "\"}";
                strParams += obj;
            }
        }
        strParams += "]";
        return "{\"IDSocio\":\"" + IDSocio + "\",\"Nombre\":\"" + Nombre + "\"," +
                "\"CamposContactoExterno\":" + strParams + "}";
    }
}
