/*
 * Jackson-mapped photo with two string fields. Both fields feed its grid cell and both are written
 * to a Parcel. The other ClubListable members return fixed values and their setters ignore input.
 * ClubGallery parcels a list of these photos through CREATOR.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One photo of a gallery with its caption, shown as a grid cell and parceled inside ClubGallery.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubGalleryPhoto implements ClubListable, Parcelable {

	@JsonProperty("Foto")
	public String photo;
	@JsonProperty("Descripcion")
	public String description;

	public ClubGalleryPhoto() {
	}

	public ClubGalleryPhoto(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Grid cell: the photo and its caption as text line one.
	 */
	@Override
	public String getImage() {
		// The url as received; it may be null.
		return photo;
	}

	@Override
	public String getText1() {
		return description;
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
		// Always 0; setListCellType does not change it.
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
	 * Must keep the same order as readFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(photo);
		out.writeString(description);
	}

	private void readFromParcel(Parcel in) {
		// Reads photo then description, the same order writeToParcel writes them.
		photo = in.readString();
		description = in.readString();
	}

	/**
	 * Used by ClubGallery's readTypedList to rebuild each photo of the list.
	 */
	public static final Parcelable.Creator<ClubGalleryPhoto> CREATOR = new Parcelable.Creator<ClubGalleryPhoto>() {
		public ClubGalleryPhoto createFromParcel(Parcel in) {
			return new ClubGalleryPhoto(in);
		}

		public ClubGalleryPhoto[] newArray(int size) {
			return new ClubGalleryPhoto[size];
		}
	};
}
