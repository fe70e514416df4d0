/*
 * Holds a reference point with a range and a message, plus the user's last coordinates, so that
 * other code can check whether the user is within range. It is built from strings or read from a
 * parcel. Write and read must keep the same order: three doubles, the message, a flag stored as an
 * int, then the two user doubles.
 */
package clubs.zerotwo.com.miclubapp.wrappers.gps;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class Represents the Geo information that contains location and range to check if user is in a
 * valid range
 */
public class ClubGeoInfo implements Parcelable {

    public Double latitude ;
    public Double longitude;
    public Double range;
    public String rangeMessage;
    public boolean bGeoReferenced;
    /**
     * User coordinates start at 0.0 instead of null, so writing them to a parcel never unboxes a
     * null.
     */
    public Double userLatitude = 0.0;
    public Double userLongitude = 0.0;

    public ClubGeoInfo(){}

    public ClubGeoInfo(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        public ClubGeoInfo createFromParcel(Parcel in) {
            return new ClubGeoInfo(in);
        }

        public ClubGeoInfo[] newArray(int size) {
            return new ClubGeoInfo[size];
        }
    };

    /**
     * Parses all three numbers together, so one bad value resets all of them; lat "4.6" with ltd
     * "x" first sets latitude to 4.6, then the failed parse sets all three to 0.0. A null string
     * also throws and lands in the same branch.
     */
    public ClubGeoInfo(String lat,String ltd,String rg, String geomessage,
                                   boolean geodata){
        try{
            latitude = Double.parseDouble(lat);
            longitude = Double.parseDouble(ltd);
            range = Double.parseDouble(rg);
        }catch(Exception e){
            latitude = 0.0;
            longitude = 0.0;
            range = 0.0;
        }
        this.bGeoReferenced = geodata;
        this.rangeMessage = geomessage;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeDouble unboxes these Doubles, so the object must come from the string constructor
        // or a parcel; the empty constructor leaves them null.
        parcel.writeDouble(this.latitude);
        parcel.writeDouble(this.longitude);
        parcel.writeDouble(this.range);
        parcel.writeString(this.rangeMessage);
        // The flag is stored as 1 or 0, since these calls write no boolean.
        parcel.writeInt((this.bGeoReferenced)?1:0);
        parcel.writeDouble(this.userLatitude);
        parcel.writeDouble(this.userLongitude);
    }

    private void readFromParcel(Parcel parcel){
        this.latitude = parcel.readDouble();
        this.longitude = parcel.readDouble();
        this.range = parcel.readDouble();
        this.rangeMessage = parcel.readString();
        // Only 1 reads as true; any other int reads as false.
        this.bGeoReferenced = (parcel.readInt()==1)?true:false;
        this.userLatitude = parcel.readDouble();
        this.userLongitude = parcel.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
