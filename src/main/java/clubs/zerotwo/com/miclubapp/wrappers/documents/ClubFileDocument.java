/*
 * Wraps one document row that Jackson fills from IDDocumento, Nombre, Archivo and Icono, and that
 * is both a Parcelable and a ClubListable. As a ClubListable it exposes only the title as the
 * first text and the icon as the image. Every other text, the tag and the button label are null,
 * and the setters ignore their argument, so the row content comes only from the JSON or the
 * Parcel. It always reports itself available, with button 2 available and the CELL cell type.
 */
package clubs.zerotwo.com.miclubapp.wrappers.documents;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One document of a file type; shown as a list row or a grid icon and opened by its URL. It is
 * parcelled inside its ClubFile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFileDocument implements ClubListable, Parcelable {

  @JsonProperty("IDDocumento")
  public String idDocument;
  @JsonProperty("Nombre")
  public String title;
  @JsonProperty("Archivo")
  public String fileUrl;
  @JsonProperty("Icono")
  public String icon;

  public ClubFileDocument() {

  }

  /**
   * CREATOR calls this constructor; the fields are read in the order writeToParcel wrote them.
   */
  public ClubFileDocument(Parcel parcel) {
    this.readFromParcel(parcel);
  }

  /**
   * Write order must match readFromParcel field for field.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.idDocument);
    dest.writeString(this.title);
    dest.writeString(this.fileUrl);
    dest.writeString(this.icon);
  }

  private void readFromParcel(Parcel in) {
    this.idDocument = in.readString();
    this.title = in.readString();
    this.fileUrl = in.readString();
    this.icon = in.readString();
  }

  public static final Parcelable.Creator<ClubFileDocument> CREATOR = new Parcelable.Creator<ClubFileDocument>() {

    @Override
    public ClubFileDocument createFromParcel(Parcel source) {
      return new ClubFileDocument(source);
    }

    @Override
    public ClubFileDocument[] newArray(int size) {
      return new ClubFileDocument[size];
    }

  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String getText1() {
    return this.title;
  }

  @Override
  public String getText2() {
    return null;
  }

  @Override
  public String getText3() {
    return null;
  }

  /**
   * Does nothing, so getText3 stays null whatever a caller sets.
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
    return this.icon;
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
   * Always true, while the button text stays null.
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
   * Fixed to the CELL type; setListCellType below does not change it.
   */
  @Override
  public int getListCellType() {
    return ClubListableType.CELL.getIntValue();
  }

  @Override
  public void setListCellType(int type) {

  }
}
