/*
 * Holds one way to trade a benefit, filled from JSON by Jackson, which skips unknown keys, and
 * passed between Android components as a Parcelable. The five string fields and the form-field
 * list go into a parcel in a fixed order, and readFromParcel must read them back in that same
 * order. getValuesForm turns the form fields into one bracketed, comma-separated string built from
 * each field's own post output.
 */
package clubs.zerotwo.com.miclubapp.wrappers.exchanges;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Class Representing the entity that represents a way to trade a benefit
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ClubExchange implements Parcelable{

    @JsonProperty("IDListaClubes")
    public String id;
    @JsonProperty("Nombre")
    public String name;
    @JsonProperty("DiaMinimo")
    public String minDay;
    @JsonProperty("DiaMaximo")
    public String maxDay;
    @JsonProperty("SecuenciaDia")
    public String seqDay;
    /**
     * Form fields for this exchange; Jackson leaves this null when the JSON has no such key, and
     * getValuesForm handles that case.
     */
    @JsonProperty("CampoFormulario")
    public List<ClubField> fields;

    public ClubExchange(){}

    public ClubExchange(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        public ClubExchange createFromParcel(Parcel in) {
            return new ClubExchange(in);
        }

        public ClubExchange[] newArray(int size) {
            return new ClubExchange[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.minDay);
        parcel.writeString(this.maxDay);
        parcel.writeString(this.seqDay);
        // Must stay the last write, because readFromParcel reads the list last.
        parcel.writeTypedList(this.fields);
    }

    private void readFromParcel(Parcel parcel){
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.minDay = parcel.readString();
        this.maxDay = parcel.readString();
        this.seqDay = parcel.readString();

        // readTypedList fills a list it is given, so a fresh one is made here instead of reusing
        // whatever the field held.
        this.fields = new ArrayList<ClubField>();
        parcel.readTypedList(this.fields,ClubField.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Used as the display text, so it may show null when the JSON had no name.
        return this.name;
    }

    /**
     * Builds the string by joining each field's getDataExchangePost output with commas inside
     * brackets; two fields giving A and B yield "[A,B]", and a null list yields "[]".
     */
    public String getValuesForm(){
        String values = "[";
        if(this.fields == null)
            return "[]";
        for(ClubField cf : this.fields){
            if(!values.equals("["))
                values += ",";
            values += cf.getDataExchangePost();
        }
        values += "]";
        return values;
    }
}
