/*
 * Jackson-mapped PQR adapted to ClubListable: subject, date, status and a numbered label fill
 * texts one to four. The remaining slots return null or fixed values, and every setter ignores its
 * argument. typePqr travels only in memory, because this class is not Parcelable and typePqr has
 * no JSON key.
 */
package clubs.zerotwo.com.miclubapp.wrappers.pqrs;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A PQR (petition, complaint or claim) with its answers. typePqr has no JSON mapping: the screens
 * set it to the group the PQR was loaded for (0 own, 1 members, 2 employees).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubPQR implements ClubListable {

    @JsonProperty("IDPqr")
    public String idPQR;
    @JsonProperty("Asunto")
    public String subject;
    @JsonProperty("Fecha")
    public String date;
    @JsonProperty("Estado")
    public String status;
    //State id, "3" lets the member rate the PQR
    @JsonProperty("IDPqrEstado")
    public String idStatus;
    //Attached file url
    @JsonProperty("Archivo")
    public String file;
    /**
     * Answers in server order; null when the key is absent.
     */
    @JsonProperty("Respuestas")
    public List<ClubPQRAnswer> answers;

    /**
     * Defaults to 0 until a screen sets it.
     */
    public int typePqr;

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        return subject;
    }

    @Override
    public String getText2() {
        return date;
    }

    @Override
    public String getText3() {
        // Status text shown as the third line; setText3 below cannot change it.
        return status;
    }

    @Override
    public void setText3(String text) {

    }

    /**
     * Number of the PQR, e.g. "No.15".
     */
    @Override
    public String getText4() {
        // Built on every call from idPQR; for idPQR "15" it returns "No.15".
        return "No." + idPQR;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean available) {

    }

    @Override
    public String getAvalaibleText() {
        return null;
    }

    @Override
    public String getReservedText() {
        return null;
    }

    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int type) {

    }

    @Override
    public boolean isButton2Available() {
        // Fixed to true, so the second button is always offered for a PQR.
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String text) {

    }
}
