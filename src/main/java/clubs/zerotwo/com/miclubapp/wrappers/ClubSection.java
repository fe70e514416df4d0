/*
 * Binds a content section from the server's JSON and shows it as a checkable list cell, with the
 * name as its only text. The availability getter and setter read and write the "S"/"N" flag in
 * selected, so checking a cell changes the value kept in selected.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Content section (news, events, galleries, benefits...). In the preference lists it is a cell the
 * member checks; the check is the listable availability.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubSection implements ClubListable {

	@JsonProperty("IDSeccion")
	public String id;
	@JsonProperty("Nombre")
	public String name;
	//Content type of the section, e.g. Noticia, Evento, Galeria
	@JsonProperty("Tipo")
	public String type;
	//This could be S or N. Checked by the member
	@JsonProperty("Seleccionado")
	public String selected;

	//Collections cell type
	private int cellType;

	public ClubSection() {
	}

	public ClubSection(String id) {
		this.id = id;
	}

	public ClubSection(String id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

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

	/**
	 * True only for "S" in any case.
	 */
	@Override
	public boolean isListableAvailable() {
		// Null or empty means unchecked; "s" counts as checked, while "N" or any other text does
		// not.
		if (TextUtils.isEmpty(selected)) {
			return false;
		}
		return selected.equalsIgnoreCase("S");
	}

	@Override
	public void setListableAvailable(boolean available) {
		// Writes the upper-case form, so isListableAvailable reads back the same state after a
		// round trip.
		selected = available ? "S" : "N";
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
		// Starts at 0 and returns whatever setListCellType last stored.
		return cellType;
	}

	@Override
	public void setListCellType(int type) {
		cellType = type;
	}

	@Override
	public boolean isButton2Available() {
		// Always offered for sections, unlike the models that gate it on a flag.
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
