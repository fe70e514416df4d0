/*
 * Jackson-mapped guest record that shows its name and document number as text lines one and two of
 * a ClubListable cell. date is not returned by any listable getter, so whatever builds the date
 * headers must read the field directly. The other members return fixed values with no-op setters,
 * and the class is not Parcelable.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Guest invited by the member (current invitations and previous guests), shown as a list cell
 * under its entry date header.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubGuestMember implements ClubListable {

	@JsonProperty("IDInvitacion")
	public String idInvitation;
	@JsonProperty("IDSocioInvitado")
	public String idMemberGuest;
	@JsonProperty("Nombre")
	public String name;
	@JsonProperty("NumeroDocumento")
	public String docNumber;
	//Entry date
	@JsonProperty("FechaIngreso")
	public String date;

	@Override
	public String getImage() {
		return null;
	}

	@Override
	public String getText1() {
		// Name, then document number on line two, both as received and possibly null.
		return name;
	}

	@Override
	public String getText2() {
		return docNumber;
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
		// Always true; setListableAvailable does not change it.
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
	 * Guests are always cells; the headers are separate elements added by the screen.
	 */
	@Override
	public int getListCellType() {
		return ClubListableType.CELL.getIntValue();
	}

	@Override
	public void setListCellType(int type) {

	}

	@Override
	public boolean isButton2Available() {
		// Always true, and no button text is supplied.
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
