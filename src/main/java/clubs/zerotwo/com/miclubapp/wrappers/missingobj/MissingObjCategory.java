/*
 * Jackson-mapped lost-object category adapted to ClubListable, so a generic list or grid adapter
 * can show it. The adapter reads the icon through getImage and the name through getText1. Every
 * other listable slot returns null or a fixed value, and every setter drops its argument, so the
 * adapter cannot change this object's state.
 */
package clubs.zerotwo.com.miclubapp.wrappers.missingobj;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A lost-object category, shown as a grid cell with its icon and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MissingObjCategory implements ClubListable {

    @JsonProperty("IDCategoriaObjetosPerdidos")
    public String id;

    @JsonProperty("Nombre")
    public String name;

    @JsonProperty("Icono")
    public String icon;

    public MissingObjCategory() {
    }

    @Override
    public String getImage() {
        // The icon string is passed to the adapter unchanged as the image source.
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

    /**
     * No-op: whatever the adapter writes, getText3 keeps returning null.
     */
    @Override
    public void setText3(String text3) {

    }

    @Override
    public String getText4() {
        return null;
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
    public String getTag() {
        return null;
    }

    @Override
    public boolean isButton2Available() {
        // Fixed to true, so the adapter never disables the second button for a category.
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }

    @Override
    public boolean isListableAvailable() {
        // Always available; setListableAvailable below cannot turn a category off.
        return true;
    }

    @Override
    public void setListableAvailable(boolean available) {

    }

    @Override
    public int getListCellType() {
        // Cell type is fixed at 0, and setListCellType ignores its argument.
        return 0;
    }

    @Override
    public void setListCellType(int listCellType) {

    }
}
