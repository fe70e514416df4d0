/*
 * Models one guest, alone or as a group head with nested members, and serves three paths: Jackson
 * binding from server lists, a Parcel copy between screens that recurses into familyGroup, and
 * JSON text from toString for sending. getDocumentTypeId and jsonValue feed toString, one choosing
 * the document type id and the other escaping each string field. The list getters show the full
 * name, the document number and the guest type, and the pre-exit button depends on the local flag.
 */
package clubs.zerotwo.com.miclubapp.wrappers.access;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A guest access authorization. It comes from the server (previous guests, my registers), or is
 * built by the access forms and sent in "DatosInvitado" as the toString of the guest list, one
 * JSON object per guest. A group head ("S" in isHeader) carries its members in familyGroup.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubAccessGuest implements Parcelable, ClubListable {

    @JsonProperty("IDInvitacion")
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
    @JsonProperty("TipoInvitado")
    public String guestType;
    @JsonProperty("TipoDocumento")
    public List<ClubDocumentType> documentType;
    @JsonProperty("FechaIngreso")
    public String entryDate;
    @JsonProperty("FechaSalida")
    public String exitDate;
    //"S" when the guest is a minor
    @JsonProperty("MenorEdad")
    public String isMinorAge;
    //"S" for the head of a group, "N" otherwise
    @JsonProperty("CabezaGrupo")
    public String isHeader = "N";
    /**
     * Null unless a constructor, addHeaderGroupGuest or binding sets it; after unparceling it is
     * always a list, possibly empty.
     */
    @JsonProperty("GrupoFamiliar")
    public List<ClubAccessGuest> familyGroup;
    @JsonProperty("SeguridadSocial")
    public String isCheckedSocialSecurity;
    //"S" when the pre-exit can be requested
    @JsonProperty("PermitePresalida")
    public String allowPreExit;

    //Document type id chosen in the forms
    public int iTypeDocument;
    //"S" for a top-level row of the previous guests list, "N" for a group member
    public String isRealHeaderForFilter;
    //Checked on the previous guests list
    public boolean isChecked;
    //Club setting: pre-exit button shown
    public boolean allowPreExitPreferences;
    //Text of the pre-exit button
    private String button2Text;

    /**
     * isHeader keeps its "N" default here, while every other field starts as null, 0 or false.
     */
    public ClubAccessGuest() {

    }

    /**
     * Leaves documentType null, so getDocumentTypeId falls back to the iTypeDocument passed here.
     * The given familyGroup list is stored as is, not copied.
     */
    public ClubAccessGuest(String idInvitation, String name, String lastName, String documentNum, String car,
                           List<ClubAccessGuest> familyGroup, int iTypeDocument, String email, String guestType) {
        this.idInvitation = idInvitation;
        this.name = name;
        this.lastName = lastName;
        this.documentNum = documentNum;
        this.car = car;
        this.familyGroup = familyGroup;
        this.iTypeDocument = iTypeDocument;
        this.email = email;
        this.guestType = guestType;
    }

    public ClubAccessGuest(Parcel in) {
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
        dest.writeString(guestType);
        // Each typed list is written in full, familyGroup members through their own writeToParcel,
        // which in turn writes their groups.
        dest.writeTypedList(documentType);
        dest.writeString(entryDate);
        dest.writeString(exitDate);
        dest.writeString(isMinorAge);
        dest.writeString(isHeader);
        dest.writeTypedList(familyGroup);
        dest.writeString(isCheckedSocialSecurity);
        dest.writeString(allowPreExit);
        // iTypeDocument goes as an int between two strings, and the read order below must match it
        // exactly.
        dest.writeInt(iTypeDocument);
        dest.writeString(isRealHeaderForFilter);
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
        guestType = in.readString();
        // Both lists are created fresh here, so neither is null after unparceling; members come
        // back through this class's CREATOR.
        documentType = new ArrayList<>();
        in.readTypedList(documentType, ClubDocumentType.CREATOR);
        entryDate = in.readString();
        exitDate = in.readString();
        isMinorAge = in.readString();
        isHeader = in.readString();
        familyGroup = new ArrayList<>();
        in.readTypedList(familyGroup, ClubAccessGuest.CREATOR);
        isCheckedSocialSecurity = in.readString();
        allowPreExit = in.readString();
        iTypeDocument = in.readInt();
        isRealHeaderForFilter = in.readString();
        isChecked = in.readByte() != 0;
        allowPreExitPreferences = in.readByte() != 0;
        button2Text = in.readString();
    }

    /**
     * Also passed to readTypedList above to rebuild familyGroup members.
     */
    public static final Creator<ClubAccessGuest> CREATOR = new Creator<ClubAccessGuest>() {
        @Override
        public ClubAccessGuest createFromParcel(Parcel in) {
            return new ClubAccessGuest(in);
        }

        @Override
        public ClubAccessGuest[] newArray(int size) {
            return new ClubAccessGuest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Document type id to send: the first entry of documentType when the guest has one (set when
     * a server guest is edited), otherwise the id chosen in the forms.
     */
    private int getDocumentTypeId() {
        // Example: documentType [{id 3}] with iTypeDocument 1 gives 3. A null or empty list, or a
        // null first entry, gives iTypeDocument, which is 0 if never set.
        if (documentType != null && !documentType.isEmpty() && documentType.get(0) != null) {
            return documentType.get(0).id;
        }
        return iTypeDocument;
    }

    // Escapes a value for a JSON string; null gives "".
    private static String jsonValue(String value) {
        if (value == null) {
            return "";
        }
        // Backslashes are doubled first, so the backslashes added for quotes, newlines, carriage
        // returns and tabs are not doubled again; a"b becomes a\"b.
        return value.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t");
    }

    /**
     * One JSON object with the guest data and its group members, e.g.
     * {"IDInvitacion":"","Nombre":"Ana",...,"GrupoFamiliar":[]}. A list of guests then gives a
     * JSON array through List.toString.
     */
    @Override
    public String toString() {
        // Members go into a JSON array built before the outer object. Each member's toString
        // recurses, so nested groups come out in the same form.
        StringBuilder group = new StringBuilder("[");
        if (familyGroup != null) {
            for (ClubAccessGuest member : familyGroup) {
                // Null members are skipped, and a comma goes in only once something follows the
                // opening bracket. Two members give [{..},{..}], and no members or a null list
                // give [].
                if (member == null) continue;
                if (group.length() > 1) group.append(",");
                group.append(member.toString());
            }
        }
        group.append("]");

        // Every value except GrupoFamiliar is quoted, the document type id included, e.g.
        // "TipoDocumento":"3". The entry and exit dates, allowPreExit and the local flags are left
        // out of the object.
        return "{\"IDInvitacion\":\"" + jsonValue(idInvitation) + "\""
                + ",\"Nombre\":\"" + jsonValue(name) + "\""
                + ",\"Apellido\":\"" + jsonValue(lastName) + "\""
                + ",\"TipoDocumento\":\"" + getDocumentTypeId() + "\""
                + ",\"NumeroDocumento\":\"" + jsonValue(documentNum) + "\""
                + ",\"Email\":\"" + jsonValue(email) + "\""
                + ",\"Placa\":\"" + jsonValue(car) + "\""
                + ",\"TipoInvitado\":\"" + jsonValue(guestType) + "\""
                + ",\"MenorEdad\":\"" + jsonValue(isMinorAge) + "\""
                + ",\"CabezaGrupo\":\"" + jsonValue(isHeader) + "\""
                + ",\"SeguridadSocial\":\"" + jsonValue(isCheckedSocialSecurity) + "\""
                + ",\"GrupoFamiliar\":" + group + "}";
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
        // Example: "Ana" and "Ruiz" give "Ana Ruiz"; a null last name gives "Ana".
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
        // The third line shows guestType exactly as the server or the form gave it.
        return guestType;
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
        // Always available, and the setter ignores its argument, so availability cannot be toggled
        // on guests.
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
        // Fixed at CELL (1) whatever setListCellType receives, so every guest, group heads
        // included, reports itself as a cell.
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
        button2Text = text;
    }
}
