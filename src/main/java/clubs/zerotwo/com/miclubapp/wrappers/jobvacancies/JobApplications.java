/*
 * Maps one application from the job offers JSON and moves it between screens as a Parcel. The six
 * string fields are written and read in the same order. JobVacancy rebuilds its nested list of
 * these through CREATOR.
 */
package clubs.zerotwo.com.miclubapp.wrappers.jobvacancies;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An application to a job offer. name is the recommended person and stays empty when the member
 * applied for himself; file is the CV link.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobApplications implements Parcelable {

    @JsonProperty("NombreRecomendado")
    public String name;

    @JsonProperty("Socio")
    public String member;

    @JsonProperty("CorreoElectronico")
    public String email;

    @JsonProperty("Telefono")
    public String phone;

    @JsonProperty("Fecha")
    public String date;

    @JsonProperty("HojaVida")
    public String file;

    /**
     * Needed by Jackson to create the object before it sets the fields.
     */
    public JobApplications() {
    }

    public JobApplications(Parcel in) {
        readFromParcel(in);
    }

    /**
     * JobVacancy.readFromParcel passes this creator to readTypedList, so it must keep building
     * JobApplications through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public JobApplications createFromParcel(Parcel in) {
            return new JobApplications(in);
        }

        @Override
        public JobApplications[] newArray(int size) {
            return new JobApplications[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is name, member, email, phone, date, file. readFromParcel must follow it
        // exactly, because a Parcel carries no field names.
        dest.writeString(name);
        dest.writeString(member);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(date);
        dest.writeString(file);
    }

    private void readFromParcel(Parcel in) {
        name = in.readString();
        member = in.readString();
        email = in.readString();
        phone = in.readString();
        date = in.readString();
        file = in.readString();
    }
}
