/*
 * Jackson-mapped gallery that also meets the generic ClubListable cell contract. Only the image,
 * text line two and the tag carry data; the other getters return fixed values and the setters
 * ignore their input. Parcel support writes the five fields in a fixed order and reads them back
 * in that order, with photos as a typed list of ClubGalleryPhoto.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo gallery of a section, shown in lists through ClubListable and passed to the detail screen
 * as a Parcelable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubGallery implements ClubListable, Parcelable {

	@JsonProperty("IDGaleria")
	public String idGallery;
	@JsonProperty("IDSeccionGaleria")
	public String idSection;
	@JsonProperty("Nombre")
	public String name;
	@JsonProperty("Fotos")
	public List<ClubGalleryPhoto> photos;
	/**
	 * Has no JSON mapping; it is set by the caller with the section name and returned as the tag.
	 */
	public String tagName;

	public ClubGallery() {
	}

	public ClubGallery(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * The cell image is the first photo of the gallery, or null when it has none.
	 */
	@Override
	public String getImage() {
		// Guards against a null list, an empty list and a null first entry; a first photo with a
		// null url also yields null.
		if (photos == null || photos.isEmpty() || photos.get(0) == null) {
			return null;
		}
		return photos.get(0).photo;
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
		return tagName;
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

	@Override
	public int getListCellType() {
		// Always 0, whatever setListCellType was given.
		return 0;
	}

	@Override
	public void setListCellType(int type) {

	}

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

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must keep the same order as readFromParcel, since fields are read back by position.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(idGallery);
		out.writeString(idSection);
		out.writeString(name);
		out.writeTypedList(photos);
		out.writeString(tagName);
	}

	/**
	 * photos is always a new list here, so it is never null after unparceling.
	 */
	private void readFromParcel(Parcel in) {
		idGallery = in.readString();
		idSection = in.readString();
		name = in.readString();
		// Always a new list to fill, so a reused object never keeps photos from an earlier read.
		photos = new ArrayList<>();
		// Each element is rebuilt through ClubGalleryPhoto.CREATOR, so the element type must match
		// what writeTypedList wrote.
		in.readTypedList(photos, ClubGalleryPhoto.CREATOR);
		tagName = in.readString();
	}

	/**
	 * Android looks up this public static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<ClubGallery> CREATOR = new Parcelable.Creator<ClubGallery>() {
		public ClubGallery createFromParcel(Parcel in) {
			return new ClubGallery(in);
		}

		public ClubGallery[] newArray(int size) {
			return new ClubGallery[size];
		}
	};
}
