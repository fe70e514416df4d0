/*
 * Declares a REST client that AndroidAnnotations turns into a generated class backed by a Spring
 * RestTemplate. Every read is an HTTP GET against one root URL, with a query string built from
 * named placeholders. Every reply comes back as the raw body String, and callers parse the JSON
 * themselves. Callers must set the root URL before any request. Before the single POST they must
 * also store the Authorization and Content-Type headers through setHeader. Nearly every query ends
 * with the same AppVersion, Dispositivo, TipoApp and TokenID fields, so callers pass the same app
 * and device context on each call while the action value changes.
 */
package clubs.zerotwo.com.miclubapp.net;

import org.androidannotations.rest.spring.annotations.Accept;
import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.RequiresHeader;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.MediaType;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

// The root URL is set at runtime through setRootUrl.
@Rest(converters = {StringHttpMessageConverter.class, FormHttpMessageConverter.class})

public interface ClubServiceRestPort {

    // The generated client appends each template to this root. With a root R, getServerAction
    // requests R followed by "?action=...&IDClub=...". Every template starts with "?", so the root
    // must already hold the full endpoint path, and it must be set before the first call.
    void setRootUrl(String rootUrl);

    // Returns the one RestTemplate that every method here uses, so a change to its request
    // factory, interceptors or error handler affects all calls. The interface registers only a
    // String converter and a form converter, which is why each method returns the body as a plain
    // String.
    RestTemplate getRestTemplate();

    // Headers stored here are attached only to methods that name them in @RequiresHeader. In this
    // interface that is setServerPost alone, so the GET calls never carry them. Call this for both
    // Authorization and Content-Type before posting.
    void setHeader(String name, String value);

    // Sends the credentials as the query values email and clave. Unlike the other GETs, this query
    // has no TipoApp field. Each @Path argument binds to the placeholder with the same name, so
    // renaming a parameter without renaming its placeholder breaks generation.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&email={email}&clave={password}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TokenID={tokenId}")
    String loginApp(@Path String action, @Path String email, @Path String password, @Path String idClub, @Path String appVersion, @Path String device, @Path String tokenId);

    // Has the same shape as loginApp without the password and with TipoApp added. The email is the
    // only user-specific value sent.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&email={email}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String recoverPassword(@Path String action, @Path String email, @Path String idClub, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // The key is dynamic here: keyIdUser is substituted on the left of "=". Passing "IDSocio" and
    // "25" yields "&IDSocio=25", so one method can address different kinds of id. Several methods
    // below reuse this {keyIdUser} pattern.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerMemberUserAction(@Path String action, @Path String idClub, @Path String keyIdUser, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // The smallest query in the interface: action, club and the shared device fields, with no
    // member or item id. Most other templates are this one with extra fields inserted.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerAction(@Path String action, @Path String idClub, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends the date under the lowercase key date, not the Fecha key used elsewhere. The value is
    // inserted as given, so its format is whatever the caller supplies.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&date={date}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerActionUpdate(@Path String action, @Path String date, @Path String idClub, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Identifies an invoice by both IDFactura and NumeroFactura together with IDSocio, so all
    // three values are placed in every request.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDFactura={idBilling}&NumeroFactura={numberBilling}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerBillingDetailAction(@Path String action, @Path String idClub, @Path String idBilling, @Path String numberBilling, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Fixes the member key to IDSocio, where getServerMemberUserAction lets the caller choose the
    // key name.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerMemberAction(@Path String action, @Path String idClub, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Combines the caller-chosen member key with a Fecha value. The signature lists its arguments
    // in the same order as the query.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&Fecha={date}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerDateMemberAction(@Path String action, @Path String idClub, @Path String keyIdUser, @Path String idMember, @Path String date, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends the filter under the key Placa. It differs from getServerQueryAction only in the name
    // of that key.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&Placa={filter}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerPlateAction(@Path String action, @Path String idClub, @Path String filter, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // The only POST. Its empty path sends it to the root URL itself. FormHttpMessageConverter
    // writes the MultiValueMap body as url-encoded or multipart form data. Both required headers
    // must already be stored through setHeader. No action or device fields are added here, so any
    // such fields have to travel inside the body map.
    @Accept(MediaType.APPLICATION_JSON)
    @Post("")
    @RequiresHeader({"Authorization", "Content-Type"})
    String setServerPost(@Body MultiValueMap<String, ?> body);

    // Looks up by a Documento value. The TipoApp value comes from a parameter named appType, and
    // the placeholder is spelled {appType} to match it.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&Documento={document}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={appType}&TokenID={tokenId}")
    String getGuestDocument(@Path String action, @Path String idClub, @Path String document, @Path String appVersion, @Path String device, @Path String appType, @Path String tokenId);

    // Identifies the guest by IDSocioInvitado and also sends the owning IDSocio.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDSocioInvitado={idMemberGuest}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getHistoryGuestv1(@Path String action, @Path String idClub, @Path String idMemberGuest, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Has the same layout as getHistoryGuestv1, but the first id goes out under IDInvitacion
    // instead of IDSocioInvitado.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDInvitacion={idGuest}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getHistoryGuestv2(@Path String action, @Path String idClub, @Path String idGuest, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Adds IDPqr after the caller-chosen member key, so the same call works with whatever id key
    // the caller passes in keyIdUser.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&IDPqr={idPQR}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerPQRAction(@Path String action, @Path String idClub, @Path String keyIdUser, @Path String idMember, @Path String idPQR, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Scoped by IDModulo alone, with no member id in the query.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDModulo={idModule}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getSubmodules(@Path String action, @Path String idClub, @Path String idModule, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends the same query as getServerMemberUserAction with Tag appended last. Placeholders bind
    // by name, so Tag sitting at the end of the template does not depend on tag being the last
    // parameter.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}&Tag={tag}")
    String getServerMemberUserActionTag(@Path String action, @Path String idClub, @Path String keyIdUser, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId, @Path String tag);

    // Sends the filter under Tag and the member under a fixed IDSocio key. getServerQueryAction
    // below is the same query without IDSocio.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&Tag={filter}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerQueryActionUser(@Path String action, @Path String idClub, @Path String filter, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends the filter under Tag and no member. It is otherwise identical to getServerPlateAction.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&Tag={filter}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerQueryAction(@Path String action, @Path String idClub, @Path String filter, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Scoped by IDServicio alone. The date, element and turn variants below build on this key.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDServicio={idService}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerServiceAction(@Path String action, @Path String idClub, @Path String idService, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Scoped by IDElemento alone, with no service or member id.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDElemento={idElement}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerActionIDElement(@Path String action, @Path String idClub, @Path String idElement, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Adds Fecha to getServerServiceAction. Values are keyed, so a different order of the same
    // fields in another template changes only the URL text.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerServiceDateAction(@Path String action, @Path String idClub, @Path String idService, @Path String date, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Puts Fecha before IDServicio and adds IDElemento and a caller-chosen member key. All eleven
    // arguments are required strings that are always placed in the URL.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&Fecha={date}&IDServicio={idService}&IDElemento={idElement}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerDateServiceAction(@Path String action, @Path String idClub, @Path String date, @Path String idService, @Path String idElement, @Path String keyIdUser, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // The longest template here, with thirteen arguments. NumeroTurnos and IDTipoReserva are
    // passed as Strings, so any numeric formatting is left to the caller.
    // getHourWithoutElementAction sends the same turn fields without element or member.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&NumeroTurnos={turnsNum}&IDTipoReserva={typeTurn}&IDElemento={idElement}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerServiceDateTurnsAction(@Path String action, @Path String idClub, @Path String idService, @Path String date, @Path String turnsNum, @Path String typeTurn, @Path String idElement, @Path String keyIdUser, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // The submodule key is spelled IDSubmodule and is filled from the idSubmodule parameter. The
    // member key is chosen by the caller, as in getServerMemberUserAction.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&IDSubmodule={idSubmodule}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerMemberUserSubModuleAction(@Path String action, @Path String idClub, @Path String keyIdUser, @Path String idMember, @Path String idSubmodule, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends the member under IDSocio together with a Codigo value.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&Codigo={code}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getListHandicapsAction(@Path String action, @Path String idClub, @Path String idMember, @Path String code, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Has the same query as getListHandicapsAction with a Score value added after Codigo.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&Codigo={code}&Score={score}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getHandicapDetailGamesAction(@Path String action, @Path String idClub, @Path String idMember, @Path String code, @Path String score, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Scoped by service, Fecha and Hora. getActionDateHourActionWL below sends the same fields
    // plus one more.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&Hora={hour}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getActionDateHourAction(@Path String action, @Path String idClub, @Path String idService, @Path String date, @Path String hour, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Appends ListaEspera to the getActionDateHourAction query, so a caller picks this variant
    // only when it has a value for that key.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&Hora={hour}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}&ListaEspera={wlParam}")
    String getActionDateHourActionWL(@Path String action, @Path String idClub, @Path String idService, @Path String date, @Path String hour, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId, @Path String wlParam);

    // The placeholder keeps the spelling idCLubFedeGolf, with a capital L, to match the parameter,
    // so the two must change together. IDCancha narrows the query to one field.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDClubFedegolf={idCLubFedeGolf}&IDCancha={idField}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getBrandFedeGolf(@Path String action, @Path String idClub, @Path String idCLubFedeGolf, @Path String idField, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Has the same query as getBrandFedeGolf without IDCancha.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDClubFedegolf={idCLubFedeGolf}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getFieldFedeGolf(@Path String action, @Path String idClub, @Path String idCLubFedeGolf, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends Curva and Indice values and no member id.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&Curva={curve}&Indice={index}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getHandicapFedeGolf(@Path String action, @Path String idClub, @Path String curve, @Path String index, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Looks up by Codigo. getHandicapUserByName below sends a name under Tag instead.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&Codigo={code}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getHandicapUserByCode(@Path String action, @Path String idClub, @Path String code, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends the name under the key Tag, the same key the filter methods use.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&Tag={name}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getHandicapUserByName(@Path String action, @Path String idClub, @Path String name, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends a range as FechaInicio and FechaFin. Nothing here checks that the start comes before
    // the end.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&FechaInicio={fromDate}&FechaFin={toDate}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getDateInitEndMemberAction(@Path String action, @Path String idClub, @Path String idMember, @Path String fromDate, @Path String toDate, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // The parameter is named idInvitation but is sent under the key IDAutorizacion. Compare
    // cancelGuestInvitationAction, which sends IDInvitacion.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDAutorizacion={idInvitation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String cancelAutorizationAction(@Path String action, @Path String idClub, @Path String idMember, @Path String idInvitation, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Has the same query as getServerMemberUserAction with IDRuta appended last.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}&IDRuta={route}")
    String getServerMemberUserActionRoute(@Path String action, @Path String idClub, @Path String keyIdUser, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId, @Path String route);

    // The parameter named idReservation is sent under the key IDDomicilio.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDDomicilio={idReservation}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String validatePayDelivery(@Path String action, @Path String idClub, @Path String idReservation, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Performs a removal as a plain GET, like the reads. The query starts with IDDomicilio and
    // IDSocio before IDClub, in the same order as the signature.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDDomicilio={idDelivery}&IDSocio={idMember}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String deleteDelivery(@Path String action, @Path String idDelivery, @Path String idMember, @Path String idClub, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends an IDAutorizacion together with the member under IDSocio.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDAutorizacion={idAuth}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getHistoryContractors(@Path String action, @Path String idClub, @Path String idAuth, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Uses the lowercase key tipo for typeModule, next to Fecha and Hora.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&tipo={typeModule}&Fecha={date}&Hora={hour}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getBeneficiaries(@Path String action, @Path String idClub, @Path String typeModule, @Path String date, @Path String hour, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // The signature lists keyParMember and idMember before idSection, while the query puts
    // IDSeccion first. Binding by name keeps this correct. The TipoApp value comes from a
    // parameter named userType.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDSeccion={idSection}&{keyParMember}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={userType}&TokenID={tokenId}")
    String getServerSectionAction(@Path String action, @Path String idClub, @Path String keyParMember, @Path String idMember, @Path String idSection, @Path String appVersion, @Path String device, @Path String userType, @Path String tokenId);

    // Has the same query as getServerSectionAction with Fecha appended from the parameter sDate.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDSeccion={idSection}&{keyParMember}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={userType}&TokenID={tokenId}&Fecha={sDate}")
    String getServerSectionDateAction(@Path String action, @Path String idClub, @Path String keyParMember, @Path String idMember, @Path String idSection, @Path String appVersion, @Path String device, @Path String userType, @Path String tokenId, @Path String sDate);

    // Sends the reservation under IDReservaGeneral rather than IDReserva.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDReservaGeneral={idReservation}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String validatePayReservation(@Path String action, @Path String idClub, @Path String idReservation, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Combines a caller-chosen member key with Fecha and IDServicio.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&Fecha={date}&IDServicio={idService}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerDateReservationValidateAction(@Path String action, @Path String idClub, @Path String keyIdUser, @Path String idMember, @Path String date, @Path String idService, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Puts Fecha before IDClub and sends no member id.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&Fecha={date}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getDeliveryHoursAction(@Path String action, @Path String date, @Path String idClub, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // The member key name is dynamic through typeMember, and the password is sent as the Clave
    // query value.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&Clave={password}&{typeMember}={idMember}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String schoolValidatePwd(@Path String action, @Path String password, @Path String typeMember, @Path String idMember, @Path String idClub, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Identifies the item by IDAutorizacionSalida together with IDSocio.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDAutorizacionSalida={idAuth}&IDSocio={idMember}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String schoolDeletePwd(@Path String action, @Path String idAuth, @Path String idMember, @Path String idClub, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Scoped by IDModulo and a fixed IDSocio key.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDModulo={idModule}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getModuleMemberInfo(@Path String action, @Path String idClub, @Path String idModule, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends both IDSocio and IDUsuario along with IDReserva. TipoApp comes from the parameter
    // named appType.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDUsuario={idUser}&IDReserva={idReservation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={appType}&TokenID={tokenId}")
    String getServerEmployeeMemberActionIdReservation(@Path String action, @Path String idClub, @Path String idMember, @Path String idUser, @Path String idReservation, @Path String appVersion, @Path String device, @Path String appType, @Path String tokenId);

    // The template is identical to getServerServiceAssociateReservationsAction below, so the two
    // calls differ only in the action value passed in.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDReserva={idReservation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerMemberActionIdReservation(@Path String action, @Path String idClub, @Path String idMember, @Path String idReservation, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Shares its query exactly with getServerMemberActionIdReservation above.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDReserva={idReservation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getServerServiceAssociateReservationsAction(@Path String action, @Path String idClub, @Path String idMember, @Path String idReservation, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // The member key name is dynamic through typeMember. The query adds Tag, IDCategoria and
    // IDBeneficio, all of which are always sent.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&Tag={filter}&IDCategoria={idCategory}&IDBeneficio={benefitId}&{typeMember}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getBenefit(@Path String action, @Path String idClub, @Path String filter, @Path String idCategory, @Path String benefitId, @Path String typeMember, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Has the same shape as getBenefit but sends IDClasificado and a fixed IDSocio key.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&Tag={filter}&IDCategoria={idCategory}&IDClasificado={classifiedId}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getClassified(@Path String action, @Path String idClub, @Path String filter, @Path String idCategory, @Path String classifiedId, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends the turn fields of getServerServiceDateTurnsAction without element or member.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&NumeroTurnos={turnsNum}&IDTipoReserva={typeTurn}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getHourWithoutElementAction(@Path String action, @Path String idClub, @Path String idService, @Path String date, @Path String turnsNum, @Path String typeTurn, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Adds an IDCampo value to the service and date fields.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&IDCampo={idCourseGolf}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getGolfElements(@Path String action, @Path String idClub, @Path String idService, @Path String date, @Path String idCourseGolf, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends Tag, IDCategoria and IDObjetoPerdido along with a caller-chosen member key.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&Tag={filter}&IDCategoria={idCategory}&IDObjetoPerdido={objId}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getMissingObj(@Path String action, @Path String idClub, @Path String filter, @Path String idCategory, @Path String objId, @Path String keyIdUser, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Has the same shape as getMissingObj without the object id.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&Tag={filter}&IDCategoria={idCategory}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getFaqQuestion(@Path String action, @Path String idClub, @Path String filter, @Path String idCategory, @Path String keyIdUser, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends the invitation under IDInvitacion. cancelAutorizationAction sends the same positions
    // with IDAutorizacion instead.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDInvitacion={idInvitation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String cancelGuestInvitationAction(@Path String action, @Path String idClub, @Path String idMember, @Path String idInvitation, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends both guest ids, IDReservaHotelInvitado and IDSocioInvitado, plus TipoInvitado, so
    // every argument is placed in the URL whichever kind of guest is meant.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDReserva={idReservation}&IDReservaHotelInvitado={idExternalGuest}&IDSocioInvitado={idMemberGuest}&TipoInvitado={typeGuest}&IDClub={idClub}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String removeHotelGuest(@Path String action, @Path String idReservation, @Path String idExternalGuest, @Path String idMemberGuest, @Path String typeGuest, @Path String idClub, @Path String keyIdUser, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends the registration under IDEventoRegistro with the member under IDSocio.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDEventoRegistro={idEvent}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String validatePayEvent(@Path String action, @Path String idClub, @Path String idEvent, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Uses the same keys as getServerMemberActionIdReservation, with IDReserva placed before
    // IDSocio in the URL.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDReserva={idReservation}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String validatePayHotel(@Path String action, @Path String idClub, @Path String idReservation, @Path String idMember, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Combines service, IDElemento, a caller-chosen member key and Fecha.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDServicio={idService}&IDElemento={elementId}&{keyIdUser}={idMember}&Fecha={date}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getHourElementAction(@Path String action, @Path String idClub, @Path String idService, @Path String elementId, @Path String keyIdUser, @Path String idMember, @Path String date, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Sends idDirectory under IDDirectorio. getContactMemberComments below sends the same
    // parameter under IDDirectorioSocio.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDDirectorio={idDirectory}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getContactComments(@Path String action, @Path String idClub, @Path String idDirectory, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

    // Has the same query as getContactComments except for the IDDirectorioSocio key.
    @Accept(MediaType.APPLICATION_JSON)
    @Get("?action={action}&IDClub={idClub}&IDDirectorioSocio={idDirectory}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}")
    String getContactMemberComments(@Path String action, @Path String idClub, @Path String idDirectory, @Path String appVersion, @Path String device, @Path String typeApp, @Path String tokenId);

}
