/*
 * Holds one reservable club service as Jackson maps it from JSON, with unknown keys ignored, and
 * carries it between Android components as a Parcelable. Most settings arrive as strings. The is*
 * accessors turn "S" flags into booleans, and getOrder turns the order string into an int.
 * writeToParcel and readFromParcel must visit the same fields in the same order, because a Parcel
 * is read by position. The ClubListable methods show only the name, the icon and the onlyIcon text
 * in lists; the other slots return null, and the setters do nothing.
 */
package clubs.zerotwo.com.miclubapp.wrappers.reservations;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.wrappers.ClubListable;
import clubs.zerotwo.com.miclubapp.wrappers.pay.PayType;
import clubs.zerotwo.com.miclubapp.wrappers.reservations.multiple.ClubResAssociatedService;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * File that represents a club service (GENERAL)
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubResService implements ClubListable, Parcelable {
	/**
	 * Each field is bound to the Spanish JSON key in its annotation, so renaming a Java field does
	 * not change the JSON mapping, but changing a key does.
	 */
	@JsonProperty("Nombre")
	public String name;
	@JsonProperty("Icono")
	public String icon;
	@JsonProperty("IDServicio")
	public String id;
	/**
	 * Read by isGeneral, which treats any non-empty value other than "N" as general.
	 */
	@JsonProperty("General")
	public String type;
	/**
	 * Kept as the raw string from JSON; getOrder turns it into a number, for example "3" gives 3.
	 */
	@JsonProperty("Orden")
	public String order;
	@JsonProperty("NumeroInvitadoClub")
	public String membersNumber;
	@JsonProperty("NumeroInvitadoExterno")
	public String guestNumber;
	@JsonProperty("PrimerServicio")
	public String threeNavigation;
	@JsonProperty("DiasMaximoReserva")
	public String maxDaysReservation;
	@JsonProperty("DiasAnticipacion")
	public String minDaysReservation;
	/**
	 * Exposed to list cells through getAvalaibleText.
	 */
	@JsonProperty("SoloIcono")
	public String onlyIcon;
	//info
	@JsonProperty("Fechas")
	public List<ClubResDate> dates;//agenda
	@JsonProperty("Disponibilidad")
	public List<List<ClubResDateElement>> dateElements;//disponibilidad
	@JsonProperty("LabelElemento")
	public String labelGuest;
	@JsonProperty("TextoLegal")
	public String legacyText;
	@JsonProperty("LabelAuxiliar")
	public String assistantText;
	@JsonProperty("GMT")
	public String GMT;
	@JsonProperty("HorarioAcordeon")
	public String allowExpandlist;
	//fields
	@JsonProperty("CamposReserva")
	public List<ClubResField> fields;
	@JsonProperty("TipoReserva")
	public List<ClubResTurnType> turnTypes;
	@JsonProperty("MinutosReserva")
	public String turnMinutes;
	@JsonProperty("LabelTipoReserva")
	public String turnTypesLabel;
	@JsonProperty("TurnosMaximo")
	public String maxTurns;
	@JsonProperty("PermiteBeneficiario")
	public String allowBeneficiaries;
	@JsonProperty("LabelBeneficiario")
	public String labelBeneficiaries;
	/**
	 * Read by isGeoReferenced, which is true only for "S" in any case.
	 */
	@JsonProperty("Georeferenciacion")
	public String hasGeo;	
	@JsonProperty("Latitud")
	public String latitude;	
	@JsonProperty("Longitud")
	public String longitude;	
	@JsonProperty("Rango")
	public String range;	
	@JsonProperty("MensajeFueraRango")
	public String rangeMessage;
	@JsonProperty("MostrarBotonBuscar")
	public String showSearchButton;
	@JsonProperty("MaximoInvitadosSalon")
	public String maxCountGuestPlaces;
	@JsonProperty("MultipleAuxiliar")
	public String multipleAssistant;
	@JsonProperty("PermiteListaEspera")
	public String allowWaitingList;	
	@JsonProperty("PagoReserva")
	public String allowPay;
	@JsonProperty("MensajePagoReserva")
	public String messagePay;
	@JsonProperty("TipoPago")
	public List<PayType> payTypes;	
	@JsonProperty("PermiteAgregarGrupo")
	public String allowAddGroup;
	@JsonProperty("IDSocio")
	public String idMemberReservation;
	@JsonProperty("AcordeonAbiertoPrimeraOpcion")
	public String allowOpenExpandList;	
	@JsonProperty("ColorLetraHora")
	public String hourTextColor;
	@JsonProperty("ColorFondoHora")
	public String hourBgColor;
	@JsonProperty("NegrillaLetraHora")
	public String allowHourTextBold;
	@JsonProperty("PermiteListaEsperaAuxiliar")
	public String allowWaitingListAssistans;
	@JsonProperty("LabelElementoSocio")
	public String labelMemberGuestRes;
	@JsonProperty("LabelElementoExterno")
	public String labelExternalGuestRes;
	@JsonProperty("LabelEncabezadoInvitados")
	public String labelGuestHeader;
	@JsonProperty("LabelEncabezadoBeneficiarios")
	public String labelBenefitHeader;
	@JsonProperty("MostrarImagenEncabezado")
	public String showHeaderImage;
	@JsonProperty("ImagenEncabezado")
	public String imageSrcHeader;
	@JsonProperty("TextoAbrirMapa")
	public String textHeader;
	@JsonProperty("SoloFechaSeleccionada")
	public String multipleOnlyDate;
	@JsonProperty("ServicioAsociado")
	public List<ClubResAssociatedService> multipleAssociatedServices;
	@JsonProperty("LabelReservaMultiple")
	public String labelMultiple;

	/**
	 * Android uses this creator to rebuild instances. createFromParcel hands the parcel to the
	 * Parcel constructor, and newArray only sizes an empty array.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public ClubResService createFromParcel(Parcel in) {
			return new ClubResService(in);
		}

		public ClubResService[] newArray(int size) {
			return new ClubResService[size];
		}
	};

	/**
	 * Jackson needs this no-argument constructor to create the object before it sets the annotated
	 * fields.
	 */
	public ClubResService() {

	}

	/**
	 * Expects the parcel positioned at data written by writeToParcel, because readFromParcel
	 * consumes values strictly in sequence.
	 */
	public ClubResService(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(icon);
		dest.writeString(type);
		dest.writeString(membersNumber);
		dest.writeString(guestNumber);
		dest.writeString(threeNavigation);
		dest.writeString(maxDaysReservation);
		dest.writeString(minDaysReservation);
		dest.writeString(labelGuest);
		dest.writeString(legacyText);
		dest.writeString(order);
		dest.writeString(assistantText);
		dest.writeString(GMT);
		dest.writeString(allowExpandlist);
		// Each element of a typed list is written by its own writeToParcel and rebuilt by its own
		// CREATOR. A null list is written as a marker, and on reading it becomes the fresh empty
		// list that readFromParcel supplies.
		dest.writeTypedList(fields);
		dest.writeTypedList(turnTypes);
		dest.writeString(maxTurns);
		dest.writeString(allowBeneficiaries);
		dest.writeString(labelBeneficiaries);
		dest.writeString(hasGeo);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(range);
		dest.writeString(rangeMessage);
		dest.writeString(showSearchButton);
		dest.writeString(maxCountGuestPlaces);
		dest.writeString(multipleAssistant);
		dest.writeString(allowWaitingList);
		dest.writeString(allowPay);
		dest.writeString(messagePay);
		dest.writeTypedList(payTypes);
		dest.writeString(allowAddGroup);
		dest.writeString(idMemberReservation);
		dest.writeString(allowOpenExpandList);
		dest.writeString(hourTextColor);
		dest.writeString(hourBgColor);
		dest.writeString(allowHourTextBold);
		dest.writeString(allowWaitingListAssistans);
		dest.writeString(labelMemberGuestRes);
		dest.writeString(labelExternalGuestRes);
		dest.writeString(labelGuestHeader);
		dest.writeString(labelBenefitHeader);
		dest.writeString(showHeaderImage);
		dest.writeString(imageSrcHeader);
		dest.writeString(textHeader);
		dest.writeString(multipleOnlyDate);
		dest.writeTypedList(multipleAssociatedServices);
		dest.writeString(labelMultiple);

	}

	/**
	 * Mirrors writeToParcel field by field. readString gives back null for a string written as
	 * null, so an unset flag stays null after the round trip, and its accessor returns false.
	 */
	private void readFromParcel(Parcel in) {
		id = in.readString();
		name = in.readString();
		icon = in.readString();
		type = in.readString();
		membersNumber= in.readString();
		guestNumber= in.readString();
		threeNavigation= in.readString();
		maxDaysReservation= in.readString();
		minDaysReservation= in.readString();
		labelGuest= in.readString();
		legacyText = in.readString();
		order = in.readString();
		assistantText= in.readString();
		GMT = in.readString();
		allowExpandlist = in.readString();
		// readTypedList fills a list the caller supplies, so each list is created just before it
		// is read; passing a null list would throw.
		fields= new ArrayList<ClubResField>();
		in.readTypedList(fields, ClubResField.CREATOR);
		turnTypes= new ArrayList<ClubResTurnType>();
		in.readTypedList(turnTypes, ClubResTurnType.CREATOR);
		maxTurns= in.readString();
		allowBeneficiaries= in.readString();
		labelBeneficiaries= in.readString();
		hasGeo= in.readString();
		latitude= in.readString();
		longitude= in.readString();
		range= in.readString();
		rangeMessage= in.readString();
		showSearchButton= in.readString();
		maxCountGuestPlaces= in.readString();		
		multipleAssistant= in.readString();
		allowWaitingList= in.readString();
		allowPay= in.readString();
		messagePay= in.readString();
		payTypes= new ArrayList<PayType>();
		in.readTypedList(payTypes, PayType.CREATOR);
		allowAddGroup= in.readString();
		idMemberReservation= in.readString();
		allowOpenExpandList= in.readString();
		hourTextColor= in.readString();
		hourBgColor= in.readString();
		allowHourTextBold= in.readString();
		allowWaitingListAssistans= in.readString();
		labelMemberGuestRes= in.readString();
		labelExternalGuestRes= in.readString();
		labelGuestHeader= in.readString();
		labelBenefitHeader= in.readString();
		showHeaderImage= in.readString();
		imageSrcHeader= in.readString();
		textHeader= in.readString();
		multipleOnlyDate= in.readString();
		multipleAssociatedServices= new ArrayList<ClubResAssociatedService>();
		in.readTypedList(multipleAssociatedServices, ClubResAssociatedService.CREATOR);
		labelMultiple= in.readString();

	}

	/**
	 * Every service uses cell type 0, and setListCellType ignores its argument, so the type cannot
	 * change.
	 */
	@Override
	public int getListCellType() {
		return 0;
	}

	@Override
	public void setListCellType(int type) {

	}

	/**
	 * The name is the only text a list cell gets; getText2 to getText4 return null.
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
		return icon;
	}

	@Override
	public void setText3(String text) {

	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, for non-digit text such as "12a" and
	 * for values outside the int range. Each of these cases falls back to 0, so the caller never
	 * sees the exception.
	 */
	public int getOrder(){
		try{
			return Integer.parseInt(order);
		}catch(NumberFormatException e){
			return 0;
		}
	}

	/**
	 * The check is inverted compared with the other flags. An empty or null type gives false, "N"
	 * or "n" gives false, and any other value, such as "S" or "X", gives true.
	 */
	public boolean isGeneral(){
		if(TextUtils.isEmpty(type))
			return false;
		else return !type.equalsIgnoreCase("N");
	}

	/**
	 * Only "S" or "s" gives true; "N", "SI", an empty string or null give false.
	 */
	public boolean isGeoReferenced(){
		if(TextUtils.isEmpty(hasGeo))
			return false;
		else return hasGeo.equalsIgnoreCase("S");
	}

	@Override
	public String getTextButton2Text() {
		return null;
	}

	@Override
	public void setButton2Text(String text) {

	}

	/**
	 * Returns the onlyIcon setting in the availability-text slot, not a text built from
	 * availability.
	 */
	@Override
	public String getAvalaibleText() {
		return onlyIcon;
	}

	/**
	 * Services always report themselves as available, and setListableAvailable has no effect.
	 */
	@Override
	public boolean isListableAvailable() {
		return true;
	}

	@Override
	public void setListableAvailable(boolean available) {

	}

	/**
	 * Always true; no field of this class controls the second button.
	 */
	@Override
	public boolean isButton2Available() {
		return true;
	}

	@Override
	public String getTag() {
		return null;
	}
	
	/**
	 * Uses the same pattern as the other flag accessors: a null or empty value gives false,
	 * otherwise the value must equal "S" ignoring case. For example "s" gives true, while "N" or
	 * "Si" give false.
	 */
	public boolean isAllowAddGroup(){
		if(TextUtils.isEmpty(allowAddGroup)){
			return false;
		}
		else return allowAddGroup.equalsIgnoreCase("S");
	}
	
	public boolean isAllowExpandList(){
		if(TextUtils.isEmpty(allowExpandlist)){
			return false;
		}
		else return allowExpandlist.equalsIgnoreCase("S");
	}
	
	public boolean isAllowBeneficiariesList(){
		if(TextUtils.isEmpty(allowBeneficiaries)){
			return false;
		}
		else return allowBeneficiaries.equalsIgnoreCase("S");
	}
	
	public boolean isAllowShowSearchButton(){
		if(TextUtils.isEmpty(showSearchButton)){
			return false;
		}
		else return showSearchButton.equalsIgnoreCase("S");
	}
	
	public boolean isAllowMultipleAssistant(){
		if(TextUtils.isEmpty(multipleAssistant)){
			return false;
		}
		else return multipleAssistant.equalsIgnoreCase("S");
	}
	
	/**
	 * Governs the general waiting list; the waiting list for assistants has its own flag, read by
	 * isAllowWaitinglistAssistants.
	 */
	public boolean isAllowWaitinglist(){
		if(TextUtils.isEmpty(allowWaitingList)){
			return false;
		}
		else return allowWaitingList.equalsIgnoreCase("S");
	}
	
	/**
	 * Only turns on the pay option. The pay methods themselves come from payTypes, and the message
	 * comes from messagePay.
	 */
	public boolean isAllowPay(){
		if(TextUtils.isEmpty(allowPay)){
			return false;
		}
		else return allowPay.equalsIgnoreCase("S");
	}
	
	public boolean isAllowOpenExpandList(){
		if(TextUtils.isEmpty(allowOpenExpandList)){
			return false;
		}
		else return allowOpenExpandList.equalsIgnoreCase("S");
	}
	
	/**
	 * Decides bold hour text. The hour colours in hourTextColor and hourBgColor are handed out as
	 * raw strings with no parsing here.
	 */
	public boolean isAllowBoldTextHour(){
		if(TextUtils.isEmpty(allowHourTextBold)){
			return false;
		}
		else return allowHourTextBold.equalsIgnoreCase("S");
	}
	
	public boolean isAllowWaitinglistAssistants(){
		if(TextUtils.isEmpty(allowWaitingListAssistans)){
			return false;
		}
		else return allowWaitingListAssistans.equalsIgnoreCase("S");
	}
	
	/**
	 * Reads showHeaderImage. The image source itself is imageSrcHeader, which this method does not
	 * check.
	 */
	public boolean isShowHeaderImageMap(){
		if(TextUtils.isEmpty(showHeaderImage)){
			return false;
		}
		else return showHeaderImage.equalsIgnoreCase("S");
	}
	
	/**
	 * Reads the multipleOnlyDate field, which maps the "SoloFechaSeleccionada" key, with the same
	 * "S" rule as the other flags.
	 */
	public boolean isAllowDateForMultiple(){
		if(TextUtils.isEmpty(multipleOnlyDate)){
			return false;
		}
		else return multipleOnlyDate.equalsIgnoreCase("S");
	}
	
	/**
	 * Services carry no reserved text, so list cells always get null here.
	 */
	@Override
	public String getReservedText() {
		return null;
	}



}
