package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import org.json.JSONObject;

public class GuestParam {

    String IDSocio;
    String Nombre;

    public GuestParam(String idMember, String nombreGuess) {
        IDSocio = idMember;
        Nombre = nombreGuess;
    }

    @Override
    public String toString() {
        // Serialized as one JSON object per guest; each value is quoted and escaped as a JSON string.
        return "{\"IDSocio\":" + JSONObject.quote(IDSocio) + ",\"Nombre\":" + JSONObject.quote(Nombre) + "}";
    }
}
