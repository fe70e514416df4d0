/*
 * Turns each call into one HTTP request against the shared rootUrl and returns the raw response
 * body as a String, with no parsing here. Every GET method fills a map whose keys must match the
 * {placeholders} of its query template, sets an Accept header and lets RestTemplate.exchange
 * expand and send it. setRootUrl must be called before any request, because every URL is rootUrl
 * followed by the template. Values stored through setHeader are shared state that only
 * setServerPost reads; the GET methods send their own fresh Accept header and nothing else.
 */
package clubs.zerotwo.com.miclubapp.net;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Generated implementation of the REST interface: each GET expands its query template from its
 * arguments against the root URL, and the POST sends its body as a form, with those headers that
 * @RequiresHeader names and setHeader has set; else the form converter gives the Content-Type.
 */
public final class ClubServiceRestPort_
    implements ClubServiceRestPort
{

    /**
     * Base address for every request. Each GET appends a template that begins with '?', so this
     * value must not carry a query string of its own, or the URL ends up with a second '?'. It
     * stays empty until setRootUrl runs, so a GET sent before that goes to a bare "?action=..."
     * that is not an absolute URL.
     */
    private String rootUrl;
    /**
     * One template shared by all calls. getRestTemplate hands out this same object, so converters,
     * interceptors or factories changed through it affect every later request from this class.
     */
    private RestTemplate restTemplate;
    /**
     * Holds the values given to setHeader for the life of this object; setHeader with an existing
     * name replaces the old value. Only the names Authorization and Content-Type are ever read
     * from it, and only by setServerPost.
     */
    private final HashMap<String, String> availableHeaders = new HashMap<String, String>();

    public ClubServiceRestPort_(Context context) {
        rootUrl = "";
        restTemplate = new RestTemplate();
        // Clearing the default converters leaves only the two added below. Responses can then be
        // read only as String, and request bodies written only as String or MultiValueMap forms.
        // Asking exchange for any other type fails with no suitable converter.
        restTemplate.getMessageConverters().clear();
        // Reads any response body as text, whatever its Content-Type. Every method therefore
        // returns the server's JSON as an unparsed String, and decoding it is the caller's job.
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        // Writes the MultiValueMap body of setServerPost. Without it that POST could not be
        // serialized and exchange would throw before sending.
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
    }

    /**
     * The value is read on every call, so changing it redirects all later requests at once,
     * including ones built by other callers sharing this object.
     */
    @Override
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    @Override
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Only Authorization and Content-Type take effect, and only on setServerPost; other names are
     * stored but never sent. Putting null for a name makes setServerPost skip it, because it tests
     * for null before copying, which is the only way to drop a header once set.
     */
    @Override
    public void setHeader(String name, String value) {
        availableHeaders.put(name, value);
    }

    /**
     * Logs in with a GET that sends password under clave and idClub under IDClub. Unlike most
     * methods here, it sends no TipoApp. Example: action "a", email "e", password "p" expand to
     * rootUrl + "?action=a&email=e&clave=p&IDClub=...", with the remaining values filled the same
     * way.
     */
    @Override
    public String loginApp(String action, String email, String password, String idClub, String appVersion, String device, String tokenId) {
        // Keys must match the {names} in the template below, letter for letter. If a placeholder
        // has no key, RestTemplate throws IllegalArgumentException before anything is sent. A key
        // with no placeholder is ignored. The order of the put calls does not matter; the
        // template's order decides the query.
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("email", email);
        urlVariables.put("password", password);
        urlVariables.put("idClub", idClub);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("tokenId", tokenId);
        // A fresh header set is built for each call, so nothing carries over between requests, and
        // values stored by setHeader are not applied to this GET.
        HttpHeaders httpHeaders = new HttpHeaders();
        // Asks the server for JSON. The reply is still read by StringHttpMessageConverter as plain
        // text.
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        // A GET carries no body, so the entity holds only the headers.
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        // exchange fills the placeholders from the map, sends the request and returns the
        // response. With the default error handler, a 4xx or 5xx status throws an exception
        // instead of returning, and a network failure throws RestClientException. getBody can be
        // null when the reply has no body, so callers must allow for a null result.
        return restTemplate.exchange(rootUrl.concat("?action={action}&email={email}&clave={password}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Same pattern as loginApp, but with no password and with typeApp added as TipoApp. Expansion
     * follows the template, so action comes first and TokenID last, whatever order the map was
     * filled in.
     */
    @Override
    public String recoverPassword(String action, String email, String idClub, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("email", email);
        urlVariables.put("idClub", idClub);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&email={email}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * The parameter name in {keyIdUser}={idMember} is itself a placeholder, so the caller chooses
     * which query name carries the user's id. Example: keyIdUser "IDSocio" and idMember "7" expand
     * that part to "IDSocio=7", and keyIdUser "X" with the same id gives "X=7". The methods below
     * that take keyIdUser build their member pair this same way.
     */
    @Override
    public String getServerMemberUserAction(String action, String idClub, String keyIdUser, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        // The member pair sits between IDClub and AppVersion. The four trailing fields AppVersion,
        // Dispositivo, TipoApp and TokenID are the same as in the simpler getServerAction.
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * The smallest GET template here: action, IDClub and the four trailing fields every method
     * sends. Other methods insert their own parameters between IDClub and AppVersion unless their
     * comment says otherwise.
     */
    @Override
    public String getServerAction(String action, String idClub, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * date goes out under the lowercase name date, placed right after action. Most other methods
     * send a date as Fecha. The string is passed through as given, with no date format enforced
     * here.
     */
    @Override
    public String getServerActionUpdate(String action, String date, String idClub, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("date", date);
        urlVariables.put("idClub", idClub);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&date={date}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends idBilling as IDFactura and numberBilling as NumeroFactura, then idMember under the
     * fixed name IDSocio, unlike the keyIdUser methods. Example: idBilling "3", numberBilling "9",
     * idMember "7" give "&IDFactura=3&NumeroFactura=9&IDSocio=7&".
     */
    @Override
    public String getServerBillingDetailAction(String action, String idClub, String idBilling, String numberBilling, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idBilling", idBilling);
        urlVariables.put("numberBilling", numberBilling);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDFactura={idBilling}&NumeroFactura={numberBilling}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * The fixed-key counterpart of getServerMemberUserAction: idMember always goes out as IDSocio.
     * Otherwise the query matches getServerAction's, with IDSocio inserted after IDClub.
     */
    @Override
    public String getServerMemberAction(String action, String idClub, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Combines the caller-named member pair with date sent as Fecha, in that order. Example:
     * keyIdUser "IDSocio", idMember "7", date "d" expand to "&IDSocio=7&Fecha=d&".
     */
    @Override
    public String getServerDateMemberAction(String action, String idClub, String keyIdUser, String idMember, String date, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("date", date);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&Fecha={date}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * The argument named filter goes out as Placa, not as Tag as in the other filter methods. A
     * value meant for a Tag search therefore lands in a different parameter if sent through this
     * method.
     */
    @Override
    public String getServerPlateAction(String action, String idClub, String filter, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("filter", filter);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&Placa={filter}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * The only POST and the only request that reads availableHeaders. The whole form travels in
     * the body, and the URL is rootUrl with no query string added.
     */
    @Override
    public String setServerPost(MultiValueMap<String, ?> body) {
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        // Only these two names are copied. The null test skips any name that was never set or was
        // set to null, so an empty availableHeaders leaves just the Accept header.
        for (String name : new String[] {"Authorization", "Content-Type"}) {
            if (availableHeaders.get(name) != null)
                httpHeaders.set(name, availableHeaders.get(name));
        }
        // When no Content-Type was copied, FormHttpMessageConverter chooses one:
        // application/x-www-form-urlencoded if every value is a String, multipart/form-data if any
        // part is not, such as a file resource. If setHeader gave a Content-Type the form
        // converter cannot write, such as application/json, no converter is left to write the body
        // and exchange throws.
        HttpEntity<MultiValueMap<String, ?>> requestEntity = new HttpEntity<MultiValueMap<String, ?>>(body, httpHeaders);
        // concat("") leaves rootUrl unchanged. The reply is read as a String and error statuses
        // throw, the same as for the GETs.
        return restTemplate.exchange(rootUrl.concat(""), HttpMethod.POST, requestEntity, String.class).getBody();
    }

    /**
     * document goes out as Documento. The app type arrives as appType rather than typeApp but
     * fills the same TipoApp slot, so the map key must stay appType to match its placeholder.
     */
    @Override
    public String getGuestDocument(String action, String idClub, String document, String appVersion, String device, String appType, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("document", document);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("appType", appType);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&Documento={document}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={appType}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Identifies the guest by idMemberGuest, sent as IDSocioInvitado, followed by IDSocio.
     * getHistoryGuestv2 takes arguments of the same shape but sends IDInvitacion instead, so
     * swapping the two methods changes which parameter the guest id fills.
     */
    @Override
    public String getHistoryGuestv1(String action, String idClub, String idMemberGuest, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idMemberGuest", idMemberGuest);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDSocioInvitado={idMemberGuest}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Same argument positions as getHistoryGuestv1: idGuest goes out as IDInvitacion, then
     * idMember as IDSocio.
     */
    @Override
    public String getHistoryGuestv2(String action, String idClub, String idGuest, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idGuest", idGuest);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDInvitacion={idGuest}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * The caller-named member pair comes first, then idPQR as IDPqr. Example: keyIdUser "IDSocio",
     * idMember "7", idPQR "12" expand to "&IDSocio=7&IDPqr=12&".
     */
    @Override
    public String getServerPQRAction(String action, String idClub, String keyIdUser, String idMember, String idPQR, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("idPQR", idPQR);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&IDPqr={idPQR}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * idModule goes out as IDModulo. No member parameter is sent; getModuleMemberInfo uses the
     * same module key and adds IDSocio.
     */
    @Override
    public String getSubmodules(String action, String idClub, String idModule, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idModule", idModule);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDModulo={idModule}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * getServerMemberUserAction's query with tag added after TokenID as Tag. Everything up to
     * TokenID is identical; only the "&Tag=..." suffix differs.
     */
    @Override
    public String getServerMemberUserActionTag(String action, String idClub, String keyIdUser, String idMember, String appVersion, String device, String typeApp, String tokenId, String tag) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        urlVariables.put("tag", tag);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}&Tag={tag}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * filter goes out as Tag and idMember as IDSocio. The result is getServerQueryAction's query
     * with IDSocio inserted after Tag.
     */
    @Override
    public String getServerQueryActionUser(String action, String idClub, String filter, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("filter", filter);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&Tag={filter}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * A search with no member: filter goes out as Tag. Example: filter "ab" puts "&Tag=ab&"
     * between IDClub and AppVersion. getHandicapUserByName uses the same template, so both build
     * identical URLs from identical values.
     */
    @Override
    public String getServerQueryAction(String action, String idClub, String filter, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("filter", filter);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&Tag={filter}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * idService goes out as IDServicio, the key every service-based method here uses for it.
     */
    @Override
    public String getServerServiceAction(String action, String idClub, String idService, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idService", idService);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * idElement goes out as IDElemento, the same key that getServerDateServiceAction,
     * getServerServiceDateTurnsAction and getHourElementAction use for an element.
     */
    @Override
    public String getServerActionIDElement(String action, String idClub, String idElement, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idElement", idElement);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDElemento={idElement}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends IDServicio, then Fecha. Example: idService "5", date "d" give
     * "&IDServicio=5&Fecha=d&". getActionDateHourAction sends these two plus Hora.
     */
    @Override
    public String getServerServiceDateAction(String action, String idClub, String idService, String date, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idService", idService);
        urlVariables.put("date", date);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Takes date before idService in its signature and also sends Fecha before IDServicio,
     * followed by IDElemento and the caller-named member pair. All arguments are Strings, so
     * swapping date and idService still compiles, and the mistake only shows up as wrong
     * parameters on the server.
     */
    @Override
    public String getServerDateServiceAction(String action, String idClub, String date, String idService, String idElement, String keyIdUser, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("date", date);
        urlVariables.put("idService", idService);
        urlVariables.put("idElement", idElement);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&Fecha={date}&IDServicio={idService}&IDElemento={idElement}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Thirteen String arguments, in this order: service, date, turnsNum as NumeroTurnos, typeTurn
     * as IDTipoReserva, element, then the member pair. A misplaced argument still compiles, so the
     * order must be kept by hand. Example: turnsNum "2", typeTurn "1" put
     * "&NumeroTurnos=2&IDTipoReserva=1&" after Fecha.
     */
    @Override
    public String getServerServiceDateTurnsAction(String action, String idClub, String idService, String date, String turnsNum, String typeTurn, String idElement, String keyIdUser, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idService", idService);
        urlVariables.put("date", date);
        urlVariables.put("turnsNum", turnsNum);
        urlVariables.put("typeTurn", typeTurn);
        urlVariables.put("idElement", idElement);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&NumeroTurnos={turnsNum}&IDTipoReserva={typeTurn}&IDElemento={idElement}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * The caller-named member pair, then idSubmodule as IDSubmodule. That spelling differs from
     * IDModulo in getSubmodules, and the template must keep it exactly as written.
     */
    @Override
    public String getServerMemberUserSubModuleAction(String action, String idClub, String keyIdUser, String idMember, String idSubmodule, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("idSubmodule", idSubmodule);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&IDSubmodule={idSubmodule}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends idMember as IDSocio, then code as Codigo. Example: idMember "7", code "c1" give
     * "&IDSocio=7&Codigo=c1&".
     */
    @Override
    public String getListHandicapsAction(String action, String idClub, String idMember, String code, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idMember", idMember);
        urlVariables.put("code", code);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={idMember}&Codigo={code}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * getListHandicapsAction's query with score added after Codigo as Score.
     */
    @Override
    public String getHandicapDetailGamesAction(String action, String idClub, String idMember, String code, String score, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idMember", idMember);
        urlVariables.put("code", code);
        urlVariables.put("score", score);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={idMember}&Codigo={code}&Score={score}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends service, date as Fecha and hour as Hora, in that order. Example: idService "5", date
     * "d", hour "h" give "&IDServicio=5&Fecha=d&Hora=h&".
     */
    @Override
    public String getActionDateHourAction(String action, String idClub, String idService, String date, String hour, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idService", idService);
        urlVariables.put("date", date);
        urlVariables.put("hour", hour);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&Hora={hour}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * getActionDateHourAction's query plus wlParam added after TokenID as ListaEspera. Everything
     * before that suffix is identical between the two methods.
     */
    @Override
    public String getActionDateHourActionWL(String action, String idClub, String idService, String date, String hour, String appVersion, String device, String typeApp, String tokenId, String wlParam) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idService", idService);
        urlVariables.put("date", date);
        urlVariables.put("hour", hour);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        urlVariables.put("wlParam", wlParam);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&Hora={hour}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}&ListaEspera={wlParam}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * The map key and its placeholder are both spelled idCLubFedeGolf, while the query name is
     * IDClubFedegolf. Renaming one spelling without the other leaves the placeholder unfilled, and
     * expansion throws. idField goes out as IDCancha.
     */
    @Override
    public String getBrandFedeGolf(String action, String idClub, String idCLubFedeGolf, String idField, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idCLubFedeGolf", idCLubFedeGolf);
        urlVariables.put("idField", idField);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDClubFedegolf={idCLubFedeGolf}&IDCancha={idField}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * getBrandFedeGolf's query without IDCancha. The same idCLubFedeGolf spelling rule applies to
     * the key and placeholder.
     */
    @Override
    public String getFieldFedeGolf(String action, String idClub, String idCLubFedeGolf, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idCLubFedeGolf", idCLubFedeGolf);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDClubFedegolf={idCLubFedeGolf}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * curve goes out as Curva and index as Indice. Both are plain Strings, so any number
     * formatting is left to the caller.
     */
    @Override
    public String getHandicapFedeGolf(String action, String idClub, String curve, String index, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("curve", curve);
        urlVariables.put("index", index);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&Curva={curve}&Indice={index}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends code as Codigo with no member parameter, unlike getListHandicapsAction, which also
     * sends IDSocio.
     */
    @Override
    public String getHandicapUserByCode(String action, String idClub, String code, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("code", code);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&Codigo={code}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * name goes out as Tag, the same slot getServerQueryAction fills from filter. The two
     * templates match exactly, so equal arguments give the same URL.
     */
    @Override
    public String getHandicapUserByName(String action, String idClub, String name, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("name", name);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&Tag={name}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends a date range: fromDate as FechaInicio and toDate as FechaFin, after IDSocio. Nothing
     * here checks their order, so an end date before the start date is sent as given.
     */
    @Override
    public String getDateInitEndMemberAction(String action, String idClub, String idMember, String fromDate, String toDate, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idMember", idMember);
        urlVariables.put("fromDate", fromDate);
        urlVariables.put("toDate", toDate);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={idMember}&FechaInicio={fromDate}&FechaFin={toDate}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * idInvitation goes out as IDAutorizacion, not IDInvitacion. cancelGuestInvitationAction takes
     * the same arguments and sends IDInvitacion, so picking the wrong method fills the other
     * parameter.
     */
    @Override
    public String cancelAutorizationAction(String action, String idClub, String idMember, String idInvitation, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idMember", idMember);
        urlVariables.put("idInvitation", idInvitation);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDAutorizacion={idInvitation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    @Override
    public String getServerMemberUserActionRoute(String action, String idClub, String keyIdUser, String idMember, String appVersion, String device, String typeApp, String tokenId, String route) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        urlVariables.put("route", route);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}&IDRuta={route}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * idReservation goes out as IDDomicilio, the key deleteDelivery also uses.
     * validatePayReservation and validatePayHotel send an argument of the same name as
     * IDReservaGeneral and IDReserva.
     */
    @Override
    public String validatePayDelivery(String action, String idClub, String idReservation, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idReservation", idReservation);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDDomicilio={idReservation}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * The query follows the argument order action, idDelivery, idMember, idClub, which puts
     * IDDomicilio and IDSocio before IDClub, unlike most templates here. Expansion depends only on
     * the map keys, not on where a parameter sits in the query.
     */
    @Override
    public String deleteDelivery(String action, String idDelivery, String idMember, String idClub, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idDelivery", idDelivery);
        urlVariables.put("idMember", idMember);
        urlVariables.put("idClub", idClub);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDDomicilio={idDelivery}&IDSocio={idMember}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends idAuth as IDAutorizacion, then idMember as IDSocio. cancelAutorizationAction fills the
     * same IDAutorizacion key from its idInvitation argument.
     */
    @Override
    public String getHistoryContractors(String action, String idClub, String idAuth, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idAuth", idAuth);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDAutorizacion={idAuth}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * typeModule goes out under the lowercase name tipo, followed by Fecha, Hora and IDSocio.
     * Example: typeModule "m", date "d", hour "h", idMember "7" give
     * "&tipo=m&Fecha=d&Hora=h&IDSocio=7&".
     */
    @Override
    public String getBeneficiaries(String action, String idClub, String typeModule, String date, String hour, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("typeModule", typeModule);
        urlVariables.put("date", date);
        urlVariables.put("hour", hour);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&tipo={typeModule}&Fecha={date}&Hora={hour}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * The member key comes from keyParMember, so {keyParMember}={idMember} works like {keyIdUser}
     * elsewhere, and IDSeccion comes before it. userType fills TipoApp. The signature puts
     * keyParMember before idSection, but the query sends IDSeccion first.
     */
    @Override
    public String getServerSectionAction(String action, String idClub, String keyParMember, String idMember, String idSection, String appVersion, String device, String userType, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idSection", idSection);
        urlVariables.put("keyParMember", keyParMember);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("userType", userType);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDSeccion={idSection}&{keyParMember}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={userType}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * getServerSectionAction's query plus sDate added after TokenID as Fecha. Here the date comes
     * last, instead of in the middle of the query as in the other date methods.
     */
    @Override
    public String getServerSectionDateAction(String action, String idClub, String keyParMember, String idMember, String idSection, String appVersion, String device, String userType, String tokenId, String sDate) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idSection", idSection);
        urlVariables.put("keyParMember", keyParMember);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("userType", userType);
        urlVariables.put("tokenId", tokenId);
        urlVariables.put("sDate", sDate);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDSeccion={idSection}&{keyParMember}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={userType}&TokenID={tokenId}&Fecha={sDate}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * idReservation goes out as IDReservaGeneral, followed by IDSocio.
     */
    @Override
    public String validatePayReservation(String action, String idClub, String idReservation, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idReservation", idReservation);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDReservaGeneral={idReservation}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * The caller-named member pair comes first, then Fecha and then IDServicio. date comes before
     * idService in both the signature and the query, the reverse of getServerServiceDateAction.
     */
    @Override
    public String getServerDateReservationValidateAction(String action, String idClub, String keyIdUser, String idMember, String date, String idService, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("date", date);
        urlVariables.put("idService", idService);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&{keyIdUser}={idMember}&Fecha={date}&IDServicio={idService}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends Fecha right after action and before IDClub. Apart from the club and the trailing
     * fields, the date is the only parameter.
     */
    @Override
    public String getDeliveryHoursAction(String action, String date, String idClub, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("date", date);
        urlVariables.put("idClub", idClub);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&Fecha={date}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * password goes out as Clave, with a capital C, unlike loginApp's clave. The member pair is
     * named by typeMember: typeMember "IDSocio" with idMember "7" expands to "&IDSocio=7&".
     */
    @Override
    public String schoolValidatePwd(String action, String password, String typeMember, String idMember, String idClub, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("password", password);
        urlVariables.put("typeMember", typeMember);
        urlVariables.put("idMember", idMember);
        urlVariables.put("idClub", idClub);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&Clave={password}&{typeMember}={idMember}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends idAuth as IDAutorizacionSalida, then IDSocio, both before IDClub. No password is sent.
     */
    @Override
    public String schoolDeletePwd(String action, String idAuth, String idMember, String idClub, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idAuth", idAuth);
        urlVariables.put("idMember", idMember);
        urlVariables.put("idClub", idClub);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDAutorizacionSalida={idAuth}&IDSocio={idMember}&IDClub={idClub}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends IDModulo, then IDSocio; getSubmodules sends the same module key without the member.
     */
    @Override
    public String getModuleMemberInfo(String action, String idClub, String idModule, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idModule", idModule);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDModulo={idModule}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends both a member (IDSocio) and a user (IDUsuario) before IDReserva. appType fills
     * TipoApp, and the map key must stay spelled appType to match its placeholder.
     */
    @Override
    public String getServerEmployeeMemberActionIdReservation(String action, String idClub, String idMember, String idUser, String idReservation, String appVersion, String device, String appType, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idMember", idMember);
        urlVariables.put("idUser", idUser);
        urlVariables.put("idReservation", idReservation);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("appType", appType);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDUsuario={idUser}&IDReserva={idReservation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={appType}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends idMember as IDSocio, then idReservation as IDReserva.
     * getServerServiceAssociateReservationsAction builds the same URL from the same arguments, so
     * only the action value passed in tells the two requests apart.
     */
    @Override
    public String getServerMemberActionIdReservation(String action, String idClub, String idMember, String idReservation, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idMember", idMember);
        urlVariables.put("idReservation", idReservation);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDReserva={idReservation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Its template and map are identical to getServerMemberActionIdReservation's; the request
     * differs only through the action argument.
     */
    @Override
    public String getServerServiceAssociateReservationsAction(String action, String idClub, String idMember, String idReservation, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idMember", idMember);
        urlVariables.put("idReservation", idReservation);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDReserva={idReservation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends filter as Tag, idCategory as IDCategoria and benefitId as IDBeneficio, then a member
     * pair whose name comes from typeMember. Example: typeMember "IDSocio", idMember "7" give
     * "&IDSocio=7&" after IDBeneficio.
     */
    @Override
    public String getBenefit(String action, String idClub, String filter, String idCategory, String benefitId, String typeMember, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("filter", filter);
        urlVariables.put("idCategory", idCategory);
        urlVariables.put("benefitId", benefitId);
        urlVariables.put("typeMember", typeMember);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&Tag={filter}&IDCategoria={idCategory}&IDBeneficio={benefitId}&{typeMember}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Same shape as getBenefit, but classifiedId goes out as IDClasificado and the member uses the
     * fixed name IDSocio instead of a caller-chosen one.
     */
    @Override
    public String getClassified(String action, String idClub, String filter, String idCategory, String classifiedId, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("filter", filter);
        urlVariables.put("idCategory", idCategory);
        urlVariables.put("classifiedId", classifiedId);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&Tag={filter}&IDCategoria={idCategory}&IDClasificado={classifiedId}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * getServerServiceDateTurnsAction's query without IDElemento and the member pair: IDServicio,
     * Fecha, NumeroTurnos, IDTipoReserva.
     */
    @Override
    public String getHourWithoutElementAction(String action, String idClub, String idService, String date, String turnsNum, String typeTurn, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idService", idService);
        urlVariables.put("date", date);
        urlVariables.put("turnsNum", turnsNum);
        urlVariables.put("typeTurn", typeTurn);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&NumeroTurnos={turnsNum}&IDTipoReserva={typeTurn}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends service and date, then idCourseGolf as IDCampo.
     */
    @Override
    public String getGolfElements(String action, String idClub, String idService, String date, String idCourseGolf, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idService", idService);
        urlVariables.put("date", date);
        urlVariables.put("idCourseGolf", idCourseGolf);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&Fecha={date}&IDCampo={idCourseGolf}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends Tag and IDCategoria, then objId as IDObjetoPerdido, then the member pair named by
     * keyIdUser.
     */
    @Override
    public String getMissingObj(String action, String idClub, String filter, String idCategory, String objId, String keyIdUser, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("filter", filter);
        urlVariables.put("idCategory", idCategory);
        urlVariables.put("objId", objId);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&Tag={filter}&IDCategoria={idCategory}&IDObjetoPerdido={objId}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * getMissingObj's query without an object id: Tag, IDCategoria, then the caller-named member
     * pair.
     */
    @Override
    public String getFaqQuestion(String action, String idClub, String filter, String idCategory, String keyIdUser, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("filter", filter);
        urlVariables.put("idCategory", idCategory);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&Tag={filter}&IDCategoria={idCategory}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Takes the same arguments as cancelAutorizationAction, but here idInvitation goes out as
     * IDInvitacion.
     */
    @Override
    public String cancelGuestInvitationAction(String action, String idClub, String idMember, String idInvitation, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idMember", idMember);
        urlVariables.put("idInvitation", idInvitation);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDSocio={idMember}&IDInvitacion={idInvitation}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Twelve String arguments: reservation as IDReserva, idExternalGuest as
     * IDReservaHotelInvitado, idMemberGuest as IDSocioInvitado and typeGuest as TipoInvitado, then
     * IDClub and the caller-named member pair. Both guest ids are always part of the template, so
     * a caller with only one of them still has to supply the other argument.
     */
    @Override
    public String removeHotelGuest(String action, String idReservation, String idExternalGuest, String idMemberGuest, String typeGuest, String idClub, String keyIdUser, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idReservation", idReservation);
        urlVariables.put("idExternalGuest", idExternalGuest);
        urlVariables.put("idMemberGuest", idMemberGuest);
        urlVariables.put("typeGuest", typeGuest);
        urlVariables.put("idClub", idClub);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDReserva={idReservation}&IDReservaHotelInvitado={idExternalGuest}&IDSocioInvitado={idMemberGuest}&TipoInvitado={typeGuest}&IDClub={idClub}&{keyIdUser}={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * idEvent goes out as IDEventoRegistro, then IDSocio.
     */
    @Override
    public String validatePayEvent(String action, String idClub, String idEvent, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idEvent", idEvent);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDEventoRegistro={idEvent}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * idReservation goes out as IDReserva here, while validatePayReservation sends the same
     * argument as IDReservaGeneral.
     */
    @Override
    public String validatePayHotel(String action, String idClub, String idReservation, String idMember, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idReservation", idReservation);
        urlVariables.put("idMember", idMember);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDReserva={idReservation}&IDSocio={idMember}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Sends IDServicio, then elementId as IDElemento, then the member pair and finally Fecha. The
     * signature also puts date after the member, unlike getServerDateServiceAction, which puts it
     * first.
     */
    @Override
    public String getHourElementAction(String action, String idClub, String idService, String elementId, String keyIdUser, String idMember, String date, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idService", idService);
        urlVariables.put("elementId", elementId);
        urlVariables.put("keyIdUser", keyIdUser);
        urlVariables.put("idMember", idMember);
        urlVariables.put("date", date);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDServicio={idService}&IDElemento={elementId}&{keyIdUser}={idMember}&Fecha={date}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * idDirectory goes out as IDDirectorio.
     */
    @Override
    public String getContactComments(String action, String idClub, String idDirectory, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idDirectory", idDirectory);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDDirectorio={idDirectory}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

    /**
     * Takes the same arguments as getContactComments, but idDirectory goes out as
     * IDDirectorioSocio, so the two methods cannot be swapped for one another.
     */
    @Override
    public String getContactMemberComments(String action, String idClub, String idDirectory, String appVersion, String device, String typeApp, String tokenId) {
        HashMap<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("action", action);
        urlVariables.put("idClub", idClub);
        urlVariables.put("idDirectory", idDirectory);
        urlVariables.put("appVersion", appVersion);
        urlVariables.put("device", device);
        urlVariables.put("typeApp", typeApp);
        urlVariables.put("tokenId", tokenId);
        HttpHeaders httpHeaders = new HttpHeaders();
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));
        HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);
        return restTemplate.exchange(rootUrl.concat("?action={action}&IDClub={idClub}&IDDirectorioSocio={idDirectory}&AppVersion={appVersion}&Dispositivo={device}&TipoApp={typeApp}&TokenID={tokenId}"), HttpMethod.GET, requestEntity, String.class, urlVariables).getBody();
    }

}
