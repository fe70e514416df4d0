/*
 * Models one contractor authorization. Jackson fills it from either id key, and writeToParcel and
 * readFromParcel copy the fields between screens in one fixed order. The ClubListable getters show
 * the full name, the document number and the authorization type, with an optional pre-exit button.
 * isChecked, allowPreExitPreferences and button2Text are local state that the Parcel still
 * carries.
 */
package clubs.zerotwo.com.miclubapp.wrappers.access;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A contractor access authorization, listed in my registers and previous contractors, and passed
 * to the edit form as a Parcelable. The keys match the ones the forms post back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAccessContractor implements Parcelable, ClubListable {

    /**
     * Either server key fills this field, so lists of invitations and lists of authorizations both
     * bind to this class.
     */
    @JsonAlias({"IDInvitacion", "IDAutorizacion"})
    public String idInvitation;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("Apellido")
    public String lastName;
    @JsonProperty("NumeroDocumento")
    public String documentNum;
    @JsonProperty("Email")
    public String email;
    @JsonProperty("Placa")
    public String car;
    //Authorization type
    @JsonProperty("TipoAutorizacion")
    public String guestAccess;
    @JsonProperty("TipoDocumento")
    public List<ClubDocumentType> documentType;
    @JsonProperty("FechaIngreso")
    public String entryDate;
    @JsonProperty("FechaSalida")
    public String exitDate;
    @JsonProperty("Observaciones")
    public String comments;
    //"S" when the pre-exit can be requested
    @JsonProperty("PermitePresalida")
    public String allowPreExit;

    //Checked on the previous contractors list
    public boolean isChecked;
    //Club setting: pre-exit button shown
    public boolean allowPreExitPreferences;
    //Text of the pre-exit button
    private String button2Text;

    public ClubAccessContractor() {

    }

    public ClubAccessContractor(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Write order must match readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idInvitation);
        dest.writeString(name);
        dest.writeString(lastName);
        dest.writeString(documentNum);
        dest.writeString(email);
        dest.writeString(car);
        dest.writeString(guestAccess);
        dest.writeTypedList(documentType);
        dest.writeString(entryDate);
        dest.writeString(exitDate);
        dest.writeString(comments);
        dest.writeString(allowPreExit);
        // Each boolean travels as one byte, 1 for true, and is read back as non-zero. Moving any
        // write means moving the matching read too.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (allowPreExitPreferences ? 1 : 0));
        dest.writeString(button2Text);
    }

    private void readFromParcel(Parcel in) {
        idInvitation = in.readString();
        name = in.readString();
        lastName = in.readString();
        documentNum = in.readString();
        email = in.readString();
        car = in.readString();
        guestAccess = in.readString();
        // A fresh list is filled here, so documentType is never null after unparceling, even if it
        // was null before.
        documentType = new ArrayList<>();
        in.readTypedList(documentType, ClubDocumentType.CREATOR);
        entryDate = in.readString();
        exitDate = in.readString();
        comments = in.readString();
        allowPreExit = in.readString();
        isChecked = in.readByte() != 0;
        allowPreExitPreferences = in.readByte() != 0;
        button2Text = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel reads the fields in write order, and newArray sizes
     * typed arrays.
     */
    public static final Creator<ClubAccessContractor> CREATOR = new Creator<ClubAccessContractor>() {
        @Override
        public ClubAccessContractor createFromParcel(Parcel in) {
            return new ClubAccessContractor(in);
        }

        @Override
        public ClubAccessContractor[] newArray(int size) {
            return new ClubAccessContractor[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is reported.
        return 0;
    }

    @Override
    public String getImage() {
        return null;
    }

    /**
     * Full name; a missing last name is left out.
     */
    @Override
    public String getText1() {
        // A null or empty last name gives just the name, e.g. "Ana"; otherwise the result is "Ana
        // Ruiz", with one space.
        if (TextUtils.isEmpty(lastName)) {
            return name;
        }
        return name + " " + lastName;
    }

    @Override
    public String getText2() {
        return documentNum;
    }

    @Override
    public String getText3() {
        // The authorization type is the third line, the counterpart of the guest type in
        // ClubAccessGuest.
        return guestAccess;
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
        // Contractor cells are always available, and the setter ignores its argument.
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
        // Fixed at CELL (1) whatever setListCellType receives, so contractors always report
        // themselves as cells.
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int type) {

    }

    /**
     * The pre-exit button is shown only when the club allows pre-exit.
     */
    @Override
    public boolean isButton2Available() {
        // Reads the local allowPreExitPreferences flag, not the server's allowPreExit string.
        return allowPreExitPreferences;
    }

    @Override
    public String getTextButton2Text() {
        return button2Text;
    }

    @Override
    public void setButton2Text(String text) {
        // Stored only so that getTextButton2Text can return it and the Parcel can carry it.
        button2Text = text;
    }
}
