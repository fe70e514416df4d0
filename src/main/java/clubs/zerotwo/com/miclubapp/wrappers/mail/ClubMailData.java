/*
 * Represents one mail entry read from JSON and passed between screens as a Parcel. The ten string
 * fields, including statusImage, are written and read in the same order, so an image set before
 * parceling survives the round trip. As a ClubListable it shows the name, the recipient and the
 * date, and uses statusImage as the image. It reports itself available only once its status holds
 * a value other than STATUS_RECEIVED.
 */
package clubs.zerotwo.com.miclubapp.wrappers.mail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One piece of mail. Status "1" means received and waiting for delivery; any other status means
 * delivered. statusImage has no JSON key: the list screens set it from the mail config.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMailData implements ClubListable, Parcelable {

    /**
     * Status of mail received by the club and not yet delivered.
     */
    private static final String STATUS_RECEIVED = "1";

    @JsonProperty("IDCorrespondencia")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Destinatario")
    public String destiny;
    /**
     * Compared against STATUS_RECEIVED in isListableAvailable.
     */
    @JsonProperty("IDEstado")
    public String idStatus;
    /**
     * Shown as the cell's third line. dateReceiving and dateDelivery are not returned by any
     * getter here.
     */
    @JsonProperty("Fecha")
    public String dateData;
    @JsonProperty("FechaRecepcion")
    public String dateReceiving;
    @JsonProperty("FechaEntrega")
    public String dateDelivery;
    @JsonProperty("EntregadoA")
    public String deliveryTo;
    @JsonProperty("Foto")
    public String photo;
    /**
     * Public and unannotated, so Jackson fills it only from a key named exactly statusImage. Until
     * it is set it is null, and getImage returns null.
     */
    public String statusImage;

    public static final Creator<ClubMailData> CREATOR = new Creator<ClubMailData>() {
        @Override
        public ClubMailData createFromParcel(Parcel in) {
            return new ClubMailData(in);
        }

        @Override
        public ClubMailData[] newArray(int size) {
            return new ClubMailData[size];
        }
    };

    public ClubMailData() {
    }

    public ClubMailData(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match readFromParcel field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(destiny);
        dest.writeString(idStatus);
        dest.writeString(dateData);
        dest.writeString(dateReceiving);
        dest.writeString(dateDelivery);
        dest.writeString(deliveryTo);
        dest.writeString(photo);
        // Written last, after photo, and readFromParcel reads it last too.
        dest.writeString(statusImage);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        name = in.readString();
        destiny = in.readString();
        idStatus = in.readString();
        dateData = in.readString();
        dateReceiving = in.readString();
        dateDelivery = in.readString();
        deliveryTo = in.readString();
        photo = in.readString();
        statusImage = in.readString();
    }

    @Override
    public String getText1() {
        return name;
    }

    @Override
    public String getText2() {
        // The recipient is the second line.
        return destiny;
    }

    @Override
    public String getText3() {
        return dateData;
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
        // Null until statusImage is assigned, in which case the cell has no image.
        return statusImage;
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

    /**
     * True once the mail is delivered, i.e. it has a status other than "1".
     */
    @Override
    public boolean isListableAvailable() {
        // A null or empty status counts as not delivered: "1" gives false, "2" gives true, and ""
        // gives false.
        return !TextUtils.isEmpty(idStatus) && !idStatus.equals(STATUS_RECEIVED);
    }

    @Override
    public void setListableAvailable(boolean value) {

    }

    @Override
    public int getListCellType() {
        // Entries are plain cells under their ClubMail header.
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int type) {

    }
}
