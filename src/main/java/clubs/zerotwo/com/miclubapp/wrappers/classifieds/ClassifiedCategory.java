/*
 * Maps one classified category from the JSON and feeds it to the shared list adapter through
 * ClubListable, with the icon as the image and the name as the only text. All other texts are null
 * and every setter is a no-op, so the cell always shows the parsed values.
 */
package clubs.zerotwo.com.miclubapp.wrappers.classifieds;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Classified category, shown as a grid cell with its icon and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassifiedCategory implements ClubListable {

    @JsonProperty("IDCategoria")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Icono")
    public String icon;

    @Override
    public String getImage() {
        return icon;
    }

    @Override
    public String getText1() {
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

    @Override
    public void setText3(String text) {

    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    /**
     * Always available; no setter can change that.
     */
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

    /**
     * Fixed cell type 0, whatever setListCellType is given.
     */
    @Override
    public int getListCellType() {
        return 0;
    }

    @Override
    public void setListCellType(int type) {

    }

    /**
     * The second button counts as available even though its text is always null.
     */
    @Override
    public boolean isButton2Available() {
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
