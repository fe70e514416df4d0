/*
 * Maps cell kinds to consecutive ints starting at 0, so the number of values is also one past the
 * highest int.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

/**
 * Cell types of a ClubListable. The int value is what getListCellType returns and what adapters
 * use as view type, so values run from 0 to getTypes() - 1.
 */
public enum ClubListableType {
	//section header cell
	HEADER(0),
	//item cell
	CELL(1);

	private int intValue;

	private ClubListableType(int value) {
		intValue = value;
	}

	public int getIntValue() {
		return intValue;
	}

	/**
	 * Compares against a cell type int, e.g. HEADER.equals(item.getListCellType()).
	 */
	public boolean equals(int type) {
		// Lets a raw int from getListCellType be compared without first converting it back to an
		// enum.
		return intValue == type;
	}

	/**
	 * Number of cell types, used as the adapters' view type count.
	 */
	public static int getTypes() {
		return values().length;
	}
}
