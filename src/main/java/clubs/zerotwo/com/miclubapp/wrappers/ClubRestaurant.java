/*
 * Holds one club restaurant: Jackson fills it from JSON, list screens show it through
 * ClubListable, and Android passes it between components as a Parcel. Cells show picture1, the
 * name, the schedule and a tag built from the place. writeToParcel and readFromParcel handle the
 * same nine fields in the same order, and the menu photo list goes through writeStringList and
 * readStringList. Availability is always true, and the setters do nothing.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubRestaurant implements ClubListable, Parcelable {

	@JsonProperty("IDRestaurante")
	public String id;
	@JsonProperty("Nombre")
	public String name;
	@JsonProperty("Lugar")
	public String place;
	@JsonProperty("Menu")
	public String menu;
	@JsonProperty("Horario")
	public String schedule;
	@JsonProperty("Localizacion")
	public String location;
	@JsonProperty("Foto")
	public String picture1;
	@JsonProperty("FotoCarta")
	public String menuPhoto;
	/**
	 * Jackson matches keys case-sensitively by default, so this list is filled only from the
	 * lowercase key "fotoscarta".
	 */
	@JsonProperty("fotoscarta")
	public List<String> menuPhotos;

	@Override
	public String getImage() {
		return picture1;
	}

	@Override
	public String getText1() {
		return null;
	}

	@Override
	public String getText2() {
		return name;
	}

	@Override
	public String getText3() {
		return schedule;
	}

	@Override
	public String getText4() {
		return null;
	}

	@Override
	public String getReservedText() {
		return null;
	}

	@Override
	public String getTag() {
		// The place is joined after a fixed prefix, so "Terraza" gives "Lugar:Terraza", and a null
		// place gives "Lugar:null".
		return "Lugar:" + place;
	}

	/**
	 * This does nothing, so the schedule shown as the third text cannot be changed through the
	 * ClubListable interface.
	 */
	@Override
	public void setText3(String text) {
	}

	@Override
	public boolean isListableAvailable() {
		// Always true, so setListableAvailable below cannot change what lists see.
		return true;
	}

	@Override
	public void setListableAvailable(boolean isListableAvailable) {

	}

	@Override
	public int getListCellType() {
		return 0;
	}

	@Override
	public String getAvalaibleText() {
		return null;
	}

	@Override
	public boolean isButton2Available() {
		return true;
	}

	@Override
	public void setButton2Text(String s) {

	}

	@Override
	public void setListCellType(int listCellType) {

	}

	@Override
	public String getTextButton2Text() {
		return null;
	}

	/**
	 * Jackson needs this no-arg constructor to create the object before it fills the fields.
	 */
	public ClubRestaurant (){}

	public ClubRestaurant(Parcel in){
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Parcel values are read back by position, so this order must match readFromParcel
		// exactly, including the string list written last.
		out.writeString(id);
		out.writeString(name);
		out.writeString(place);
		out.writeString(menu);
		out.writeString(schedule);
		out.writeString(location);
		out.writeString(picture1);
		out.writeString(menuPhoto);
		out.writeStringList(menuPhotos);
	}

	/**
	 * Android uses this static CREATOR to rebuild restaurants from a Parcel and to size arrays of
	 * them.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ClubRestaurant createFromParcel(Parcel in) {
			return new ClubRestaurant(in);
		}

		public ClubRestaurant[] newArray(int size) {
			return new ClubRestaurant[size];
		}
	};


	private void readFromParcel(Parcel in) {
		id = in.readString();
		name = in.readString();
		place = in.readString();
		menu = in.readString();
		schedule = in.readString();
		location = in.readString();
		picture1 = in.readString();
		menuPhoto = in.readString();
		// A new list is created before reading, so menuPhotos is never null after unparceling,
		// though it may be empty.
		menuPhotos = new ArrayList<>();
		in.readStringList(menuPhotos);
	}

}
