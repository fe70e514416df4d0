/*
 * Adds a form cell type numbered just after the shared ones: getTypes() gives 2 here, so FORM is
 * 2.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

/**
 * Cell type of the guest registration list beyond those of ClubListableType: the form cell.
 */
public enum ClubListableGuestType {
	FORM(ClubListableType.getTypes());

	private int intValue;

	private ClubListableGuestType(int value) {
		intValue = value;
	}

	public int getIntValue() {
		return intValue;
	}
}
