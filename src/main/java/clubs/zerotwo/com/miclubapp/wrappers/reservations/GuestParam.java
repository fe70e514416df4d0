package clubs.zerotwo.com.miclubapp.wrappers.reservations;

public class GuestParam {

    String IDSocio;
    String Nombre;

    public GuestParam(String idMember, String nombreGuess) {
        IDSocio = idMember;
        Nombre = nombreGuess;
    }

    @Override
    public String toString() {
        // Serialized as one JSON object per guest; values are inserted as they are.
        return "{\"IDSocio\":\"" + IDSocio + "\",\"Nombre\":\"" + Nombre + "\"}";
    }
}
