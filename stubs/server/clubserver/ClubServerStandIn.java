package clubserver;

// A stand-in of the club maker's server (the ".../services/club.php" endpoint the app talks to),
// which can't be had. It answers the app's actions from an in-memory store loaded from one seed
// file (stubs/server/club-seed.json), so tests can run the app's client against a working server.
// Plain JDK HTTP on 127.0.0.1 at a free port; every answer is {"success", "message", "response"}.

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class ClubServerStandIn {

	/** The seed file, relative to the project dir; the system property club.seed overrides it. */
	public static final String SEED = "stubs/server/club-seed.json";
	/** The only action answered without a token. */
	private static final String TOKEN_ACTION = "get_token";

	private static final ObjectMapper JSON = new ObjectMapper();
	private static final SecureRandom RANDOM = new SecureRandom();

	/** One request: its parameters, first value per key. */
	public record Request(Map<String, String> params) {
		/** The parameter's value, or "" when absent. */
		public String get(String key) {
			String value = params.get(key);
			return value == null ? "" : value;
		}
	}

	/** One answer: the envelope the app parses (wrappers/ClubServerResponse). */
	public record Answer(boolean success, String message, JsonNode response) {
	}

	private final Map<String, List<ObjectNode>> tables = new LinkedHashMap<>();
	private final Map<String, Function<Request, Answer>> actions = new LinkedHashMap<>();
	private HttpServer server;

	private ClubServerStandIn() {
		// The actions table: action name (the app's strings.xml value) -> handling. One row per action.
		actions.put(TOKEN_ACTION, this::token);
		actions.put("get_labels", r -> list(without(clubRows("labels", r), "IDClub"), "El club no tiene etiquetas"));
		actions.put("splash", this::splash);
		actions.put("login", this::login);
		actions.put("recover_password", r -> recover(r, "Socio"));
		actions.put("recover_employee_password", r -> recover(r, "Empleado"));
		actions.put("close_session", this::closeSession);
		actions.put("get_notifications", r -> userRows("notifications", r));
		actions.put("change_password", r -> changePassword(r, "Clave", "CambioClave"));
		actions.put("change_employee_password", r -> changePassword(r, "Clave", "CambioClave"));
		actions.put("change_second_password", r -> changePassword(r, "SegundaClave", "CambioSegundaClave"));
		actions.put("get_news_config", r -> list(clubRows("news_config", r), "El club no tiene configuración de noticias"));
		actions.put("get_content_section", r -> sections(r, "Noticia"));
		actions.put("get_gallery_section", r -> sections(r, "Galeria"));
		actions.put("news", r -> sectionItems(r, "news", "IDSeccion", "Noticia", "Socio"));
		actions.put("news_employee", r -> sectionItems(r, "news", "IDSeccion", "Noticia", "Empleado"));
		actions.put("galleries", r -> sectionItems(r, "galleries", "IDSeccionGaleria", "Galeria", "Socio"));
		actions.put("galleries_employee", r -> sectionItems(r, "galleries", "IDSeccionGaleria", "Galeria", "Empleado"));
		actions.put("type_documents", r -> documentTypes(r, "0", "Socio"));
		actions.put("type_documents_1", r -> documentTypes(r, "1", "Socio"));
		actions.put("type_documents_2", r -> documentTypes(r, "2", "Socio"));
		actions.put("type_documents_employee", r -> documentTypes(r, "0", "Empleado"));
		actions.put("type_documents_employee_1", r -> documentTypes(r, "1", "Empleado"));
		actions.put("type_documents_employee_2", r -> documentTypes(r, "2", "Empleado"));
		actions.put("get_personal_documents", r -> userRows("personal_documents", r));
		actions.put("get_events_section", r -> sections(r, "Evento"));
		actions.put("events", r -> events(r, "Socio"));
		actions.put("events_employee", r -> events(r, "Empleado"));
		actions.put("set_event", this::signUpToEvent);
		actions.put("get_my_events", this::myEvents);
		actions.put("remove_event_suscribe", this::removeEventSignUp);
	}

	// ---------------------------------------------------------------- API for tests

	/** Loads a fresh copy of the seed and starts serving. */
	public static ClubServerStandIn start() {
		ClubServerStandIn s = new ClubServerStandIn();
		try {
			s.load(new File(System.getProperty("club.seed", SEED)));
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		s.server.createContext("/services/club.php", s::handle);
		s.server.start();
		return s;
	}

	/** The full endpoint URL, e.g. http://127.0.0.1:PORT/services/club.php */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/services/club.php";
	}

	public void stop() {
		server.stop(0);
	}

	/** The live rows of a store table (created empty when unknown), for assertions. */
	public synchronized List<ObjectNode> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	// ---------------------------------------------------------------- actions

	/** Sign-in service stand-in: the app's credentials give a fresh token with its life in seconds. */
	private Answer token(Request r) {
		ObjectNode app = table("app").get(0);
		if (!app.path("Usuario").asText().equals(r.get("Usuario")) || !app.path("Clave").asText().equals(r.get("Clave")))
			return fail("Usuario o clave de la aplicación incorrectos");
		byte[] bytes = new byte[16];
		RANDOM.nextBytes(bytes);
		String token = HexFormat.of().formatHex(bytes);
		int seconds = app.path("SegundosToken").asInt(3600);
		table("tokens").add(JSON.createObjectNode().put("TokenID", token)
				.put("Vence", System.currentTimeMillis() + seconds * 1000L));
		ObjectNode answer = JSON.createObjectNode().put("Token", token).put("TiempoExpiracion", String.valueOf(seconds));
		return ok("Token generado", JSON.createArrayNode().add(answer));
	}

	/** The club's system parameters: its one ClubInformation record (with modules, splashes, geo...). */
	private Answer splash(Request r) {
		if (!userId(r).isEmpty() && user(r) == null)
			return fail("Usuario no encontrado");
		return list(clubRows("club", r), "Club no encontrado");
	}

	/** email + clave against the club's members and employees; answers the member without its password. */
	private Answer login(Request r) {
		ObjectNode member = null;
		for (ObjectNode m : clubRows("members", r))
			if (m.path("email").asText().equalsIgnoreCase(r.get("email")))
				member = m;
		if (member == null || !member.path("Clave").asText().equals(r.get("clave")))
			return fail("Usuario o clave incorrectos");
		ObjectNode session = JSON.createObjectNode();
		String key = member.has("IDSocio") ? "IDSocio" : "IDUsuario";
		session.put(key, member.path(key).asText()).put("TokenID", r.get("TokenID")).put("Dispositivo", r.get("Dispositivo"));
		table("sessions").add(session);
		return ok("Bienvenido", without(List.of(member), "Clave").get(0));
	}

	/** Password recovery of a member ("Socio") or an employee ("Empleado") by email: records the mail sent. */
	private Answer recover(Request r, String userType) {
		String email = r.get("email");
		for (ObjectNode m : rows("members", "IDClub", r.get("IDClub"), "TipoUsuario", userType))
			if (!email.isEmpty() && m.path("email").asText().equalsIgnoreCase(email)) {
				String to = m.path("email").asText();
				table("mails").add(JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("Para", to)
						.put("Asunto", "Recuperación de clave"));
				return ok("Enviamos las instrucciones para recuperar tu clave al correo " + to, null);
			}
		return fail("No encontramos un " + userType.toLowerCase() + " registrado con el correo " + email);
	}

	/** Closes the user's open sessions (the sessions table that login fills). */
	private Answer closeSession(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String key = userKey(r);
		table("sessions").removeIf(s -> s.path(key).asText().equals(r.get(key)));
		return ok("Sesión cerrada", null);
	}

	/**
	 * Password change of the user the request names: the new one arrives as Clave and becomes the stored
	 * password (key) the next login checks; the flag asking for the change (flag) goes back to "N". A first
	 * and second change sent together carry the second one as SegundaClave.
	 */
	private Answer changePassword(Request r, String key, String flag) {
		ObjectNode user = user(r);
		if (user == null)
			return fail("Usuario no encontrado");
		if (r.get("Clave").isEmpty())
			return fail("La clave nueva no puede estar vacía");
		user.put(key, r.get("Clave")).put(flag, "N");
		if (!r.get("SegundaClave").isEmpty())
			user.put("SegundaClave", r.get("SegundaClave")).put("CambioSegundaClave", "N");
		return ok("Tu clave fue cambiada", null);
	}

	/** Rows of a table that belong to the club and to the user the request names. */
	private Answer userRows(String table, Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String key = userKey(r);
		return ok("", array(rows(table, "IDClub", r.get("IDClub"), key, r.get(key))));
	}

	/**
	 * The club's document types (each with its documents) of one document list (Grupo 0, 1, 2: the app's
	 * three document modules) for members or employees (Para), asked by a user of that kind.
	 */
	private Answer documentTypes(Request r, String group, String userType) {
		ObjectNode user = user(r);
		if (user == null || !user.path("TipoUsuario").asText().equals(userType))
			return fail("Usuario no encontrado");
		return ok("", array(without(rows("document_types", "IDClub", r.get("IDClub"), "Grupo", group, "Para", userType),
				"IDClub", "Grupo", "Para")));
	}

	/** The club's sections of one content type (Tipo: Noticia, Galeria...); a named user must exist. */
	private Answer sections(Request r, String type) {
		if (!userId(r).isEmpty() && user(r) == null)
			return fail("Usuario no encontrado");
		return ok("", array(rows("sections", "IDClub", r.get("IDClub"), "Tipo", type)));
	}

	/**
	 * The club's items (news, galleries) for members or employees (Para) of the section the request
	 * names (IDSeccion), which the items keep under sectionKey; every section's items when it names
	 * none. An unknown section fails.
	 */
	private Answer sectionItems(Request r, String table, String sectionKey, String type, String para) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String section = r.get("IDSeccion");
		if (section.isEmpty())
			return ok("", array(rows(table, "IDClub", r.get("IDClub"), "Para", para)));
		if (rows("sections", "IDClub", r.get("IDClub"), "IDSeccion", section, "Tipo", type).isEmpty())
			return fail("Sección no encontrada");
		return ok("", array(rows(table, "IDClub", r.get("IDClub"), "Para", para, sectionKey, section)));
	}

	/**
	 * The club's events for members or employees (Para) of the section asked (IDSeccion; all when none),
	 * held on the day asked (Fecha, from the event's Fecha to its FechaFinEvento; every day when none).
	 */
	private Answer events(Request r, String para) {
		Answer answer = sectionItems(r, "events", "IDSeccionEvento", "Evento", para);
		String day = r.get("Fecha");
		if (!answer.success() || day.isEmpty())
			return answer;
		ArrayNode held = JSON.createArrayNode();
		for (JsonNode event : answer.response()) {
			String from = event.path("Fecha").asText(), to = event.path("FechaFinEvento").asText();
			if (from.compareTo(day) <= 0 && (to.isEmpty() ? from : to).compareTo(day) >= 0)
				held.add(event);
		}
		return ok("", held);
	}

	/**
	 * Signs the member (IDSocio, or the beneficiary IDSocioBeneficiario) up to an event that takes sign-ups,
	 * with the form's answers (ValoresFormulario: [{IDCampoFormularioEvento, Valor}]; the app sends an
	 * unanswered field as "null"); a required field left empty is refused. The sign-up is stored in
	 * event_registrations; the answer carries its id and, for events paid on sign-up, the value to pay.
	 */
	private Answer signUpToEvent(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = rows("events", "IDClub", r.get("IDClub"), "IDEvento", r.get("IDEvento"));
		if (found.isEmpty() || !found.get(0).path("InscripcionApp").asText().equalsIgnoreCase("S"))
			return fail("El evento no recibe inscripciones");
		ObjectNode event = found.get(0);
		Map<String, String> answers = new LinkedHashMap<>();
		try {
			for (JsonNode value : JSON.readTree(r.get("ValoresFormulario")))
				answers.put(value.path("IDCampoFormularioEvento").asText(), value.path("Valor").asText().replaceAll("^null$", ""));
		} catch (IOException | RuntimeException e) {
			return fail("Formulario inválido");
		}
		ArrayNode data = JSON.createArrayNode();
		for (JsonNode field : event.path("CampoFormulario")) {
			if (field.path("TipoCampo").asText().equalsIgnoreCase("TITULO"))
				continue;
			String value = answers.getOrDefault(field.path("IDCampoFormularioEvento").asText(), "");
			if (value.isEmpty() && field.path("Obligatorio").asText().equalsIgnoreCase("S"))
				return fail("Completa el campo " + field.path("EtiquetaCampo").asText());
			data.addObject().put("Campo", field.path("EtiquetaCampo").asText()).put("Valor", value);
		}
		boolean paid = event.path("PagoReserva").asText().equalsIgnoreCase("S");
		String id = String.valueOf(1 + table("event_registrations").stream()
				.mapToInt(s -> s.path("IDEventoRegistro").asInt()).max().orElse(5000));
		ObjectNode signUp = JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDSocio", r.get("IDSocio"))
				.put("IDSocioBeneficiario", r.get("IDSocioBeneficiario")).put("IDEventoRegistro", id)
				.put("IDEvento", event.path("IDEvento").asText()).put("Evento", event.path("Titular").asText())
				.put("PagadaOnline", "N").put("FechaTransaccion", java.time.LocalDate.now().toString())
				.put("MensajeTransaccion", paid ? "Pago pendiente" : "Inscripción sin pago")
				.put("QR", "https://img.clubcampestre.example/eventos/qr/" + id + ".png");
		signUp.set("Datos", data);
		table("event_registrations").add(signUp);
		ObjectNode answer = JSON.createObjectNode().put("IDEventoRegistro", id);
		if (paid) {
			answer.put("ValorReserva", Double.parseDouble("0" + event.path("Valor").asText().replaceAll("[^0-9]", "")));
			answer.putArray("ParametrosPost").addObject().put("Llave", "referencia").put("Valor", "EV-" + id);
		}
		return ok(paid ? "Inscripción registrada; falta el pago" : "Tu inscripción fue registrada", answer);
	}

	/**
	 * The member's sign-ups. The app keeps a sign-up's id under IDEvento (wrappers/events/ClubMyEvent) and
	 * sends it back as IDEventoRegistro to cancel it, so the answer carries the sign-up's id there.
	 */
	private Answer myEvents(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		ArrayNode out = JSON.createArrayNode();
		for (ObjectNode signUp : rows("event_registrations", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio")))
			out.add(signUp.deepCopy().put("IDEvento", signUp.path("IDEventoRegistro").asText()));
		return ok("", out);
	}

	/** Cancels the member's sign-up IDEventoRegistro. */
	private Answer removeEventSignUp(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		boolean removed = table("event_registrations").removeIf(s -> s.path("IDClub").asText().equals(r.get("IDClub"))
				&& s.path("IDSocio").asText().equals(r.get("IDSocio"))
				&& s.path("IDEventoRegistro").asText().equals(r.get("IDEventoRegistro")));
		return removed ? ok("Tu inscripción fue cancelada", null) : fail("Inscripción no encontrada");
	}

	// ---------------------------------------------------------------- helpers

	/** The user-key param the request carries: IDSocio (members) or IDUsuario (employees). */
	private static String userKey(Request r) {
		return r.get("IDSocio").isEmpty() && !r.get("IDUsuario").isEmpty() ? "IDUsuario" : "IDSocio";
	}

	private static String userId(Request r) {
		return r.get(userKey(r));
	}

	/** The member or employee of the club whose id (IDSocio or IDUsuario) the request names, or null. */
	private ObjectNode user(Request r) {
		String id = userId(r);
		for (ObjectNode m : clubRows("members", r))
			if (!id.isEmpty() && (m.path("IDSocio").asText().equals(id) || m.path("IDUsuario").asText().equals(id)))
				return m;
		return null;
	}

	private List<ObjectNode> clubRows(String table, Request r) {
		return rows(table, "IDClub", r.get("IDClub"));
	}

	/** The rows of a table whose keys hold the given values (pairs: key, value; compared as text). */
	private List<ObjectNode> rows(String table, String... keyValues) {
		List<ObjectNode> out = new ArrayList<>();
		next:
		for (ObjectNode row : table(table)) {
			for (int i = 0; i < keyValues.length; i += 2)
				if (!row.path(keyValues[i]).asText().equals(keyValues[i + 1]))
					continue next;
			out.add(row);
		}
		return out;
	}

	/** Copies of the rows without the given keys. */
	private static List<ObjectNode> without(List<ObjectNode> rows, String... keys) {
		List<ObjectNode> out = new ArrayList<>();
		for (ObjectNode row : rows)
			out.add(row.deepCopy().without(List.of(keys)));
		return out;
	}

	private static ArrayNode array(List<ObjectNode> rows) {
		ArrayNode out = JSON.createArrayNode();
		rows.forEach(row -> out.add(row.deepCopy()));
		return out;
	}

	/** The rows as a list, or a failure with the message when there are none. */
	private static Answer list(List<ObjectNode> rows, String messageIfNone) {
		return rows.isEmpty() ? fail(messageIfNone) : ok("", array(rows));
	}

	private static Answer ok(String message, JsonNode response) {
		return new Answer(true, message, response);
	}

	private static Answer fail(String message) {
		return new Answer(false, message, null);
	}

	private synchronized Answer answer(Request r) {
		String action = r.get("action");
		Function<Request, Answer> handling = actions.get(action);
		if (handling == null)
			return fail("Acción desconocida: " + action);
		if (!action.equals(TOKEN_ACTION) && !validToken(r.get("TokenID")))
			return fail("Token inválido o vencido");
		return handling.apply(r);
	}

	private boolean validToken(String token) {
		return !token.isEmpty() && !rows("tokens", "TokenID", token).stream()
				.filter(t -> t.path("Vence").asLong() > System.currentTimeMillis()).toList().isEmpty();
	}

	private void load(File seed) throws IOException {
		JsonNode root = JSON.readTree(seed);
		for (Iterator<Map.Entry<String, JsonNode>> it = root.fields(); it.hasNext(); ) {
			Map.Entry<String, JsonNode> table = it.next();
			List<ObjectNode> rows = new ArrayList<>();
			JsonNode value = table.getValue();
			if (value.isObject())
				rows.add((ObjectNode) value);
			else
				value.forEach(row -> rows.add((ObjectNode) row));
			tables.put(table.getKey(), rows);
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		ObjectNode body = JSON.createObjectNode();
		try {
			Map<String, String> params = new LinkedHashMap<>();
			// In the query string a '+' is itself (the client's URI templates encode spaces as %20);
			// in a form body it is a space.
			parse(exchange.getRequestURI().getRawQuery(), true, params);
			if ("POST".equalsIgnoreCase(exchange.getRequestMethod()))
				parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), false, params);
			Answer answer = answer(new Request(params));
			body.put("success", answer.success()).put("message", answer.message()).set("response", answer.response());
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			body.put("success", false).put("message", "Error del servidor: " + e).putNull("response");
		}
		byte[] out = JSON.writeValueAsBytes(body);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static void parse(String encoded, boolean query, Map<String, String> params) {
		if (encoded == null || encoded.isEmpty())
			return;
		for (String pair : encoded.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq), query);
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1), query);
			params.putIfAbsent(key, value);
		}
	}

	private static String decode(String s, boolean query) {
		return URLDecoder.decode(query ? s.replace("+", "%2B") : s, StandardCharsets.UTF_8);
	}
}
