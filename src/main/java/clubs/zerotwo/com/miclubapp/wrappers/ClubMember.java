/*
 * Holds one club member's profile: Jackson fills it from JSON, Android passes it between
 * components as a Parcel, and list screens read it through the ClubListable getters. Jackson
 * matches the public fields by their annotated keys, and several fields accept either of two keys
 * through JsonAlias. The Parcel methods write and then read the same fields in one fixed order,
 * and family members are nested ClubMember objects that go through the same code. Server flags are
 * "S"/"N" strings that become booleans by a case-insensitive match against "S". Card labels move
 * between a list and a hand-built JSON string through the two label methods.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.wrappers.events.ClubField;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Unknown JSON keys are skipped instead of failing the whole parse, so extra server fields leave
 * the other fields intact.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubMember implements Parcelable, ClubListable {

	//Member Name
	@JsonAlias({"Socio", "Nombre"})
	public String memberName;
	//Beneficiary Name
	@JsonProperty("NombreBeneficiario")
	public String beneficiaryName;
	//number
	@JsonAlias({"NumeroDerecho", "Codigo"})
	public String number;
	//User type
	@JsonProperty("TipoUsuario")
	public String userType;
	//Member Id
	@JsonAlias({"IDSocio", "IDUsuario"})
	public String idMember;
	@JsonProperty("Foto")
	public String photoUrl;
	/**
	 * With no annotation, Jackson binds this only from a key spelled exactly "email".
	 */
	public String email;
	//Favorite
	@JsonProperty("Favorito")
	public String favorite;
	//Id of club
	@JsonProperty("IDClub")
	public String idClub;
	@JsonProperty("Predio")
	public String houseNumber;
	//Security image
	@JsonProperty("FotoSalud")
	public String securityPhoto;
	//Change needed
	@JsonProperty("CambioClave")
	public String changePwdNeeded;
	//Second Change needed
	@JsonProperty("CambioSegundaClave")
	public String changeSecondPwdNeeded;
	//Member type
	@JsonProperty("TipoSocio")
	public String labelMemberType;
	//Bar Code url
	@JsonProperty("CodigoBarras")
	public String barCodeUrl;
	//Guest invitation allowed
	@JsonProperty("PermiteInvitacionPortero")
	public String letGuestInvitation;
	@JsonProperty("LabelEstadoUsuario")
	public String labelUserState;
	//Family Members
	@JsonProperty("NucleoFamiliar")
	public List<ClubMember> mFamilyMembers;
	//Editable fields
	@JsonProperty("CampoEditar")
	public List<ClubField> fieldsProfile;
	//Labels for member
	@JsonProperty("ValoresCarnet")
	public List<String> labelscustom;
	private String labelsJsonCustom;


	//Control if listable is selected on multi select
	public boolean isSelected;

	/**
	 * Jackson needs this no-arg constructor to create the object before it fills the fields.
	 */
	public ClubMember () {

	}

	public ClubMember(String idMember, String memberName) {
		this.memberName = memberName;
		this.idMember = idMember;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public ClubMember(Parcel in){
		readFromParcel(in);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Parcel data is read by position, so this order must match readFromParcel exactly. A new
		// field must go at the same place in both methods. favorite, changePwdNeeded and
		// isSelected are not written, so after a round trip they are null or false, and their
		// boolean getters return false.
		out.writeString(photoUrl);
		out.writeString(idMember);
		out.writeString(memberName);
		out.writeString(beneficiaryName);
		out.writeString(number);
		out.writeString(barCodeUrl);
		out.writeString(email);
		out.writeTypedList(mFamilyMembers);
		out.writeString(labelMemberType);
		out.writeString(securityPhoto);
		out.writeString(changeSecondPwdNeeded);
		out.writeString(idClub);
		out.writeString(userType);
		out.writeString(letGuestInvitation);
		out.writeString(houseNumber);
		out.writeTypedList(fieldsProfile);
		out.writeString(labelUserState);
		out.writeStringList(labelscustom);
		out.writeString(labelsJsonCustom);
	}

	/**
	 * Android looks up this static CREATOR to rebuild members from a Parcel, and readFromParcel
	 * also uses it for the nested family list.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ClubMember createFromParcel(Parcel in) {
			return new ClubMember(in);
		}

		public ClubMember[] newArray(int size) {
			return new ClubMember[size];
		}
	};


	private void readFromParcel(Parcel in) {
		photoUrl = in.readString();
		idMember = in.readString();
		memberName = in.readString();
		beneficiaryName = in.readString();
		number = in.readString();
		barCodeUrl = in.readString();
		email = in.readString();
		// The three lists are created here before reading, so after unparceling they are never
		// null, though they may be empty.
		mFamilyMembers = new ArrayList<>();
		// Reads each family member with this class's own CREATOR, which runs readFromParcel again
		// for every nested member.
		in.readTypedList(mFamilyMembers, ClubMember.CREATOR);
		labelMemberType = in.readString();
		securityPhoto = in.readString();
		changeSecondPwdNeeded = in.readString();
		idClub = in.readString();
		userType = in.readString();
		letGuestInvitation = in.readString();
		houseNumber = in.readString();
		fieldsProfile = new ArrayList<>();
		in.readTypedList(fieldsProfile, ClubField.CREATOR);
		labelUserState = in.readString();
		labelscustom = new ArrayList<>();
		in.readStringList(labelscustom);
		labelsJsonCustom = in.readString();
	}


	@Override
	public String getImage() {
		return null;
	}

	@Override
	public String getText1() {
		return null;
	}

	@Override
	public String getText2() {
		return null;
	}

	/**
	 * The member name is the only text this class gives list cells, and setText3 writes back into
	 * the same field.
	 */
	@Override
	public String getText3() {
		return memberName;
	}

	@Override
	public String getText4() {
		return null;
	}

	@Override
	public String getReservedText() {
		return null;
	}

	@Override
	public String getTag() {
		return labelMemberType;
	}

	@Override
	public void setText3(String text) {
		memberName = text;
	}

	@Override
	public boolean isListableAvailable() {
		// A null or empty flag counts as not favorite. "S" or "s" gives true, and any other value
		// gives false.
		if(TextUtils.isEmpty(favorite)) return false;
		return favorite.equalsIgnoreCase("S");
	}

	@Override
	public int getListCellType() {
		return 0;
	}

	@Override
	public String getAvalaibleText() {
		return null;
	}

	@Override
	public boolean isButton2Available() {
		return true;
	}

	@Override
	public void setButton2Text(String text) {

	}

	@Override
	public void setListCellType(int listCellType) {

	}

	@Override
	public String getTextButton2Text() {
		return null;
	}

	@Override
	public void setListableAvailable(boolean selected) {
		// Stores the flag in the same "S"/"N" form that isListableAvailable reads, so a toggle is
		// seen at once.
		this.favorite = selected ? "S" : "N";
	}

	public boolean isChangePasswordNeed() {
		// The same rule as the favorite flag: null, empty or anything but "S"/"s" means no
		// password change is needed.
		if(TextUtils.isEmpty(changePwdNeeded)) return false;
		return changePwdNeeded.equalsIgnoreCase("S");
	}

	public boolean isSecondChangePasswordNeed() {
		if(TextUtils.isEmpty(changeSecondPwdNeeded)) return false;
		return changeSecondPwdNeeded.equalsIgnoreCase("S");
	}

	public String getJsonFormatExchangeId() {
		if(TextUtils.isEmpty(idMember)) return "";
		// The id is inserted without quotes, so it comes out as a JSON number. For example,
		// idMember "125" gives {"IDSocio":125}. An empty id returns "" rather than an object.
		return "{"+"\"IDSocio\":"+idMember+"}";
	}

	/**
	 *
	 * @return Return a tag format Json format like {"ValoresCarnet":["Label1","Label2","Label3"]}
	 */
	public String getLabelsJsonCustom(){
		// Stays "" when the list is null or empty, so callers get no JSON at all in that case.
		String properStructure = "";

		if (labelscustom!= null && labelscustom.size() > 0) {
			properStructure = "{" + "\"" + "ValoresCarnet" + "\"" + ":[";
			// For the labels A and B this builds {"ValoresCarnet":["A","B"]}. The check below adds
			// a comma only between items, never after the last one.
			for (int i = 0; i < labelscustom.size(); i++) {
				properStructure = properStructure + "\"" + labelscustom.get(i) + "\"";
				if (i != labelscustom.size() - 1) {
					properStructure = properStructure + ",";
				}
			}
			properStructure = properStructure + "]}";
		}
		return properStructure;
	}

	/**
	 * Json conversion
	 */
	public void getStringsFromJsonLabels(String json){

		// A null or empty input returns at once and leaves the current labels untouched.
		if (TextUtils.isEmpty(json)) return;

		try{
			// The list is replaced before parsing, so a parse failure leaves it empty or partly
			// filled instead of keeping the old labels.
			labelscustom = new ArrayList<>();
			ObjectMapper mapper = new ObjectMapper();
			JsonNode rootNode = mapper.readTree(json);
			// A missing key gives null here, and the list then stays empty.
			JsonNode items = rootNode.get("ValoresCarnet");

			if (items != null) {
				Iterator<JsonNode> iterator = items.elements();
				while (iterator.hasNext()) {
					JsonNode nextNode = iterator.next();
					// textValue returns null for any element that is not a JSON string, so such
					// elements are added as null entries.
					labelscustom.add(nextNode.textValue());
				}
			}

		}catch (Exception e) {

			// Any failure is only logged at debug level with the tag "CLUB", and the exception is
			// not passed to the caller.
			Log.d("CLUB", e.toString());
		}
	}

}
