/*
 * Maps one mail type from JSON together with its entries, which Jackson reads from the nested
 * "Detalle" array as ClubMailData. As a ClubListable it shows only its name and always reports the
 * header cell type. A list that mixes these with their ClubMailData entries, which report the
 * plain cell type, therefore draws each type as a section title.
 */
package clubs.zerotwo.com.miclubapp.wrappers.mail;

import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A mail type with its mail entries; in a sectioned list it is the header above its entries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMail implements ClubListable {

    @JsonProperty("IDTipoCorrespondencia")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    /**
     * Read only through isPublicService.
     */
    @JsonProperty("ServicioPublico")
    public String publicService;
    /**
     * Null when the JSON has no "Detalle" key.
     */
    @JsonProperty("Detalle")
    public List<ClubMailData> mailData;

    public ClubMail() {
    }

    /**
     * Only "S" in any case counts as public service; its entries show the receiving date.
     */
    public boolean isPublicService() {
        if (TextUtils.isEmpty(publicService)) {
            return false;
        }
        // Any other text, such as "N", gives false.
        return publicService.equalsIgnoreCase("S");
    }

    @Override
    public String getText1() {
        // The header shows only the type name.
        return name;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public String getText3() {
        return null;
    }

    /**
     * Ignored; a header has no third line.
     */
    @Override
    public void setText3(String text) {

    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String text) {

    }

    @Override
    public boolean isButton2Available() {
        // Always true, as for the entry cells.
        return true;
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
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean value) {

    }

    /**
     * Always a section header.
     */
    @Override
    public int getListCellType() {
        return ClubListableType.HEADER.getIntValue();
    }

    /**
     * Ignored, so the cell type stays header.
     */
    @Override
    public void setListCellType(int type) {

    }
}
