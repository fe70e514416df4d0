/*
 * Holds a named section with its list of ClubDoor items, filled by Jackson from JSON keys with
 * unknown keys skipped. It passes between Android components as a Parcelable and shows in lists
 * through ClubListable. The parcel methods write and read id, name and description and then the
 * door list, in the same order. For lists it shows only the name as first text and uses the CELL
 * cell type. The other getters return null or true, and the setters keep nothing.
 */
package clubs.zerotwo.com.miclubapp.wrappers.doors;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubSectionDoor implements ClubListable, Parcelable {

  @JsonProperty("IDPuertaUbicacion")
  public String id;
  @JsonProperty("Nombre")
  public String name;
  @JsonProperty("Descripcion")
  public String description;
  @JsonProperty("Puertas")
  public List<ClubDoor> doors;

  public ClubSectionDoor() {

  }

  public ClubSectionDoor(Parcel parcel) {
    this.readFromParcel(parcel);
  }

  /**
   * The order here must match readFromParcel: three strings, then the typed door list.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.name);
    dest.writeString(this.description);
    dest.writeTypedList((this.doors));
  }

  private void readFromParcel(Parcel in) {
    this.id = in.readString();
    this.name = in.readString();
    this.description = in.readString();
    // readTypedList fills the list it is given, so an empty list is created first.
    this.doors = new ArrayList<ClubDoor>();
    in.readTypedList(this.doors, ClubDoor.CREATOR);
  }

  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

    @Override
    public ClubSectionDoor createFromParcel(Parcel source) {
      return new ClubSectionDoor(source);
    }

    @Override
    public ClubSectionDoor[] newArray(int size) {
      return new ClubSectionDoor[size];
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

  @Override
  public String getAvalaibleText() {
    return null;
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

  /**
   * The other listables in these files return 0 here, but this one takes its cell type from
   * ClubListableType.CELL.
   */
  @Override
  public int getListCellType() {
    return ClubListableType.CELL.getIntValue();
  }

  @Override
  public String getText1() {
    return this.name;
  }

  @Override
  public String getImage() {
    return null;
  }

  /**
   * The setters are no-ops, so list state is fixed by the fields.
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
