/*
 * Holds one news item: Jackson fills it from JSON, list screens show it through ClubListable, and
 * Android passes it between components as a Parcel. List cells show picture1 as the image and
 * date, title and introduction as the first three texts. The item always reports itself as
 * available, and its setters for availability, button text and cell type do nothing.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubNews implements ClubListable, Parcelable {

	@JsonProperty("IDSeccion")
	public String idSection;
	@JsonProperty("IDNoticia")
	public String idNews;
	@JsonProperty("Titular")
	public String title;
	@JsonProperty("Introduccion")
	public String introduction;
	@JsonProperty("Cuerpo")
	public String body;
	@JsonProperty("Fecha")
	public String date;
	@JsonProperty("Foto")
	public String picture1;
	@JsonProperty("Foto2")
	public String picture2;
	/**
	 * With no annotation, Jackson fills this only from a key named "tagName", so it is usually set
	 * in code and shown by getTag.
	 */
	public String tagName;

	@Override
	public String getImage() {
		return picture1;
	}

	@Override
	public String getText1() {
		return date;
	}

	@Override
	public String getText2() {
		return title;
	}

	@Override
	public String getText3() {
		return introduction;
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
		return tagName;
	}

	/**
	 * Editing the third text changes introduction, the same field getText3 reads.
	 */
	@Override
	public void setText3(String text) {
		introduction = text;
	}

	@Override
	public boolean isListableAvailable() {
		// Always true, so calls to setListableAvailable cannot change what lists see.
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

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This no-arg constructor lets Jackson create the object before it fills the fields.
	 */
	public ClubNews(){}

	public ClubNews(Parcel in){
		readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The field order here must match readFromParcel exactly, because Parcel values are read
		// back by position.
		out.writeString(idSection);
		out.writeString(idNews);
		out.writeString(title);
		out.writeString(introduction);
		out.writeString(body);
		out.writeString(date);
		out.writeString(picture1);
		out.writeString(picture2);
		out.writeString(tagName);
	}

	/**
	 * Android uses this static CREATOR to rebuild news items from a Parcel and to size arrays of
	 * them.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ClubNews createFromParcel(Parcel in) {
			return new ClubNews(in);
		}

		public ClubNews[] newArray(int size) {
			return new ClubNews[size];
		}
	};


	private void readFromParcel(Parcel in) {
		idSection = in.readString();
		idNews = in.readString();
		title = in.readString();
		introduction = in.readString();
		body = in.readString();
		date = in.readString();
		picture1 = in.readString();
		picture2 = in.readString();
		tagName = in.readString();
	}


}
