/*
 * Represents a hotel tower and its rooms: Jackson reads it from JSON, a generic list shows it as a
 * row, and screens pass it to each other as a Parcelable. Only the tower name appears in the row.
 * The rooms list is parceled along with it as a typed list of ClubRoom.
 */
package clubs.zerotwo.com.miclubapp.wrappers.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.ClubListableType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubTower implements ClubListable, Parcelable {
    @JsonProperty("IDTorre")
    public String id;
    @JsonProperty("NombreTorre")
    public String name;
    @JsonProperty("HabitacionTorre")
    public List<ClubRoom> rooms;

    /**
     * Rebuilds towers through the Parcel constructor, which reads the fields in writeToParcel
     * order.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public ClubTower createFromParcel(Parcel in) {
            return new ClubTower(in);
        }

        @Override
        public ClubTower[] newArray(int size) {
            return new ClubTower[size];
        }
    };

    public ClubTower() {
        //required Constructor
    }
    
    public ClubTower(Parcel in) {
		readFromParcel(in);
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, name, rooms, and readFromParcel must read the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(rooms);
    }

    private void readFromParcel(Parcel in){
        id = in.readString();
        name = in.readString();
        // The list is created before readTypedList fills it, so rooms is non-null after
        // unparceling even when it was null on write.
        rooms = new ArrayList<>();
        in.readTypedList(rooms, ClubRoom.CREATOR);
    }

    /**
     * The row shows only the tower name; every other text and image getter returns null.
     */
    @Override
    public String getText1() {
        return name;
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

	/**
	 * Towers are always available and always use the plain CELL type; the setters ignore their
	 * arguments.
	 */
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

}
