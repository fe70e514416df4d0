/*
 * Represents a job offer read from JSON, including its nested list of applications, and moves it
 * between screens as a Parcel. writeToParcel writes sixteen strings and then the applications
 * list, and readFromParcel reads them back in that same order, rebuilding the list through
 * JobApplications.CREATOR. As a ClubListable it feeds a list cell with the position, the company
 * name only when publishing is allowed, the city and the start date.
 */
package clubs.zerotwo.com.miclubapp.wrappers.jobvacancies;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A job offer. idState tells the list it belongs to for the member ("1" others, "2" my offers,
 * "3" my applications); idStatus and status are the offer's own state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JobVacancy implements Parcelable, ClubListable {

    @JsonProperty("IDOferta")
    public String id;

    /**
     * Not read by any method here; it is only carried through JSON and the Parcel.
     */
    @JsonProperty("IDEstado")
    public String idState;

    @JsonProperty("IDEstadoOferta")
    public String idStatus;

    @JsonProperty("EstadoOferta")
    public String status;

    @JsonProperty("NombreEmpresa")
    public String name;

    /**
     * Read only through isAllowPubish, which getText2 uses to hide the company name.
     */
    @JsonProperty("PublicarEmpresa")
    public String publish;

    @JsonProperty("Cargo")
    public String position;

    @JsonProperty("Ciudad")
    public String city;

    @JsonProperty("NombreEncargado")
    public String positionName;

    @JsonProperty("CorreoContacto")
    public String email;

    @JsonProperty("Industria")
    public String industry;

    @JsonProperty("TipoContrato")
    public String contractType;

    @JsonProperty("DescripcionCargo")
    public String description;

    @JsonProperty("ComentarioAdicional")
    public String comment;

    @JsonProperty("FechaInicio")
    public String initDate;

    @JsonProperty("FechaFin")
    public String endDate;

    /**
     * Filled from the nested "Postulaciones" array. After a Parcel round trip it is never null,
     * because readFromParcel always creates the list.
     */
    @JsonProperty("Postulaciones")
    public List<JobApplications> applications;

    /**
     * Used by Jackson before it sets the public fields.
     */
    public JobVacancy() {
    }

    public JobVacancy(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Delegates to the Parcel constructor; the no-argument constructor is left for Jackson.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public JobVacancy createFromParcel(Parcel in) {
            return new JobVacancy(in);
        }

        @Override
        public JobVacancy[] newArray(int size) {
            return new JobVacancy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match readFromParcel; applications is written last as a typed list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings come first, in the order readFromParcel expects. Inserting a field in one method
        // but not the other shifts every later value, including the list.
        dest.writeString(id);
        dest.writeString(idState);
        dest.writeString(idStatus);
        dest.writeString(status);
        dest.writeString(name);
        dest.writeString(publish);
        dest.writeString(position);
        dest.writeString(city);
        dest.writeString(positionName);
        dest.writeString(email);
        dest.writeString(industry);
        dest.writeString(contractType);
        dest.writeString(description);
        dest.writeString(comment);
        dest.writeString(initDate);
        dest.writeString(endDate);
        // Written last, so readFromParcel reaches it only after all sixteen strings.
        dest.writeTypedList(applications);
    }

    private void readFromParcel(Parcel in) {
        id = in.readString();
        idState = in.readString();
        idStatus = in.readString();
        status = in.readString();
        name = in.readString();
        publish = in.readString();
        position = in.readString();
        city = in.readString();
        positionName = in.readString();
        email = in.readString();
        industry = in.readString();
        contractType = in.readString();
        description = in.readString();
        comment = in.readString();
        initDate = in.readString();
        endDate = in.readString();
        // A fresh list gives readTypedList a target to fill, and its entries are rebuilt with
        // JobApplications.CREATOR.
        applications = new ArrayList<>();
        in.readTypedList(applications, JobApplications.CREATOR);
    }

    /**
     * Only "S" in any case lets the company name be shown.
     */
    public boolean isAllowPubish() {
        if (TextUtils.isEmpty(publish)) {
            return false;
        }
        // A value such as "N" or "Si" hides the company name.
        return publish.equalsIgnoreCase("S");
    }

    @Override
    public String getImage() {
        return null;
    }

    @Override
    public String getText1() {
        // The position is the cell's first line.
        return position;
    }

    /**
     * The company name only when the offer allows publishing it.
     */
    @Override
    public String getText2() {
        // With publish "N" the cell gets null here instead of the company name.
        return isAllowPubish() ? name : null;
    }

    @Override
    public String getText3() {
        return city;
    }

    /**
     * Ignored; the third line always comes from city.
     */
    @Override
    public void setText3(String text3) {

    }

    @Override
    public String getText4() {
        // The start date is passed on as the raw text from the server.
        return initDate;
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
    public boolean isButton2Available() {
        return true;
    }

    @Override
    public String getTextButton2Text() {
        return null;
    }

    @Override
    public void setButton2Text(String button2Text) {

    }

    @Override
    public boolean isListableAvailable() {
        return true;
    }

    @Override
    public void setListableAvailable(boolean available) {

    }

    @Override
    public int getListCellType() {
        // Fixed value; setListCellType does not change it.
        return 0;
    }

    @Override
    public void setListCellType(int listCellType) {

    }
}
