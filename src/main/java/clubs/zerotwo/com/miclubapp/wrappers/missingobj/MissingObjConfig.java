/*
 * Carries settings parsed from JSON: three labels, the list of ClubDocumentType entries and the
 * list of MissingObjStatus entries. It can be sent between Android components as a Parcel.
 */
package clubs.zerotwo.com.miclubapp.wrappers.missingobj;

import android.os.Parcel;
import android.os.Parcelable;

import clubs.zerotwo.com.miclubapp.wrappers.access.ClubDocumentType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MissingObjConfig implements Parcelable {

    @JsonProperty("LabelBotonSolicitarEntrega")
    public String labelRequestDelivery;

    @JsonProperty("LabelConfirmacionEntrega")
    public String labelconfirmDelivery;

    @JsonProperty("LabelBotonMisSolicitudes")
    public String labelMyRequests;

    @JsonProperty("TipoDocumento")
    public List<ClubDocumentType> documentTypes;

    @JsonProperty("EstadoObjetosPerdidos")
    public List<MissingObjStatus> statuses;

    public MissingObjConfig() {
    }

    public MissingObjConfig(Parcel in) {
        readFromParcel(in);
    }

    /**
     * These are static constants, so Jackson does not map them and they are not part of the
     * parcel.
     */
    public static final String TYPE_URL = "url";
    public static final String TYPE_APP = "app";

    public static final Creator CREATOR = new Creator() {
        @Override
        public MissingObjConfig createFromParcel(Parcel in) {
            return new MissingObjConfig(in);
        }

        @Override
        public MissingObjConfig[] newArray(int size) {
            return new MissingObjConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings go first, then the two typed lists. readFromParcel reads them in this
        // same order, so both methods must change together.
        dest.writeString(labelRequestDelivery);
        dest.writeString(labelconfirmDelivery);
        dest.writeString(labelMyRequests);
        dest.writeTypedList(documentTypes);
        dest.writeTypedList(statuses);
    }

    private void readFromParcel(Parcel in) {
        labelRequestDelivery = in.readString();
        labelconfirmDelivery = in.readString();
        labelMyRequests = in.readString();
        // Each list is created empty and filled in place, so neither one is null after
        // unparcelling, even if null was written.
        documentTypes = new ArrayList<>();
        in.readTypedList(documentTypes, ClubDocumentType.CREATOR);
        statuses = new ArrayList<>();
        in.readTypedList(statuses, MissingObjStatus.CREATOR);
    }
}
