/*
 * Represents a member's requested vehicle in the staff list. Jackson reads it from the server, and
 * it is shown through the ClubListable interface. Only the first two texts carry data: the plate
 * first, then the member name. Every other getter returns null or a fixed true, the setters do
 * nothing, and the row always uses the plain cell type.
 */
package clubs.zerotwo.com.miclubapp.wrappers.valetParking;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A vehicle requested by a member, listed for the staff to deliver.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubReqVehicle implements ClubListable {

    @JsonProperty("IDValetParking")
    public String id;
    @JsonProperty("IDSocio")
    public String memberId;
    @JsonProperty("Socio")
    public String memberName;
    @JsonProperty("Placa")
    public String plate;

    public ClubReqVehicle() {
    }

    @Override
    public String getText1() {
        return plate;
    }

    @Override
    public String getText2() {
        return memberName;
    }

    @Override
    public String getText3() {
        return null;
    }

    /**
     * The setter is empty, so any value the list sets is dropped and getText3 keeps returning
     * null.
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

    /**
     * Both availability flags are fixed at true, whatever is passed to setListableAvailable.
     */
    @Override
    public boolean isButton2Available() {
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
     * The cell type comes from ClubListableType.CELL. setListCellType below ignores its argument,
     * so the type cannot change per row.
     */
    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int type) {

    }
}
