/*
 * Maps one named group of bills from the JSON and shows it to the list adapter as a header cell
 * whose only text is the name. The bills are parsed into billings as ClubBilling objects. They are
 * not exposed through ClubListable, so the header cell itself shows only the name.
 */
package clubs.zerotwo.com.miclubapp.wrappers.billing;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A group of bills, shown as a section header followed by its bills.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubBillingCategory implements ClubListable {

    @JsonProperty("Nombre")
    public String name;
    /**
     * Null when the key is missing; an empty JSON array gives an empty list.
     */
    @JsonProperty("Facturas")
    public List<ClubBilling> billings;

    @Override
    public String getImage() {
        return null;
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
     * HEADER marks this entry as a section title rather than a bill row.
     */
    @Override
    public int getListCellType() {
        return ClubListableType.HEADER.getIntValue();
    }

    @Override
    public void setListCellType(int type) {

    }

    @Override
    public boolean isButton2Available() {
        return false;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String text) {

    }
}
