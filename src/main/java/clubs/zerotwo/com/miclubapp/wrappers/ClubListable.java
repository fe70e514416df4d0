/*
 * Gives news, sections, guests, benefits and plain texts one common shape for list cells. Each
 * model answers these getters from its own fields, returns null for a part it lacks, and keeps or
 * ignores the setters as it needs.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

/**
 * Contract for any item shown in the club's list cells: an image, up to four text lines, a tag,
 * availability texts, a second button and the cell type (see ClubListableType).
 */
public interface ClubListable {

	//Image url of the cell
	String getImage();

	//Text lines of the cell
	String getText1();

	String getText2();

	String getText3();

	void setText3(String text);

	String getText4();

	//Tag shown on the cell
	String getTag();

	//Availability
	boolean isListableAvailable();

	void setListableAvailable(boolean available);

	String getAvalaibleText();

	String getReservedText();

	//Cell type, an int value of ClubListableType
	int getListCellType();

	/**
	 * Implementations in this package either store the value or ignore it and return a fixed type,
	 * so a call may have no effect.
	 */
	void setListCellType(int type);

	//Second button
	boolean isButton2Available();

	String getTextButton2Text();

	void setButton2Text(String text);
}
