/*
 * Represents one existing hotel reservation of a member: Jackson maps it from JSON, a generic list
 * shows it as a row, and screens pass it to each other as a Parcelable. The four text getters
 * build the row from the room, the people, the dates and the status, while the other list members
 * return fixed values. The Parcel write and read methods share one field order. The only derived
 * flag, isAllowAditional, applies the S rule to the room's additional setting.
 */
package clubs.zerotwo.com.miclubapp.wrappers.hotel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubHotelMemReservation implements ClubListable,Parcelable {

    @JsonProperty("IDReserva")
    public String id;
    @JsonProperty("IDSocio")
    public String idMember;
    @JsonProperty("IDHabitacion")
    public String idRoom;
    /**
     * Mapped from AdicionalHabitacion; isAllowAditional() checks this field, not the separate
     * isAllowAditional field mapped from Adicional further down.
     */
    @JsonProperty("AdicionalHabitacion")
    public String allowAditional;
    @JsonProperty("IDTipoHabitacion")
    public String idTypeRoom;
    @JsonProperty("NombreHabitacion")
    public String nameRoom;
    @JsonProperty("NumeroHabitacion")
    public String numberRooom;
    @JsonProperty("CapacidadHabitacion")
    public String capacityRoom;
    @JsonProperty("Temporada")
    public String season;
    @JsonProperty("CabezaReserva") //Titulo de la reserva para mostrar en el botao principal (Nombre del invtado o nombre del socio)
    public String headerReservation;
    @JsonProperty("RealizadaPor") //Nombre del socio que reservo
    public String nameReservation;
    @JsonProperty("Estado")
    public String state;
    @JsonProperty("FechaInicio")
    public String entryDate;
    @JsonProperty("FechaFin")
    public String exitDate;
    @JsonProperty("Ninera")
    public String nanny;
    @JsonProperty("Corral")
    public String crib;
    @JsonProperty("Valor")
    public String value;
    @JsonProperty("Adicional")
    public String isAllowAditional;
    /**
     * Companions arrive as plain strings, while guestData holds structured guest entries; both are
     * parceled as lists.
     */
    @JsonProperty("Acompanantes")
    public List<String> guests;
    @JsonProperty("DatosInvitado")
    public List<ClubHotelGuess> guestData;

    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubHotelMemReservation createFromParcel(Parcel source) {
            return new ClubHotelMemReservation(source);
        }

        @Override
        public ClubHotelMemReservation[] newArray(int size) {
            return new ClubHotelMemReservation[size];
        }
    };

    public ClubHotelMemReservation() {
        //required Constructor
    }
    
    public ClubHotelMemReservation(Parcel in) {
		readFromParcel(in);
	}

    /**
     * Joins the header and the booking member with a colon; for header A and member B it returns A
     * : B, and a null field shows as the text null.
     */
    @Override
    public String getText1() {
        return headerReservation + " : " + nameReservation;
    }

    /**
     * Room name and number separated by a bar, for example Suite | 12.
     */
    @Override
    public String getText2() {
        return nameRoom + " | " + numberRooom;
    }

    @Override
    public String getText3() {
        // The Spanish labels are fixed in code; the dates are shown as received, with no parsing
        // or formatting.
        return "Desde: " +  entryDate + " Hasta : " + exitDate;
    }

    @Override
    public String getText4() {
        return "Estado: "  + state;
    }

    /**
     * The remaining list members carry no data for this row: the text and image getters return
     * null, availability and the second button always report true, the cell type is always the
     * plain CELL, and every setter discards its argument.
     */
    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String button2Text) {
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
	public String getTag() {
		return null;
	}

	@Override
	public boolean isListableAvailable() {
		return true;
	}

    @Override
    public void setListableAvailable(boolean listableAvailable) {

    }

    @Override
	public boolean isButton2Available() {
		return true;
	}

    @Override
    public void setText3(String text3) {

    }

    @Override
    public int getListCellType() {
        return ClubListableType.CELL.getIntValue();
    }

    @Override
    public void setListCellType(int type) {

    }

    @Override
	public int describeContents() {
		return 0;
	}

    /**
     * Writes in the same order readFromParcel reads; guests goes as a string list and guestData as
     * a typed list, so these two must also stay last and in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idMember);
        dest.writeString(idRoom);
        dest.writeString(allowAditional);
        dest.writeString(idTypeRoom);
        dest.writeString(nameRoom);
        dest.writeString(numberRooom);
        dest.writeString(capacityRoom);
        dest.writeString(season);
        dest.writeString(headerReservation);
        dest.writeString(nameReservation);
        dest.writeString(state);
        dest.writeString(entryDate);
        dest.writeString(exitDate);
        dest.writeString(nanny);
        dest.writeString(crib);
        dest.writeString(value);
        dest.writeString(isAllowAditional);
        dest.writeStringList(guests);
        dest.writeTypedList(guestData);
    }

    private void readFromParcel(Parcel in){
        id = in.readString();
        idMember  = in.readString();
        idRoom = in.readString();
        allowAditional = in.readString();
        idTypeRoom = in.readString();
        nameRoom = in.readString();
        numberRooom = in.readString();
        capacityRoom = in.readString();
        season = in.readString();
        headerReservation = in.readString();
        nameReservation = in.readString();
        state = in.readString();
        entryDate = in.readString();
        exitDate = in.readString();
        nanny = in.readString();
        crib = in.readString();
        value = in.readString();
        isAllowAditional = in.readString();
        // Each list is created before reading because the Parcel read calls fill a list they are
        // given; after unparceling both lists are non-null.
        guests = new ArrayList<>();
        in.readStringList(guests);
        guestData = new ArrayList<>();
        in.readTypedList(guestData, ClubHotelGuess.CREATOR);
    }

    /**
     * Null or empty gives false; otherwise the result is true only for s or S.
     */
    public boolean isAllowAditional(){
        if(TextUtils.isEmpty(allowAditional)){
            return false;
        }
        return allowAditional.equalsIgnoreCase("S");
    }
}
