/*
 * Jackson target for the club parameters response. Nearly every value stays a raw string,
 * including numbers such as splashTime, qrSizePercent and homeHeaderTime and the "S"/"N" flags, so
 * parsing and defaults are left to the readers. Unknown keys are ignored and missing keys leave
 * fields null. Nested lists map to their own wrapper types, while geoInfo is filled from top-level
 * keys through @JsonUnwrapped instead of a nested object.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import clubs.zerotwo.com.miclubapp.wrappers.diagnosic.ClubDiagnosic;
import clubs.zerotwo.com.miclubapp.wrappers.gps.ClubGeoServer;
import clubs.zerotwo.com.miclubapp.wrappers.movility.ClubMovility;
import clubs.zerotwo.com.miclubapp.wrappers.poll.ClubPoll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonUnwrapped;

import java.util.List;

/**
 * Club parameters (site options) read at start and on the home screen: version, texts, labels,
 * flags ("S"/"N"), splashes, geofence, modules and the pending polls. Stored through ClubContext.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubInformation {

	//Version
	@JsonProperty("Version")
	public String versionCode;
	@JsonProperty("MensajeVersion")
	public String versionMessage;
	@JsonProperty("UrlApp")
	public String appUrl;
	/**
	 * A text flag, not a boolean: a non-null value does not mean true, so readers must compare its
	 * content.
	 */
	@JsonProperty("ActualizacionObligatoria")
	public String isAppUpdateRequired;

	//Login
	@JsonProperty("LabelUsuario")
	public String userLoginLabel;
	@JsonProperty("LabelClave")
	public String passwordLoginLabel;
	@JsonProperty("MensajeOlvidoUsuario")
	public String forgetUserMessage;
	/**
	 * Also a text flag despite its verb-like name; null when the key is absent.
	 */
	@JsonProperty("OcultarOlvidoUsuario")
	public String hideForgetUserAction;
	/**
	 * A text flag as well, though its name reads like a boolean.
	 */
	@JsonProperty("CorreoCambioClave")
	public String isEmailRequiredChangePassword;
	@JsonProperty("AutoRegistro")
	public String autoSetRegister;

	//Login handicap labels
	@JsonProperty("LabelDescripcionUsuario")
	public String labelUser;
	@JsonProperty("LabelDescripcionClave")
	public String labelPassword;
	@JsonProperty("LabelCodigoHandicap")
	public String labelHandicapCode;
	@JsonProperty("LabelNombreHandicap")
	public String labelHandicapName;
	@JsonProperty("LabelAyudaHandicap")
	public String labelHandicapHelp;

	//Club
	@JsonProperty("MensajeErrorFoto")
	public String photoErrorMessage;
	@JsonProperty("Telefono")
	public String phoneClub;
	@JsonProperty("Color")
	public String color;
	@JsonProperty("Logo")
	public String logoClub;
	/**
	 * Kept as text; readers must convert it and handle a null or non-numeric value themselves.
	 */
	@JsonProperty("TiempoSplash")
	public String splashTime;
	@JsonProperty("LabelQuienesSomos")
	public String aboutUsLabel;

	//Terms
	@JsonProperty("TerminosCondiciones")
	public String terms;
	@JsonProperty("LabelTerminos")
	public String termnsLabel;
	@JsonProperty("TipoTerminos")
	public String termsType;
	@JsonProperty("ArchivoTerminos")
	public String fileTerms;

	//Member card
	@JsonProperty("TipoIdentificacionCarnet")
	public String cardMemberIdentification;
	@JsonProperty("CarnetSeguridad")
	public String avalaibleSecurityCard;
	@JsonProperty("FondoCarnet")
	public String cardMemberTopBg;
	@JsonProperty("InstruccionesQR")
	public String qrInstructions;
	/**
	 * A percentage kept as text, not a number; null when the server leaves it out.
	 */
	@JsonProperty("TamanoQR")
	public String qrSizePercent;

	//Home header
	@JsonProperty("TipoEncabezado")
	public String typeHomeHeader;
	@JsonProperty("TiempoPublicidadEncabezado")
	public String homeHeaderTime;

	//Waiting list
	@JsonProperty("MensajeListaEsperaReserva")
	public String reservationWaitinglistMsg;
	@JsonProperty("MensajeListaEsperaHotel")
	public String hotelWaitinglistMsg;
	@JsonProperty("MensajeAceptarListaEsperaReserva")
	public String reservationsWaitingListAcceptMsg;
	@JsonProperty("MensajeAceptarListaEsperaHotel")
	public String hotelWaitingListAcceptMsg;
	/**
	 * Another "S"/"N" text flag, null when absent.
	 */
	@JsonProperty("PermiteSMSListaEspera")
	public String allowSMSWaitinglist;

	//Events
	@JsonProperty("MostrarMisInscripcionesEventos")
	public String allowShowMyEventsInscriptions;
	@JsonProperty("TipoListaEventos")
	public String typeEventList;
	/**
	 * A colour kept as text, separate from color; nothing here falls back from one to the other.
	 */
	@JsonProperty("ColorListaEventos")
	public String colorEventList;
	@JsonProperty("TipoCeldaEvento")
	public String eventCellType;
	@JsonProperty("TipoFiltroEvento")
	public String eventFilterType;
	@JsonProperty("LabelContactoEvento")
	public String eventContactLabel;

	//Access and contractors
	@JsonProperty("PermiteComentariosContratistas")
	public String allowComentContracts;
	@JsonProperty("PermiteSeguridadSocial")
	public String allowSocialSecurityCheck;
	@JsonProperty("LabelSeguridadSocial")
	public String labelSocialSecurity;
	@JsonProperty("PermitePreSalida")
	public String allowPreExit;
	@JsonProperty("LabelPreSalida")
	public String preExitLabel;
	@JsonProperty("LabelInvitados")
	public String labelGuests;
	@JsonProperty("LabelPlaca")
	public String labelPlate;
	@JsonProperty("TipoVehiculoAcceso")
	public String accessVehicleType;

	//Hotel
	@JsonProperty("PermiteOtroValorHotel")
	public String allowOtherValueHotel;

	//Directory
	@JsonProperty("LabelCalificacion")
	public String ratingTextLabel;
	@JsonProperty("LabelComentarioDirectorio")
	public String commentTextDirLabel;
	/**
	 * Filled from the key ComentarioDirectorioObligatorio, whatever the Label suffix of its name
	 * suggests.
	 */
	@JsonProperty("ComentarioDirectorioObligatorio")
	public String mandatoryCommentDirLabel;

	//Reservations
	@JsonProperty("LabelMisReservas")
	public String myReservationsLabel;

	//Profile
	@JsonProperty("SolicitarEditarPerfil")
	public String editProfileRequest;
	@JsonProperty("LabelEditarPerfil")
	public String labelEditProfile;
	@JsonProperty("LabelSegundaClave")
	public String secondPwdLabel;
	//"S" when the member must change the second (voting) password
	@JsonProperty("CambioSegundaClave")
	public String changeSecondPwdVoting;

	//Pending polls shown on the home screen
	@JsonProperty("Diagnostico")
	public List<ClubDiagnosic> diagnosics;
	@JsonProperty("LabelDiagnostico")
	public String diagnosicLabel;
	/**
	 * scorePolls, polls and votings all hold ClubPoll; they differ only by the key they arrive
	 * under, so mixing up these fields mixes up the poll kinds.
	 */
	@JsonProperty("EncuestaCalificacion")
	public List<ClubPoll> scorePolls;
	@JsonProperty("LabelEncuestaCalificacion")
	public String pollScoreLabel;
	/**
	 * Uses its own ClubMovility type instead of ClubPoll.
	 */
	@JsonProperty("Movilidad")
	public List<ClubMovility> movilityPoll;
	@JsonProperty("LabelMovilidad")
	public String movilityLabel;
	@JsonProperty("Encuesta")
	public List<ClubPoll> polls;
	@JsonProperty("Votacion")
	public List<ClubPoll> votings;
	@JsonProperty("LabelEncuesta")
	public String pollLabel;

	//Splash backgrounds
	@JsonProperty("Splash")
	public List<ClubSplashApp> splashes;
	/**
	 * The general geofence keys (Georeferenciacion, Latitud, Longitud, Rango, MensajeFueraRango)
	 * come flat in this object, as in the other services.
	 */
	@JsonUnwrapped
	public ClubGeoServer geoInfo;
	//Modules
	@JsonProperty("ModulosMenu")
	public List<ClubAppModule> appDrawerModules;
	/**
	 * Both module lists hold ClubAppModule, and typeSection has no JSON mapping, so an entry's
	 * list is lost unless app code records it.
	 */
	@JsonProperty("ModulosCentro")
	public List<ClubAppModule> appCenterModules;
}
