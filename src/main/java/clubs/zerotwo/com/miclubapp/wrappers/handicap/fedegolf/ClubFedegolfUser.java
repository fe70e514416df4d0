/*
 * Holds a golf player's profile, with identity, club, level, index, handicap and image links,
 * filled from JSON by Jackson, which skips unknown keys. It is passed between components as a
 * Parcelable: eighteen strings are written in the order shown by the numbered comments, and
 * readFromParcel reads them back in that same order. As a ClubListable it shows as a plain cell
 * whose first text line is the full name. Most other listable getters return null, and every
 * setter ignores its argument.
 */
package clubs.zerotwo.com.miclubapp.wrappers.handicap.fedegolf;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class Represents the entity that represents the Fedegolf User
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubFedegolfUser implements ClubListable,Parcelable {

    //Attributes to transmit to Service Layer
    @JsonProperty("codJugador")
    public String codePlayer;
    @JsonProperty("email")
    public String email;
    @JsonProperty("nombre")
    public String name;
    @JsonProperty("apellido")
    public String lastName;
    @JsonProperty("genero")
    public String gender;
    @JsonProperty("fecha_nacimiento")
    public String birthdate;
    @JsonProperty("codtipodocumento")
    public String typeDocumentCode;
    @JsonProperty("documento")
    public String document;
    @JsonProperty("cod_club")
    public String clubcode;
    @JsonProperty("club")
    public String clubName;
    @JsonProperty("nivel")
    public String level;
    @JsonProperty("indice")
    public String index;
    @JsonProperty("handicap")
    public String handicap;
    /**
     * These keys use capital letters, unlike the lower-case keys above; Jackson matches names
     * case-sensitively by default, so each key must match the service's spelling exactly.
     */
    @JsonProperty("CodigoBarras")
    public String barCodeUrl;
    @JsonProperty("Foto")
    public String photoUrl;
    @JsonProperty("Cancha")
    public String fieldGolf;
    @JsonProperty("Marca")
    public String brand;
    @JsonProperty("LogoNivel")
    public String levelLogo;

    public ClubFedegolfUser(){}

    public ClubFedegolfUser(Parcel pc) {
        readFromParcel(pc);
    }

    public static final Creator CREATOR = new Creator() {
        public ClubFedegolfUser createFromParcel(Parcel in) {
            return new ClubFedegolfUser(in);
        }
        public ClubFedegolfUser[] newArray(int size) {
            return new ClubFedegolfUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        // The trailing numbers give each string's position in the parcel; adding or moving a field
        // means changing the same position in readFromParcel.
        out.writeString(this.codePlayer);//0
        out.writeString(this.email);//1
        out.writeString(this.name);//2
        out.writeString(this.lastName);//3
        out.writeString(this.gender);//4
        out.writeString(this.birthdate);//5
        out.writeString(this.typeDocumentCode);//6
        out.writeString(this.document);//7
        out.writeString(this.clubcode);//8
        out.writeString(this.clubName);//9
        out.writeString(this.level);//10
        out.writeString(this.index);//11
        out.writeString(this.handicap);//12
        out.writeString(this.barCodeUrl);//13
        out.writeString(this.photoUrl);//14
        out.writeString(this.fieldGolf);//15
        out.writeString(this.brand);//16
        out.writeString(this.levelLogo);//17
    }


    private void readFromParcel(Parcel pc){
        // Reads positions 0 to 17 in exactly the order writeToParcel wrote them; any mismatch
        // shifts every later field.
        this.codePlayer = pc.readString();
        this.email = pc.readString();
        this.name = pc.readString();
        this.lastName = pc.readString();
        this.gender = pc.readString();
        this.birthdate = pc.readString();
        this.typeDocumentCode = pc.readString();
        this.document = pc.readString();
        this.clubcode = pc.readString();
        this.clubName = pc.readString();
        this.level = pc.readString();
        this.index = pc.readString();
        this.handicap = pc.readString();
        this.barCodeUrl = pc.readString();
        this.photoUrl = pc.readString();
        this.fieldGolf = pc.readString();
        this.brand = pc.readString();
        this.levelLogo = pc.readString();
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
    public String getText1() {
        // Joins the name fields with one space; a missing name gives text such as "null Gomez",
        // because string concatenation prints null.
        return this.name + " " + this.lastName;
    }

    @Override
    public String getText2() {
        return null;
    }

    @Override
    public int getListCellType() {
        // Reports the plain cell type from ClubListableType, and setListCellType cannot override
        // it.
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int i) {

    }

    @Override
    public boolean isListableAvailable() {
        // Always available; setListableAvailable below has no effect.
        return true;
    }

    @Override
    public void setListableAvailable(boolean b) {

    }

    @Override
    public String getText3() {
        return null;
    }

    @Override
    public void setText3(String s) {

    }

    @Override
    public String getText4() {
        return null;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String s) {

    }

    @Override
    public boolean isButton2Available() {
        // Always reports the second button as available, even though its text getter returns null.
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
}
