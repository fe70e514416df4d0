/*
 * Holds one file entry read from JSON, with its list of ClubFileDocument items, and passes it
 * between Android components as a Parcelable. It also shows it in lists through ClubListable.
 * Jackson fills the public fields from their JSON keys and skips keys it does not know.
 * writeToParcel and readFromParcel handle the fields in the same order, with the document list
 * last. The list getters map label or name, icon and onlyIcon onto display slots, and the setters
 * keep nothing.
 */
package clubs.zerotwo.com.miclubapp.wrappers.documents;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFile implements ClubListable, Parcelable{

  @JsonProperty("IDTipoArchivo")
  public String id;
  @JsonProperty("Nombre")
  public String name;
  @JsonProperty("Icono")
  public String icon;
  @JsonProperty("Label")
  public String label;
  @JsonProperty("Tipo")
  public String type;
  @JsonProperty("SoloIcono")
  public String onlyIcon;
  @JsonProperty("Documentos")
  public List<ClubFileDocument> documents;

  public ClubFile() {

  }

  public ClubFile(Parcel parcel) {
    this.readFromParcel(parcel);
  }

  /**
   * Writes five strings and then the document list. readFromParcel reads them back in exactly this
   * order, so a new field must go in the same place in both methods.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.name);
    dest.writeString(this.icon);
    dest.writeString(this.label);
    dest.writeString(this.type);
    dest.writeTypedList((this.documents));
  }

  private void readFromParcel(Parcel in) {
    this.id = in.readString();
    this.name = in.readString();
    this.icon = in.readString();
    this.label = in.readString();
    this.type = in.readString();
    // A fresh list is needed because readTypedList fills the list it is given rather than
    // returning one.
    this.documents = new ArrayList<ClubFileDocument>();
    in.readTypedList(this.documents, ClubFileDocument.CREATOR);
  }

  /**
   * Rebuilds instances through the Parcel constructor; newArray only sizes an empty array.
   */
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

    @Override
    public ClubFile createFromParcel(Parcel source) {
      return new ClubFile(source);
    }

    @Override
    public ClubFile[] newArray(int size) {
      return new ClubFile[size];
    }

  };

  @Override
  public String getTextButton2Text() {
    return null;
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
  public String getText4() {
    return null;
  }

  /**
   * The available-text slot carries onlyIcon unchanged.
   */
  @Override
  public String getAvalaibleText() {
    return this.onlyIcon;
  }

  @Override
  public String getReservedText() {
    return null;
  }

  @Override
  public boolean isButton2Available() {
    return true;
  }

  @Override
  public boolean isListableAvailable() {
    return true;
  }

  @Override
  public String getTag() {
    return null;
  }

  @Override
  public int getListCellType() {
    return 0;
  }

  /**
   * Prefers label when it has text; a null or empty label falls back to name, so label "" with
   * name "Actas" yields "Actas".
   */
  @Override
  public String getText1() {
    if (!TextUtils.isEmpty(this.label)) {
      return this.label;
    }
    return this.name;
  }

  @Override
  public String getImage() {
    return this.icon;
  }

  /**
   * This setter and the three below ignore their argument, so list state comes only from the
   * fields.
   */
  @Override
  public void setListableAvailable(boolean value) {

  }

  @Override
  public void setButton2Text(String text) {

  }

  @Override
  public void setListCellType(int type) {

  }

  @Override
  public void setText3(String text) {

  }

  @Override
  public int describeContents() {
    return 0;
  }
}
