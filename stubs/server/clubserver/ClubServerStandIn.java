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
		actions.put("set_read_notification", this::readNotifications);
		actions.put("get_ads", r -> user(r) == null ? fail("Usuario no encontrado") : ok("", array(without(clubRows("ads", r), "IDClub"))));
		actions.put("set_push_token", this::pushToken);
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
		actions.put("get_submodules", r -> list(without(rows("submodules", "IDClub", r.get("IDClub"), "IDModulo", r.get("IDModulo")), "IDClub"),
				"El módulo no tiene submódulos"));
		actions.put("web_module", r -> user(r) == null ? fail("Usuario no encontrado")
				: list(without(rows("web_modules", "IDClub", r.get("IDClub"), "IDModulo", r.get("IDModulo")), "IDClub"), "Módulo no encontrado"));
		// reservations: the services, their dates, elements and hours, turns, reservations
		actions.put("services", this::reservationServices);
		actions.put("elements_service", this::serviceElements);
		actions.put("dates_service", this::serviceDates);
		actions.put("elements_hour_service", this::elementHours);
		actions.put("hours_service", r -> serviceHours(r, false));
		actions.put("hours_without_element_service", r -> serviceHours(r, true));
		actions.put("hours_elements_service", this::hourElements);
		actions.put("date_elements_service", this::dateElements);
		actions.put("set_turn", r -> takeTurn(randomElement(r)));
		actions.put("release_turn", r -> releaseTurn(randomElement(r)));
		actions.put("associated_reservations", this::associatedReservations);
		actions.put("set_general_reservation", r -> reserve(randomElement(r)));
		actions.put("beneficiaries", this::beneficiaries);
		actions.put("get_modes", this::elementModes);
		actions.put("golf_courses_service", this::golfCourses);
		actions.put("golf_elements_tee", this::golfTeeTimes);
		actions.put("set_golf_reservation", this::golfReserve);
		actions.put("member_reservations", this::memberReservations);
		actions.put("member_in_group_reservations", this::groupReservations);
		actions.put("remove_reservation", this::removeReservation);
		actions.put("set_waiting_list", this::joinWaitingList);
		actions.put("members", this::searchMembers);
		// the member's reservations: leaving a group, guests, assistants, joining a group, favorite members
		actions.put("remove_reservation_guest", this::leaveGroup);
		actions.put("edit_guest_reservation", this::editGuests);
		actions.put("can_be_user_added_in_group", this::canBeAdded);
		actions.put("get_assistants", this::serviceAssistants);
		actions.put("edit_assistant_reservation", this::editAssistants);
		actions.put("set_add_group_reservation", this::joinGroup);
		actions.put("add_member_favorite", this::memberFavorites);
		// the member's previous guests: inviting one again for an entry date, taking one off, its visits
		actions.put("previous_guest_member", this::previousGuests);
		actions.put("set_guest_member", this::inviteGuest);
		actions.put("remove_guest_member", this::removePreviousGuest);
		actions.put("get_guest_v1_history", this::guestVisits);
		// classifieds, exchanges, benefits, job offers (issue 22)
		actions.put("config_classifieds", r -> user(r) == null ? fail("Usuario no encontrado") : list(without(clubRows("classified_config", r), "IDClub"), "El club no tiene configuración de clasificados"));
		actions.put("get_classifieds_categories", r -> ok("", array(without(clubRows("classified_categories", r), "IDClub"))));
		actions.put("get_classifieds", this::classifieds);
		actions.put("set_classified", r -> saveClassified(r, false));
		actions.put("set_edit_classified", r -> saveClassified(r, true));
		actions.put("set_classified_question", this::askClassified);
		actions.put("get_classified_questions", r -> ok("", array(without(rows("classified_questions", "IDClub", r.get("IDClub"), "IDClasificado", r.get("IDClasificado")), "IDClub", "IDSocio"))));
		actions.put("exchanges_clubes", r -> ok("", array(without(clubRows("exchange_clubs", r), "IDClub"))));
		actions.put("exchanges_member", r -> userRows("exchanges", r));
		actions.put("set_exchanges", this::askExchange);
		actions.put("get_category_benefits", r -> user(r) == null ? fail("Usuario no encontrado") : ok("", array(without(clubRows("benefit_categories", r), "IDClub"))));
		actions.put("get_benefits", this::benefits);
		actions.put("get_benefits_member", this::benefitPreferences);
		actions.put("set_benefits_member", this::saveBenefitPreferences);
		actions.put("get_job_config", r -> user(r) == null ? fail("Usuario no encontrado") : list(without(clubRows("job_config", r), "IDClub"), "El club no tiene configuración de ofertas"));
		actions.put("get_jobs", this::jobs);
		actions.put("set_job", r -> saveJob(r, false));
		actions.put("update_job", r -> saveJob(r, true));
		actions.put("set_apply_job", this::applyToJob);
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

	/** Marks the user's notifications IDLogNotificacion (ids separated by commas) as read; an unknown one fails. */
	private Answer readNotifications(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String key = userKey(r);
		List<ObjectNode> read = new ArrayList<>();
		for (String id : r.get("IDLogNotificacion").split(",")) {
			List<ObjectNode> found = rows("notifications", "IDClub", r.get("IDClub"), key, r.get(key), "IDLogNotificacion", id.trim());
			if (found.isEmpty())
				return fail("Notificación no encontrada: " + id);
			read.addAll(found);
		}
		read.forEach(n -> n.put("Leido", "S"));
		return ok("Notificación leída", null);
	}

	/** Registers the user's push token (TokenDispositivo) for the device (Dispositivo), replacing the one it had. */
	private Answer pushToken(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		if (r.get("TokenDispositivo").isEmpty())
			return fail("Falta el token del dispositivo");
		String key = userKey(r);
		table("push_tokens").removeIf(t -> t.path("IDClub").asText().equals(r.get("IDClub"))
				&& t.path(key).asText().equals(r.get(key)) && t.path("Dispositivo").asText().equals(r.get("Dispositivo")));
		table("push_tokens").add(JSON.createObjectNode().put("IDClub", r.get("IDClub")).put(key, r.get(key))
				.put("Dispositivo", r.get("Dispositivo")).put("TokenDispositivo", r.get("TokenDispositivo")));
		return ok("Token registrado", null);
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
		List<ObjectNode> types = rows("document_types", "IDClub", r.get("IDClub"), "Grupo", group, "Para", userType);
		// Asked from a files submodule (IDSubmodule): only the types that submodule shows.
		if (!r.get("IDSubmodule").isEmpty()) {
			List<String> shown = submoduleFileTypes(r);
			if (shown == null)
				return fail("Submódulo no encontrado");
			types.removeIf(type -> !shown.contains(type.path("IDTipoArchivo").asText()));
		}
		return ok("", array(without(types, "IDClub", "Grupo", "Para")));
	}

	/** The document types (IDTipoArchivo) the club's files submodule IDSubmodule shows; null when there is none. */
	private List<String> submoduleFileTypes(Request r) {
		for (ObjectNode module : clubRows("submodules", r))
			for (JsonNode files : module.path("Archivos"))
				if (files.path("IDModulo").asText().equals(r.get("IDSubmodule"))) {
					List<String> types = new ArrayList<>();
					files.path("TipoArchivo").forEach(type -> types.add(type.path("IDTipoArchivo").asText()));
					return types;
				}
		return null;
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

	// ---------------------------------------------------------------- reservations
	// A service (reservation_services) is booked by element (reservation_elements), date and hour: its
	// dates open DiasAnticipacion days after today (in the service's GMT) for DiasMaximoReserva days, at
	// the hours of its stand-in key "Horas". A slot is taken by a stored reservation (reservations) or by
	// a turn another member holds while confirming (reservation_turns); the member the request names
	// (IDSocio) is the one who holds turns and reservations.

	private ObjectNode reservationService(Request r) {
		for (ObjectNode s : clubRows("reservation_services", r))
			if (s.path("IDServicio").asText().equals(r.get("IDServicio")))
				return s;
		return null;
	}

	private List<ObjectNode> serviceElementRows(Request r) {
		return rows("reservation_elements", "IDClub", r.get("IDClub"), "IDServicio", r.get("IDServicio"));
	}

	private ObjectNode serviceElement(Request r) {
		for (ObjectNode e : serviceElementRows(r))
			if (e.path("IDElemento").asText().equals(r.get("IDElemento")))
				return e;
		return null;
	}

	private static List<String> serviceHourList(ObjectNode service) {
		List<String> hours = new ArrayList<>();
		service.path("Horas").forEach(h -> hours.add(h.asText()));
		return hours;
	}

	/** The open dates of a service, e.g. today and the next two days for 0 days ahead and 3 days. */
	private static List<String> openDates(ObjectNode service) {
		String gmt = service.path("GMT").asText().trim();
		java.time.ZoneId zone = gmt.isEmpty() ? java.time.ZoneId.systemDefault()
				: java.time.ZoneOffset.of(gmt.matches("\\d.*") ? "+" + gmt : gmt);
		java.time.LocalDate day = java.time.LocalDate.now(zone).plusDays(service.path("DiasAnticipacion").asInt(0));
		List<String> dates = new ArrayList<>();
		for (int i = 0; i < service.path("DiasMaximoReserva").asInt(1); i++)
			dates.add(day.plusDays(i).toString());
		return dates;
	}

	/** The reservation or another member's turn on the slot, or null when it is free for the member. */
	private ObjectNode slotTaken(Request r, String element, String date, String hour) {
		// Golf slots are also told apart by their tee (Tee; empty for the other services).
		String[] slot = {"IDClub", r.get("IDClub"), "IDServicio", r.get("IDServicio"), "IDElemento", element, "Fecha", date, "Hora", hour, "Tee", r.get("Tee")};
		for (ObjectNode reservation : rows("reservations", slot))
			return reservation;
		for (ObjectNode turn : rows("reservation_turns", slot))
			if (!turn.path("IDSocio").asText().equals(r.get("IDSocio")))
				return turn;
		return null;
	}

	/** An element at an hour as the app's slot records read it: free (Disponible) or who has it. */
	private ObjectNode slot(Request r, ObjectNode element, String date, String hour) {
		ObjectNode slot = JSON.createObjectNode();
		slot.put("IDElemento", element.path("IDElemento").asText()).put("Hora", hour)
				.put("NumeroInvitadoClub", element.path("NumeroInvitadoClub").asText("0"))
				.put("NumeroInvitadoExterno", element.path("NumeroInvitadoExterno").asText("0"));
		ObjectNode taken = slotTaken(r, element.path("IDElemento").asText(), date, hour);
		slot.put("Disponible", taken == null ? "S" : "N");
		if (taken != null)
			slot.put("Socio", taken.path("Socio").asText("Reserva en curso")).put("IDReserva", taken.path("IDReserva").asText())
					.put("IDSocio", taken.path("IDSocio").asText());
		return slot;
	}

	/** A failure when the request's service (and date, when given) is not open; else null. */
	private Answer closedSlot(Request r, ObjectNode service) {
		if (service == null)
			return fail("Servicio no encontrado");
		if (!r.get("Fecha").isEmpty() && !openDates(service).contains(r.get("Fecha")))
			return fail("La fecha " + r.get("Fecha") + " no está abierta para reservas");
		return null;
	}

	private static ArrayNode wrapped(String key, ArrayNode list) {
		ArrayNode out = JSON.createArrayNode();
		out.addObject().set(key, list);
		return out;
	}

	/** The club's reservation services, for a user of the club. */
	private Answer reservationServices(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		return list(without(clubRows("reservation_services", r), "IDClub", "Horas"), "El club no tiene servicios de reserva");
	}

	private Answer serviceElements(Request r) {
		if (reservationService(r) == null)
			return fail("Servicio no encontrado");
		return list(without(serviceElementRows(r), "IDClub", "IDServicio"), "El servicio no tiene elementos");
	}

	/** The service's open dates (or only the Fecha asked for), as the dates of a service record. */
	private Answer serviceDates(Request r) {
		ObjectNode service = reservationService(r);
		if (service == null)
			return fail("Servicio no encontrado");
		List<String> open = openDates(service);
		ArrayNode dates = JSON.createArrayNode();
		for (String date : r.get("Fecha").isEmpty() ? open : List.of(r.get("Fecha")))
			dates.addObject().put("Fecha", date).put("Disponible", open.contains(date) ? "S" : "N")
					.put("GMT", service.path("GMT").asText());
		ObjectNode answer = JSON.createObjectNode().put("IDServicio", r.get("IDServicio"));
		answer.set("Fechas", dates);
		return ok("", JSON.createArrayNode().add(answer));
	}

	/** One element's hours on the date. */
	private Answer elementHours(Request r) {
		ObjectNode service = reservationService(r);
		Answer closed = closedSlot(r, service);
		if (closed != null)
			return closed;
		ObjectNode element = serviceElement(r);
		if (element == null)
			return fail("Elemento no encontrado");
		ArrayNode hours = JSON.createArrayNode();
		for (String hour : serviceHourList(service))
			hours.add(slot(r, element, r.get("Fecha"), hour).without("IDElemento"));
		return ok("", wrapped("Horas", hours));
	}

	/** The service's hours on the date, free while any element is (as a plain or a wrapped list). */
	private Answer serviceHours(Request r, boolean wrapped) {
		ObjectNode service = reservationService(r);
		Answer closed = closedSlot(r, service);
		if (closed != null)
			return closed;
		ArrayNode hours = JSON.createArrayNode();
		for (String hour : serviceHourList(service)) {
			boolean free = false;
			for (ObjectNode element : serviceElementRows(r))
				free |= slotTaken(r, element.path("IDElemento").asText(), r.get("Fecha"), hour) == null;
			hours.addObject().put("Hora", hour).put("Disponible", free ? "S" : "N");
		}
		return ok("", wrapped ? wrapped("Horas", hours) : hours);
	}

	/** The service's elements at the date and hour. */
	private Answer hourElements(Request r) {
		ObjectNode service = reservationService(r);
		Answer closed = closedSlot(r, service);
		if (closed != null)
			return closed;
		ArrayNode elements = JSON.createArrayNode();
		for (ObjectNode element : serviceElementRows(r))
			elements.add(slot(r, element, r.get("Fecha"), r.get("Hora")).put("Nombre", element.path("Nombre").asText())
					.put("Foto", element.path("Foto").asText()));
		return ok("", wrapped("Elementos", elements));
	}

	/** The elements (or only IDElemento) at each hour of the date, as the availability of a service record. */
	private Answer dateElements(Request r) {
		ObjectNode service = reservationService(r);
		Answer closed = closedSlot(r, service);
		if (closed != null)
			return closed;
		ArrayNode slots = JSON.createArrayNode();
		for (String hour : serviceHourList(service))
			for (ObjectNode element : serviceElementRows(r))
				if (r.get("IDElemento").isEmpty() || element.path("IDElemento").asText().equals(r.get("IDElemento")))
					slots.add(slot(r, element, r.get("Fecha"), hour).put("NombreElemento", element.path("Nombre").asText())
							.put("Foto", element.path("Foto").asText()).put("GMT", service.path("GMT").asText()));
		ObjectNode answer = JSON.createObjectNode().put("IDServicio", r.get("IDServicio"));
		answer.putArray("Disponibilidad").add(slots);
		return ok("", JSON.createArrayNode().add(answer));
	}

	/** A failure when the slot the request names (member, service, element, date, hour) cannot be booked. */
	private Answer unbookable(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		ObjectNode service = reservationService(r);
		if (service == null)
			return fail("Servicio no encontrado");
		if (serviceElement(r) == null)
			return fail("Elemento no encontrado");
		if (!openDates(service).contains(r.get("Fecha")) || !serviceHourList(service).contains(r.get("Hora")))
			return fail("La fecha y hora no están abiertas para reservas");
		if (slotTaken(r, r.get("IDElemento"), r.get("Fecha"), r.get("Hora")) != null)
			return fail("El turno ya fue tomado por otro socio");
		return null;
	}

	private boolean removeTurn(Request r) {
		return table("reservation_turns").removeIf(t -> t.path("IDClub").asText().equals(r.get("IDClub"))
				&& t.path("IDServicio").asText().equals(r.get("IDServicio")) && t.path("IDElemento").asText().equals(r.get("IDElemento"))
				&& t.path("Fecha").asText().equals(r.get("Fecha")) && t.path("Hora").asText().equals(r.get("Hora"))
				&& t.path("IDSocio").asText().equals(r.get("IDSocio")) && t.path("Tee").asText().equals(r.get("Tee")));
	}

	/** The member holds the slot while confirming; answers the turn's id (a number). */
	private Answer takeTurn(Request r) {
		Answer refused = unbookable(r);
		if (refused != null)
			return refused;
		removeTurn(r);
		int id = 1;
		for (ObjectNode t : table("reservation_turns"))
			id = Math.max(id, t.path("IDTurno").asInt() + 1);
		table("reservation_turns").add(JSON.createObjectNode().put("IDTurno", id).put("IDClub", r.get("IDClub"))
				.put("IDServicio", r.get("IDServicio")).put("IDElemento", r.get("IDElemento")).put("Fecha", r.get("Fecha"))
				.put("Hora", r.get("Hora")).put("Tee", r.get("Tee")).put("IDSocio", r.get("IDSocio")));
		return ok("Turno separado", JSON.getNodeFactory().numberNode(id));
	}

	private Answer releaseTurn(Request r) {
		return removeTurn(r) ? ok("Turno liberado", null) : fail("No tienes ese turno separado");
	}

	/**
	 * A random element service (PrimerServicio "ElementoAleatorio") is booked without an element: the club
	 * assigns the element of the member's turn at the date and hour, else the first one free then.
	 */
	private Request randomElement(Request r) {
		ObjectNode service = reservationService(r);
		if (!r.get("IDElemento").isEmpty() || service == null || !service.path("PrimerServicio").asText().equals("ElementoAleatorio"))
			return r;
		String free = "";
		for (ObjectNode e : serviceElementRows(r)) {
			String id = e.path("IDElemento").asText();
			if (!rows("reservation_turns", "IDClub", r.get("IDClub"), "IDServicio", r.get("IDServicio"), "IDElemento", id,
					"Fecha", r.get("Fecha"), "Hora", r.get("Hora"), "IDSocio", r.get("IDSocio")).isEmpty())
				return with(r, "IDElemento", id);
			if (free.isEmpty() && slotTaken(r, id, r.get("Fecha"), r.get("Hora")) == null)
				free = id;
		}
		return with(r, "IDElemento", free);
	}

	/** The beneficiaries of member IDSocio (reservation_beneficiaries), as the member with its Beneficiarios. */
	private Answer beneficiaries(Request r) {
		ObjectNode member = user(r);
		if (member == null)
			return fail("Usuario no encontrado");
		ObjectNode out = JSON.createObjectNode().put("IDSocio", r.get("IDSocio")).put("Nombre", member.path("Socio").asText());
		out.set("Beneficiarios", array(without(rows("reservation_beneficiaries", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio")), "IDClub", "IDSocio")));
		return ok("", out);
	}

	/** The reservations linked to the member's turn (IDReserva: the turn's id). */
	private Answer associatedReservations(Request r) {
		List<ObjectNode> turns = rows("reservation_turns", "IDClub", r.get("IDClub"), "IDTurno", r.get("IDReserva"), "IDSocio", r.get("IDSocio"));
		if (turns.isEmpty())
			return fail("Turno no encontrado");
		ObjectNode turn = JSON.createObjectNode().put("IDReserva", r.get("IDReserva"));
		ArrayNode linked = turn.putArray("ReservaAsociada");
		// A turn of a multiple service's associated service links the member's reservations of that
		// multiple service at the turn's date.
		String service = turns.get(0).path("IDServicio").asText(), date = turns.get(0).path("Fecha").asText();
		for (ObjectNode multiple : clubRows("reservation_services", r))
			for (JsonNode associated : multiple.path("ServicioAsociado"))
				if (associated.path("IDServicio").asText().equals(service))
					linked.addAll(rows("reservations", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"),
							"IDServicio", multiple.path("IDServicio").asText(), "Fecha", date));
		return ok("", JSON.createArrayNode().add(turn));
	}

	/** Stores the reservation of a free slot (or one the member holds) and frees the member's turn. */
	private Answer reserve(Request r) {
		Answer refused = unbookable(r);
		if (refused != null)
			return refused;
		ObjectNode service = reservationService(r);
		ObjectNode element = serviceElement(r);
		int number = 1;
		for (ObjectNode reservation : table("reservations"))
			number = Math.max(number, reservation.path("Numero").asInt() + 1);
		String id = "R" + number;
		ObjectNode reservation = JSON.createObjectNode().put("IDReserva", id).put("Numero", number).put("IDClub", r.get("IDClub"))
				.put("IDSocio", r.get("IDSocio")).put("Socio", user(r).path("Socio").asText()).put("IDUsuario", r.get("IDUsuario"))
				.put("IDServicio", r.get("IDServicio")).put("NombreServicio", service.path("Nombre").asText())
				.put("Icono", service.path("Icono").asText()).put("IDElemento", r.get("IDElemento"))
				.put("NombreElemento", element.path("Nombre").asText()).put("Fecha", r.get("Fecha")).put("Hora", r.get("Hora"));
		// A geo-referenced service's reservation carries where the member was (the app's keys).
		if (!r.get("Longitud").isEmpty())
			reservation.put("Altitud", r.get("Altitud")).put("Longitud", r.get("Longitud"));
		// The element's mode the member chose (IDTipoModalidad), kept with its name (Modalidad).
		if (!r.get("IDTipoModalidad").isEmpty()) {
			List<ObjectNode> mode = rows("reservation_modes", "IDClub", r.get("IDClub"), "IDElemento", r.get("IDElemento"), "IDTipoModalidad", r.get("IDTipoModalidad"));
			if (mode.isEmpty())
				return fail("Modalidad no encontrada");
			reservation.put("IDTipoModalidad", r.get("IDTipoModalidad")).put("Modalidad", mode.get(0).path("Nombre").asText());
		}
		// What the shared steps chose: guests, assistants, beneficiary, number of turns, turn type, fields.
		ArrayNode guests = reservation.putArray("Invitados");
		int guestId = nextGuestId();
		try {
			for (JsonNode g : JSON.readTree(r.get("Invitados").isEmpty() ? "[]" : r.get("Invitados")))
				guests.add(guest(guestId++, g.path("IDSocio").asText(), g.path("Nombre").asText()));
			for (String key : List.of("ListaAuxiliar", "Campos"))
				if (!r.get(key).isEmpty())
					reservation.set(key, JSON.readTree(r.get(key)));
		} catch (IOException e) {
			return fail("Datos de la reserva inválidos");
		}
		for (String key : List.of("IDBeneficiario", "TipoBeneficiario", "NumeroTurnos", "IDTipoReserva"))
			if (!r.get(key).isEmpty())
				reservation.put(key, r.get(key));
		table("reservations").add(reservation);
		removeTurn(r);
		return ok("Tu reserva de " + service.path("Nombre").asText() + " quedó confirmada para el " + r.get("Fecha")
				+ " a las " + r.get("Hora"), JSON.createObjectNode().put("IDReserva", id));
	}

	// ---------------------------------------------------------------- golf (reservations part 2)
	// The golf service's courses are its elements (IDCampo = IDElemento), each with its tees (Tees); a tee
	// time is an hour of the service at one tee of a course, so its turn and reservation carry the Tee.

	/** The request with other values for some keys (pairs: key, value). */
	private static Request with(Request r, String... keyValues) {
		Map<String, String> params = new LinkedHashMap<>(r.params());
		for (int i = 0; i < keyValues.length; i += 2)
			params.put(keyValues[i], keyValues[i + 1]);
		return new Request(params);
	}

	/** The golf service's courses on the date (Fecha). */
	private Answer golfCourses(Request r) {
		Answer closed = closedSlot(r, reservationService(r));
		if (closed != null)
			return closed;
		ArrayNode courses = JSON.createArrayNode();
		for (ObjectNode course : serviceElementRows(r))
			courses.addObject().put("IDCampo", course.path("IDElemento").asText()).put("Nombre", course.path("Nombre").asText());
		return courses.isEmpty() ? fail("El servicio no tiene campos de golf") : ok("", courses);
	}

	/** The tee times of course IDCampo on the date: each hour at each tee, free or who has it. */
	private Answer golfTeeTimes(Request r) {
		ObjectNode service = reservationService(r);
		Answer closed = closedSlot(r, service);
		if (closed != null)
			return closed;
		Request course = with(r, "IDElemento", r.get("IDCampo"));
		ObjectNode element = serviceElement(course);
		if (element == null)
			return fail("Campo de golf no encontrado");
		ArrayNode times = JSON.createArrayNode();
		for (String hour : serviceHourList(service))
			for (JsonNode tee : element.path("Tees"))
				times.add(slot(with(course, "Tee", tee.asText()), element, r.get("Fecha"), hour).put("Tee", tee.asText())
						.put("Nombre", element.path("Nombre").asText()));
		return ok("", wrapped("Elementos", times));
	}

	/**
	 * Stores the golf reservation of a free tee time (IDCampo, Tee, Fecha, Hora) as reserve does, with its
	 * players (Jugadores: [{IDSocio, Nombre}], IDSocio empty for externals) as its guests, within the course's limits.
	 */
	private Answer golfReserve(Request r) {
		Request slot = with(r, "IDElemento", r.get("IDCampo"));
		ObjectNode course = reservationService(r) == null ? null : serviceElement(slot);
		if (course == null)
			return fail("Campo de golf no encontrado");
		boolean tee = false;
		for (JsonNode t : course.path("Tees"))
			tee |= t.asText().equals(r.get("Tee"));
		if (!tee)
			return fail("El campo no tiene la salida " + r.get("Tee"));
		JsonNode players;
		try {
			players = JSON.readTree(r.get("Jugadores").isEmpty() ? "[]" : r.get("Jugadores"));
		} catch (IOException e) {
			return fail("Lista de jugadores inválida");
		}
		int members = 0;
		for (JsonNode p : players)
			members += p.path("IDSocio").asText().isEmpty() ? 0 : 1;
		int maxMembers = course.path("NumeroInvitadoClub").asInt(0), maxExternals = course.path("NumeroInvitadoExterno").asInt(0);
		if (members > maxMembers || players.size() - members > maxExternals)
			return fail("La salida admite hasta " + maxMembers + " socios y " + maxExternals + " externos con el socio");
		Answer answer = reserve(slot);
		if (!answer.success())
			return answer;
		ObjectNode reservation = table("reservations").get(table("reservations").size() - 1);
		reservation.put("IDCampo", r.get("IDCampo")).put("Tee", r.get("Tee")).set("Jugadores", players);
		int next = nextGuestId();
		for (JsonNode p : players)
			guests(reservation).add(guest(next++, p.path("IDSocio").asText(), p.path("Nombre").asText()));
		return answer;
	}

	/** The modes of an element of the club's services (IDElemento), as reservation_modes holds them. */
	private Answer elementModes(Request r) {
		if (rows("reservation_elements", "IDClub", r.get("IDClub"), "IDElemento", r.get("IDElemento")).isEmpty())
			return fail("Elemento no encontrado");
		return list(without(rows("reservation_modes", "IDClub", r.get("IDClub"), "IDElemento", r.get("IDElemento")), "IDClub", "IDServicio", "IDElemento"),
				"El elemento no tiene modalidades");
	}

	/**
	 * The member's reservations, or the one reservation IDReserva names (see myReservation): any member's,
	 * since a taken slot is shown with the reservation that has it (ClubTurnRerservationActivity.getReservations).
	 */
	private Answer memberReservations(Request r) {
		if (!r.get("IDReserva").isEmpty()) {
			List<ObjectNode> found = rows("reservations", "IDClub", r.get("IDClub"), "IDReserva", r.get("IDReserva"));
			return found.isEmpty() ? fail("Reserva no encontrada") : ok("", JSON.createArrayNode().add(myReservation(found.get(0))));
		}
		if (user(r) == null)
			return fail("Usuario no encontrado");
		ArrayNode out = JSON.createArrayNode();
		rows("reservations", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio")).forEach(x -> out.add(myReservation(x)));
		return ok("", out);
	}

	private Answer removeReservation(Request r) {
		boolean removed = table("reservations").removeIf(x -> x.path("IDClub").asText().equals(r.get("IDClub"))
				&& x.path("IDReserva").asText().equals(r.get("IDReserva")) && x.path("IDSocio").asText().equals(r.get("IDSocio")));
		return removed ? ok("Tu reserva fue cancelada", null) : fail("Reserva no encontrada");
	}

	/** Records the member on the waiting list of a service's element between two dates and hours. */
	private Answer joinWaitingList(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		// A service's list (Reserva, Auxiliar) names a service of the club and one of its elements.
		if (!r.get("IDServicio").isEmpty() && (reservationService(r) == null
				|| rows("reservation_elements", "IDClub", r.get("IDClub"), "IDServicio", r.get("IDServicio"), "IDElemento", r.get("IDServicioElemento")).isEmpty()))
			return fail("Servicio o elemento no encontrado");
		ObjectNode entry = JSON.createObjectNode();
		for (String key : List.of("IDClub", "IDSocio", "IDUsuario", "Tipo", "IDServicio", "IDServicioElemento", "IDAuxiliar",
				"FechaInicio", "FechaFin", "HoraInicio", "HoraFin", "Celular", "AceptoTerminos"))
			entry.put(key, r.get(key));
		table("waiting_list").add(entry);
		return ok("Quedaste en la lista de espera. Te avisaremos si se libera un turno.", null);
	}

	/** The club's members whose name holds the text (Tag), ignoring case and accents; all when it is empty. */
	private Answer searchMembers(Request r) {
		String tag = plain(r.get("Tag"));
		List<ObjectNode> found = new ArrayList<>();
		// Without a text, every member but the one asking (IDSocio); each marked Favorito for the asking member.
		for (ObjectNode m : rows("members", "IDClub", r.get("IDClub"), "TipoUsuario", "Socio"))
			if (tag.isEmpty() ? !m.path("IDSocio").asText().equals(r.get("IDSocio")) : plain(m.path("Socio").asText()).contains(tag))
				found.add(m.deepCopy().put("Favorito", rows("member_favorites", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"),
						"IDSocioFavorito", m.path("IDSocio").asText()).isEmpty() ? "N" : "S"));
		return list(without(found, "Clave", "SegundaClave"), "No encontramos socios con «" + r.get("Tag") + "»");
	}

	private static String plain(String text) {
		return java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
	}

	// ---------------------------------------------------------------- the member's reservations
	// A reservation keeps its guests in Invitados, each with its id IDReservaGeneralInvitado: members
	// (TipoInvitado "Socio", IDSocio, NombreSocio) and externals ("Externo", NombreExterno). The members
	// among them are the reservation's group, who see it among their group reservations. Its assistants
	// (ListaAuxiliar: IDAuxiliar, Nombre) come from the service's ones (reservation_assistants).

	/** A stored reservation as the member's reservations read it: with its element's guest limits and its service's labels. */
	private ObjectNode myReservation(ObjectNode reservation) {
		ObjectNode out = reservation.deepCopy().without(List.of("IDClub", "Numero", "IDUsuario"));
		String[] service = {"IDClub", reservation.path("IDClub").asText(), "IDServicio", reservation.path("IDServicio").asText()};
		out.put("NumeroInvitadoClub", String.valueOf(guestLimit(reservation, "NumeroInvitadoClub")))
				.put("NumeroInvitadoExterno", String.valueOf(guestLimit(reservation, "NumeroInvitadoExterno")));
		for (ObjectNode s : rows("reservation_services", service))
			for (String key : List.of("PermiteEditarAuxiliar", "MultipleAuxiliar", "LabelAuxiliar", "PermiteListaEsperaAuxiliar",
					"LabelElementoSocio", "LabelElementoExterno", "LabelEncabezadoInvitados"))
				if (s.has(key))
					out.put(key, s.path(key).asText());
		return out;
	}

	/** The reservation's element's limit of member (NumeroInvitadoClub) or external (NumeroInvitadoExterno) guests. */
	private int guestLimit(ObjectNode reservation, String key) {
		for (ObjectNode e : rows("reservation_elements", "IDClub", reservation.path("IDClub").asText(), "IDServicio",
				reservation.path("IDServicio").asText(), "IDElemento", reservation.path("IDElemento").asText()))
			return e.path(key).asInt(0);
		return 0;
	}

	private static ArrayNode guests(ObjectNode reservation) {
		return reservation.path("Invitados").isArray() ? (ArrayNode) reservation.get("Invitados") : reservation.putArray("Invitados");
	}

	/** The member's entry among the reservation's member guests (its group), or null. */
	private static ObjectNode groupMember(ObjectNode reservation, String idMember) {
		for (JsonNode guest : guests(reservation))
			if (guest.path("TipoInvitado").asText().equals("Socio") && guest.path("IDSocio").asText().equals(idMember))
				return (ObjectNode) guest;
		return null;
	}

	/** The next free guest id (IDReservaGeneralInvitado) of the club's reservations. */
	private int nextGuestId() {
		int id = 1;
		for (ObjectNode reservation : table("reservations"))
			for (JsonNode guest : guests(reservation))
				id = Math.max(id, guest.path("IDReservaGeneralInvitado").asInt() + 1);
		return id;
	}

	/** A guest entry: a member when idMember is given, else an external guest. */
	private static ObjectNode guest(int id, String idMember, String name) {
		ObjectNode guest = JSON.createObjectNode().put("IDReservaGeneralInvitado", String.valueOf(id));
		return idMember.isEmpty() ? guest.put("NombreExterno", name).put("TipoInvitado", "Externo")
				: guest.put("IDSocio", idMember).put("NombreSocio", name).put("TipoInvitado", "Socio");
	}

	/** The club's reservation IDReserva, or null. */
	private ObjectNode reservation(Request r) {
		List<ObjectNode> found = rows("reservations", "IDClub", r.get("IDClub"), "IDReserva", r.get("IDReserva"));
		return found.isEmpty() ? null : found.get(0);
	}

	/** The reservations of others whose group holds the member, with the member's guest id and who invited them. */
	private Answer groupReservations(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		ArrayNode out = JSON.createArrayNode();
		for (ObjectNode reservation : clubRows("reservations", r)) {
			ObjectNode guest = groupMember(reservation, r.get("IDSocio"));
			if (guest != null)
				out.add(myReservation(reservation).put("IDReservaGeneralInvitado", guest.path("IDReservaGeneralInvitado").asText())
						.put("InvitadoPor", reservation.path("Socio").asText()));
		}
		return ok("", out);
	}

	/** A guest (IDReservaGeneralInvitado) leaves reservation IDReserva: a group member refusing the invitation. */
	private Answer leaveGroup(Request r) {
		ObjectNode reservation = reservation(r);
		if (reservation != null) {
			ArrayNode guests = guests(reservation);
			for (int i = 0; i < guests.size(); i++)
				if (guests.get(i).path("IDReservaGeneralInvitado").asText().equals(r.get("IDReservaGeneralInvitado"))) {
					guests.remove(i);
					return ok("Rechazaste la invitación a la reserva de " + reservation.path("Socio").asText(), null);
				}
		}
		return fail("Invitación no encontrada");
	}

	/**
	 * Replaces the guests of reservation IDReserva by the list sent (Invitados: [{IDSocio, Nombre}], IDSocio
	 * empty for externals) within its element's limits; the guests it already had keep their ids.
	 */
	private Answer editGuests(Request r) {
		ObjectNode reservation = reservation(r);
		if (reservation == null)
			return fail("Reserva no encontrada");
		JsonNode sent;
		try {
			sent = JSON.readTree(r.get("Invitados"));
		} catch (IOException e) {
			return fail("Lista de invitados inválida");
		}
		List<JsonNode> before = new ArrayList<>();
		guests(reservation).forEach(before::add);
		ArrayNode after = JSON.createArrayNode();
		int next = nextGuestId(), members = 0;
		for (JsonNode g : sent) {
			String id = g.path("IDSocio").asText(), name = g.path("Nombre").asText();
			JsonNode kept = null;
			for (JsonNode old : before)
				if (kept == null && (id.isEmpty() ? !old.path("TipoInvitado").asText().equals("Socio") && old.path("NombreExterno").asText().equals(name)
						: old.path("TipoInvitado").asText().equals("Socio") && old.path("IDSocio").asText().equals(id)))
					kept = old;
			before.remove(kept);
			after.add(kept != null ? kept : guest(next++, id, name));
			members += id.isEmpty() ? 0 : 1;
		}
		int maxMembers = guestLimit(reservation, "NumeroInvitadoClub"), maxExternals = guestLimit(reservation, "NumeroInvitadoExterno");
		if (members > maxMembers || after.size() - members > maxExternals)
			return fail("La reserva admite hasta " + maxMembers + " socios y " + maxExternals + " externos invitados");
		reservation.set("Invitados", after);
		return ok("Invitados de la reserva actualizados", null);
	}

	/** The member (IDSocio) joins the group of reservation IDReserva while it has room (the element's NumeroInvitadoClub). */
	private Answer joinGroup(Request r) {
		ObjectNode member = user(r);
		ObjectNode reservation = reservation(r);
		if (member == null || reservation == null)
			return fail(member == null ? "Usuario no encontrado" : "Reserva no encontrada");
		if (reservation.path("IDSocio").asText().equals(r.get("IDSocio")))
			return fail("Esta reserva es tuya");
		if (groupMember(reservation, r.get("IDSocio")) != null)
			return fail("Ya estás en el grupo de esta reserva");
		int members = 0;
		for (JsonNode g : guests(reservation))
			members += g.path("TipoInvitado").asText().equals("Socio") ? 1 : 0;
		if (members >= guestLimit(reservation, "NumeroInvitadoClub"))
			return fail("El grupo de esta reserva está completo");
		guests(reservation).add(guest(nextGuestId(), r.get("IDSocio"), member.path("Socio").asText()));
		return ok("Te uniste al grupo de la reserva de " + reservation.path("Socio").asText() + " del " + reservation.path("Fecha").asText()
				+ " a las " + reservation.path("Hora").asText(), null);
	}

	/** Whether member IDSocio can be added to a reservation of service IDServicio on Fecha: not when they already have one there that day. */
	private Answer canBeAdded(Request r) {
		ObjectNode member = user(r);
		if (member == null)
			return fail("Socio no encontrado");
		for (ObjectNode x : rows("reservations", "IDClub", r.get("IDClub"), "IDServicio", r.get("IDServicio"), "Fecha", r.get("Fecha")))
			if (x.path("IDSocio").asText().equals(r.get("IDSocio")) || groupMember(x, r.get("IDSocio")) != null)
				return fail(member.path("Socio").asText() + " ya tiene una reserva de " + x.path("NombreServicio").asText() + " el " + r.get("Fecha"));
		return ok("", null);
	}

	/** The reservation other than exceptId that has the service's assistant at the date and hour, or null. */
	private ObjectNode assistantTaken(String club, String serviceId, String assistant, String date, String hour, String exceptId) {
		for (ObjectNode x : rows("reservations", "IDClub", club, "IDServicio", serviceId, "Fecha", date, "Hora", hour))
			for (JsonNode a : x.path("ListaAuxiliar"))
				if (a.path("IDAuxiliar").asText().equals(assistant) && !x.path("IDReserva").asText().equals(exceptId))
					return x;
		return null;
	}

	/** The service's assistants free at the date and hour (all of them when ListaEspera is "S": its waiting list). */
	private Answer serviceAssistants(Request r) {
		if (reservationService(r) == null)
			return fail("Servicio no encontrado");
		ArrayNode out = JSON.createArrayNode();
		for (ObjectNode a : rows("reservation_assistants", "IDClub", r.get("IDClub"), "IDServicio", r.get("IDServicio")))
			if (r.get("ListaEspera").equalsIgnoreCase("S")
					|| assistantTaken(r.get("IDClub"), r.get("IDServicio"), a.path("IDAuxiliar").asText(), r.get("Fecha"), r.get("Hora"), "") == null)
				out.add(a.deepCopy().without(List.of("IDClub", "IDServicio")));
		return ok("", wrapped("Auxiliares", out));
	}

	/** Sets the assistants (ListaAuxiliar) of the member's reservation IDReserva, when its service lets them be edited. */
	private Answer editAssistants(Request r) {
		List<ObjectNode> found = rows("reservations", "IDClub", r.get("IDClub"), "IDReserva", r.get("IDReserva"), "IDSocio", r.get("IDSocio"));
		if (found.isEmpty())
			return fail("Reserva no encontrada");
		ObjectNode reservation = found.get(0), shown = myReservation(reservation);
		if (!shown.path("PermiteEditarAuxiliar").asText().equalsIgnoreCase("S"))
			return fail("El servicio no permite cambiar los asistentes");
		JsonNode sent;
		try {
			sent = JSON.readTree(r.get("ListaAuxiliar").isEmpty() ? "[]" : r.get("ListaAuxiliar"));
		} catch (IOException e) {
			return fail("Lista de asistentes inválida");
		}
		if (sent.size() > 1 && !shown.path("MultipleAuxiliar").asText().equalsIgnoreCase("S"))
			return fail("El servicio admite un solo asistente por reserva");
		ArrayNode chosen = JSON.createArrayNode();
		for (JsonNode a : sent) {
			String id = a.path("IDAuxiliar").asText(), serviceId = reservation.path("IDServicio").asText();
			List<ObjectNode> known = rows("reservation_assistants", "IDClub", r.get("IDClub"), "IDServicio", serviceId, "IDAuxiliar", id);
			if (known.isEmpty())
				return fail("Asistente no encontrado: " + id);
			if (assistantTaken(r.get("IDClub"), serviceId, id, reservation.path("Fecha").asText(), reservation.path("Hora").asText(),
					reservation.path("IDReserva").asText()) != null)
				return fail(known.get(0).path("Nombre").asText() + " ya tiene otra reserva a esa hora");
			chosen.addObject().put("IDAuxiliar", id).put("Nombre", known.get(0).path("Nombre").asText());
		}
		reservation.set("ListaAuxiliar", chosen);
		return ok("Los asistentes de la reserva se guardaron", null);
	}

	/** The member's favorite members: SocioFavorito "id,id," with EstadoFavorito "S,N," in the same order. */
	private Answer memberFavorites(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String[] ids = r.get("SocioFavorito").split(","), states = r.get("EstadoFavorito").split(",");
		if (ids.length != states.length)
			return fail("Lista de favoritos inválida");
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i].trim();
			table("member_favorites").removeIf(f -> f.path("IDClub").asText().equals(r.get("IDClub"))
					&& f.path("IDSocio").asText().equals(r.get("IDSocio")) && f.path("IDSocioFavorito").asText().equals(id));
			if (!id.isEmpty() && states[i].trim().equalsIgnoreCase("S"))
				table("member_favorites").add(JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDSocio", r.get("IDSocio"))
						.put("IDSocioFavorito", id));
		}
		return ok("Favoritos guardados", null);
	}

	// ---------------------------------------------------------------- the member's guests
	// A member's previous guests (previous_guests: IDSocioInvitado, Nombre, NumeroDocumento and the
	// FechaIngreso of the last invitation), the invitations (guest_invitations: IDInvitacion, the guest,
	// its FechaIngreso) and the visits the guests made (guest_history: FechaIngreso, FechaSalida).

	/** The member's previous guests; none is an empty list. */
	private Answer previousGuests(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		return ok("", array(without(rows("previous_guests", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio")), "IDClub", "IDSocio")));
	}

	/**
	 * Invites a guest (Nombre, NumeroDocumento) for the entry date FechaIngreso (yyyy-MM-dd, not past): a new
	 * invitation, and the guest among the member's previous guests (found by document, else added) with that date.
	 */
	private Answer inviteGuest(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String club = r.get("IDClub"), member = r.get("IDSocio");
		String name = r.get("Nombre").trim(), doc = r.get("NumeroDocumento").trim(), date = r.get("FechaIngreso").trim();
		if (name.isEmpty() || doc.isEmpty() || date.isEmpty())
			return fail("Faltan el nombre, el documento o la fecha de ingreso del invitado");
		try {
			if (java.time.LocalDate.parse(date).isBefore(java.time.LocalDate.now()))
				return fail("La fecha de ingreso " + date + " ya pasó");
		} catch (java.time.format.DateTimeParseException e) {
			return fail("Fecha de ingreso inválida: " + date);
		}
		if (!rows("guest_invitations", "IDClub", club, "IDSocio", member, "NumeroDocumento", doc, "FechaIngreso", date).isEmpty())
			return fail(name + " ya está invitado para el " + date);
		List<ObjectNode> known = rows("previous_guests", "IDClub", club, "IDSocio", member, "NumeroDocumento", doc);
		ObjectNode guest = known.isEmpty() ? JSON.createObjectNode().put("IDClub", club).put("IDSocio", member)
				.put("IDSocioInvitado", nextId("previous_guests", "IDSocioInvitado", 701)).put("NumeroDocumento", doc) : known.get(0);
		if (known.isEmpty())
			table("previous_guests").add(guest);
		guest.put("Nombre", name).put("FechaIngreso", date);
		ObjectNode invitation = JSON.createObjectNode().put("IDClub", club).put("IDSocio", member)
				.put("IDInvitacion", nextId("guest_invitations", "IDInvitacion", 750)).put("IDSocioInvitado", guest.path("IDSocioInvitado").asText())
				.put("Nombre", name).put("NumeroDocumento", doc).put("FechaIngreso", date);
		if (!r.get("ValoresFormulario").isEmpty())
			invitation.put("ValoresFormulario", r.get("ValoresFormulario"));
		table("guest_invitations").add(invitation);
		return ok(name + " quedó invitado para el " + date, null);
	}

	/** Takes guest IDSocioInvitado off the member's previous guests; its invitations and visits stay. */
	private Answer removePreviousGuest(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = rows("previous_guests", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDSocioInvitado", r.get("IDSocioInvitado"));
		if (found.isEmpty())
			return fail("Invitado no encontrado");
		table("previous_guests").removeIf(found::contains);
		return ok(found.get(0).path("Nombre").asText() + " ya no está entre tus invitados anteriores", null);
	}

	/** The visits of the member's previous guest IDSocioInvitado (none is an empty list); another guest fails. */
	private Answer guestVisits(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String[] guest = {"IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDSocioInvitado", r.get("IDSocioInvitado")};
		if (rows("previous_guests", guest).isEmpty())
			return fail("Invitado no encontrado");
		return ok("", array(without(rows("guest_history", guest), "IDClub", "IDSocio", "IDSocioInvitado")));
	}

	/** The next free numeric id under key in a table, at least first. */
	private String nextId(String table, String key, int first) {
		int id = first;
		for (ObjectNode row : table(table))
			id = Math.max(id, row.path(key).asInt() + 1);
		return String.valueOf(id);
	}

	// ---------------------------------------------------------------- classifieds, exchanges, benefits, job offers (issue 22)

	/** A multipart/form-data body (a form with files): text parts as values, a file part as its file name. */
	private static void parseMultipart(byte[] body, String contentType, Map<String, String> params) {
		String boundary = "--" + contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0)
				continue;
			String head = part.substring(0, end);
			String value = part.substring(end + 4).replaceAll("\r\n$", "");
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (name.find())
				params.putIfAbsent(name.group(1), file.find() ? file.group(1)
						: new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	private static boolean contains(ObjectNode row, String text, String... keys) {
		for (String key : keys)
			if (row.path(key).asText().toLowerCase().contains(text.toLowerCase()))
				return true;
		return false;
	}

	/** Active classifieds by category, text (Tag) and id; the member's own (IDSocio) in every state. */
	private Answer classifieds(Request r) {
		List<ObjectNode> out = new ArrayList<>();
		for (ObjectNode c : clubRows("classifieds", r)) {
			if (!r.get("IDSocio").isEmpty() ? !c.path("IDSocio").asText().equals(r.get("IDSocio"))
					: !c.path("IDEstadoClasificado").asText().equals("1"))
				continue;
			if ((!r.get("IDCategoria").isEmpty() && !c.path("IDCategoria").asText().equals(r.get("IDCategoria")))
					|| (!r.get("IDClasificado").isEmpty() && !c.path("IDClasificado").asText().equals(r.get("IDClasificado")))
					|| (!r.get("Tag").isEmpty() && !contains(c, r.get("Tag"), "Nombre", "Descripcion")))
				continue;
			out.add(c);
		}
		return ok("", array(without(out, "IDClub", "IDSocio")));
	}

	/** Publishes (no IDClasificado) or edits one of the member's classifieds, with its photos Foto1..5 / UrlFoto1..5. */
	private Answer saveClassified(Request r, boolean edit) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		if (rows("classified_categories", "IDClub", r.get("IDClub"), "IDCategoria", r.get("IDCategoria")).isEmpty())
			return fail("Categoría no encontrada");
		if (r.get("Nombre").isBlank())
			return fail("El clasificado necesita un nombre");
		ObjectNode c;
		if (edit) {
			List<ObjectNode> own = rows("classifieds", "IDClub", r.get("IDClub"), "IDClasificado", r.get("IDClasificado"), "IDSocio", r.get("IDSocio"));
			if (own.isEmpty())
				return fail("Clasificado no encontrado");
			c = own.get(0);
		} else {
			c = JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDSocio", r.get("IDSocio"))
					.put("IDClasificado", nextId("classifieds", "IDClasificado", 22100));
			table("classifieds").add(c);
		}
		for (String key : List.of("IDCategoria", "Nombre", "Valor", "Descripcion", "Telefono", "Email", "FechaInicio", "FechaFin"))
			c.put(key, r.get(key));
		c.put("IDEstadoClasificado", r.get("IDEstadoClasificado").isEmpty() ? "1" : r.get("IDEstadoClasificado"));
		ArrayNode photos = c.putArray("Fotos");
		for (int i = 1; i <= 5; i++) {
			if (!r.get("Foto" + i).isEmpty())
				photos.addObject().put("Foto", "https://img.clubcampestre.example/clasificados/" + c.path("IDClasificado").asText() + "/" + r.get("Foto" + i));
			else if (!r.get("UrlFoto" + i).isEmpty())
				photos.addObject().put("Foto", r.get("UrlFoto" + i));
		}
		return ok(edit ? "Tu clasificado fue actualizado" : "Tu clasificado fue publicado", null);
	}

	private Answer askClassified(Request r) {
		ObjectNode user = user(r);
		if (user == null)
			return fail("Usuario no encontrado");
		if (rows("classifieds", "IDClub", r.get("IDClub"), "IDClasificado", r.get("IDClasificado")).isEmpty())
			return fail("Clasificado no encontrado");
		if (r.get("Pregunta").isBlank())
			return fail("Escribe tu pregunta");
		table("classified_questions").add(JSON.createObjectNode().put("IDClub", r.get("IDClub"))
				.put("IDPregunta", nextId("classified_questions", "IDPregunta", 22200)).put("IDClasificado", r.get("IDClasificado"))
				.put("IDSocio", r.get("IDSocio")).put("Socio", user.path("Socio").asText()).put("Pregunta", r.get("Pregunta"))
				.put("Fecha", java.time.LocalDate.now().toString()));
		return ok("Tu pregunta fue enviada", null);
	}

	/** Asks for an exchange at a club of the list for the member's chosen family members. */
	private Answer askExchange(Request r) {
		ObjectNode user = user(r);
		if (user == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> clubs = rows("exchange_clubs", "IDClub", r.get("IDClub"), "IDListaClubes", r.get("IDListaClubes"));
		if (clubs.isEmpty())
			return fail("Club de canje no encontrado");
		ObjectNode club = clubs.get(0);
		int days;
		java.time.LocalDate start;
		ArrayNode people = JSON.createArrayNode();
		try {
			days = Integer.parseInt(r.get("CantidadDias"));
			start = java.time.LocalDate.parse(r.get("FechaInicio"));
			for (JsonNode b : JSON.readTree(r.get("Beneficiarios"))) {
				String id = b.path("IDSocio").asText();
				String name = null;
				if (id.equals(user.path("IDSocio").asText()))
					name = user.path("Socio").asText();
				for (JsonNode f : user.path("NucleoFamiliar"))
					if (f.path("IDSocio").asText().equals(id))
						name = f.path("Socio").asText();
				if (name == null)
					return fail("Beneficiario no encontrado");
				people.addObject().put("Nombre", name);
			}
		} catch (IOException | RuntimeException e) {
			return fail("Solicitud de canje inválida");
		}
		if (days < club.path("DiaMinimo").asInt() || days > club.path("DiaMaximo").asInt())
			return fail("Número de días no permitido");
		if (people.isEmpty())
			return fail("Selecciona al menos una persona");
		String id = nextId("exchanges", "IDCanjeSolicitud", 22300);
		ObjectNode exchange = JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDSocio", r.get("IDSocio"))
				.put("IDCanjeSolicitud", id).put("Nombre", club.path("Nombre").asText()).put("Estado", "Pendiente")
				.put("FechaInicio", start.toString()).put("FechaFin", start.plusDays(days - 1).toString()).put("Numero", id)
				.put("ValoresFormulario", r.get("ValoresFormulario"));
		exchange.set("Beneficiarios", people);
		table("exchanges").add(exchange);
		return ok("Tu solicitud de canje fue registrada", null);
	}

	/** The benefit categories as sections, each marked (Seleccionado) when the member follows it. */
	private Answer benefitPreferences(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> saved = rows("benefit_preferences", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"));
		List<String> chosen = saved.isEmpty() ? List.of() : List.of(saved.get(0).path("SeccionesBeneficio").asText().split(","));
		ArrayNode out = JSON.createArrayNode();
		for (ObjectNode c : clubRows("benefit_categories", r))
			out.addObject().put("IDSeccion", c.path("IDCategoria").asText()).put("Nombre", c.path("Nombre").asText())
					.put("Seleccionado", chosen.contains(c.path("IDCategoria").asText()) ? "S" : "");
		return ok("", out);
	}

	private Answer saveBenefitPreferences(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String ids = r.get("SeccionesBeneficio");
		for (String id : ids.isEmpty() ? new String[0] : ids.split(","))
			if (rows("benefit_categories", "IDClub", r.get("IDClub"), "IDCategoria", id).isEmpty())
				return fail("Categoría no encontrada");
		table("benefit_preferences").removeIf(p -> p.path("IDClub").asText().equals(r.get("IDClub")) && p.path("IDSocio").asText().equals(r.get("IDSocio")));
		table("benefit_preferences").add(JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDSocio", r.get("IDSocio")).put("SeccionesBeneficio", ids));
		return ok("Tus preferencias fueron guardadas", null);
	}

	private Answer benefits(Request r) {
		List<ObjectNode> out = new ArrayList<>();
		for (ObjectNode b : clubRows("benefits", r))
			if ((r.get("IDCategoria").isEmpty() || b.path("IDCategoria").asText().equals(r.get("IDCategoria")))
					&& (r.get("IDBeneficio").isEmpty() || b.path("IDBeneficio").asText().equals(r.get("IDBeneficio")))
					&& (r.get("Tag").isEmpty() || contains(b, r.get("Tag"), "Nombre", "Introduccion", "Descripcion")))
				out.add(b);
		return ok("", array(without(out, "IDClub")));
	}

	/**
	 * The club's job offers as the member sees them (IDEstado): 2 the member's own, with its applications;
	 * 3 those the member applied to; 1 the others.
	 */
	private Answer jobs(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		ArrayNode out = JSON.createArrayNode();
		for (ObjectNode job : clubRows("jobs", r)) {
			String id = job.path("IDOferta").asText();
			List<ObjectNode> applications = rows("job_applications", "IDClub", r.get("IDClub"), "IDOferta", id);
			boolean own = job.path("IDSocio").asText().equals(r.get("IDSocio"));
			boolean applied = applications.stream().anyMatch(a -> a.path("IDSocio").asText().equals(r.get("IDSocio")));
			ObjectNode seen = ((ObjectNode) job.deepCopy().without(List.of("IDClub", "IDSocio"))).put("IDEstado", own ? "2" : applied ? "3" : "1");
			if (own)
				seen.set("Postulaciones", array(without(applications, "IDClub", "IDOferta", "IDSocio")));
			out.add(seen);
		}
		return ok("", out);
	}

	/** Publishes (set_job) or updates the member's own offer IDOferta (update_job). */
	private Answer saveJob(Request r, boolean update) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		if (r.get("NombreEmpresa").isBlank() || r.get("Cargo").isBlank())
			return fail("La oferta necesita empresa y cargo");
		List<ObjectNode> industries = new ArrayList<>();
		for (ObjectNode config : clubRows("job_config", r))
			for (JsonNode i : config.path("Industrias"))
				if (i.path("IDIndustria").asText().equals(r.get("IDIndustria")))
					industries.add((ObjectNode) i);
		if (industries.isEmpty())
			return fail("Sector no encontrado");
		ObjectNode job;
		if (update) {
			List<ObjectNode> own = rows("jobs", "IDClub", r.get("IDClub"), "IDOferta", r.get("IDOferta"), "IDSocio", r.get("IDSocio"));
			if (own.isEmpty())
				return fail("Oferta no encontrada");
			job = own.get(0);
		} else {
			job = JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDSocio", r.get("IDSocio"))
					.put("IDOferta", nextId("jobs", "IDOferta", 22400)).put("IDEstadoOferta", "1").put("EstadoOferta", "Publicada");
			table("jobs").add(job);
		}
		for (String key : List.of("NombreEmpresa", "PublicarEmpresa", "Cargo", "Ciudad", "NombreEncargado", "CorreoContacto",
				"TipoContrato", "DescripcionCargo", "ComentarioAdicional", "FechaInicio", "FechaFin"))
			job.put(key, r.get(key));
		job.put("Industria", industries.get(0).path("Nombre").asText());
		return ok(update ? "Tu oferta fue actualizada" : "Tu oferta fue publicada", null);
	}

	/** The member's application to another member's offer, for the member or a third party, with the file Archivo. */
	private Answer applyToJob(Request r) {
		ObjectNode user = user(r);
		if (user == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = rows("jobs", "IDClub", r.get("IDClub"), "IDOferta", r.get("IDOferta"));
		if (found.isEmpty() || found.get(0).path("IDSocio").asText().equals(r.get("IDSocio")))
			return fail("Oferta no encontrada");
		if (r.get("Archivo").isEmpty())
			return fail("Falta la hoja de vida");
		table("job_applications").add(JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDOferta", r.get("IDOferta"))
				.put("IDSocio", r.get("IDSocio")).put("Socio", user.path("Socio").asText())
				.put("NombreRecomendado", r.get("ANombreTercero").equals("S") ? r.get("NombreRecomendado") : "")
				.put("CorreoElectronico", r.get("CorreoElectronico")).put("Telefono", r.get("Telefono"))
				.put("Fecha", java.time.LocalDate.now().toString())
				.put("HojaVida", "https://docs.clubcampestre.example/hojas-de-vida/" + r.get("IDOferta") + "/" + r.get("Archivo")));
		return ok("Tu postulación fue enviada", null);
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
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data"))
				parseMultipart(exchange.getRequestBody().readAllBytes(), contentType, params);
			else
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
