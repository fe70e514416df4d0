/*
 * Maps a member's document from the keys IDDocumento, Nombre and Archivo and presents it through
 * ClubListable, with the title as the only text. Unlike the shared document type, it has no Parcel
 * support and no icon. The image, tag, extra texts and button text are all null, and the setters
 * ignore their values. The item always reports itself available as a CELL row.
 */
package clubs.zerotwo.com.miclubapp.wrappers.documents;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A document that belongs to the member; shown as a list row and opened by its URL.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubFilePersonalDocument implements ClubListable {

  @JsonProperty("IDDocumento")
  public String idDocument;
  @JsonProperty("Nombre")
  public String title;
  /**
   * No list method reads fileUrl; only the title reaches the row.
   */
  @JsonProperty("Archivo")
  public String fileUrl;

  public ClubFilePersonalDocument() {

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

  @Override
  public void setText3(String text) {

  }

  @Override
  public String getText4() {
    return null;
  }

  @Override
  public String getImage() {
    return null;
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

  @Override
  public int getListCellType() {
    return ClubListableType.CELL.getIntValue();
  }

  @Override
  public void setListCellType(int type) {

  }
}
