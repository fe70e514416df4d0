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
		// local reminders, directory and FAQ
		actions.put("get_local_notifications", r -> user(r) == null ? fail("Usuario no encontrado")
				: ok("", array(without(rows("local_notifications", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio")), "IDClub", "IDSocio", "Respondida"))));
		actions.put("get_flags_action", this::reminderFlags);
		actions.put("contacts", this::contacts);
		actions.put("contact_comments", this::contactComments);
		actions.put("rating_contact", this::rateContact);
		actions.put("get_faq_config", r -> user(r) == null ? fail("Usuario no encontrado") : list(without(clubRows("faq_config", r), "IDClub"), "El club no tiene preguntas frecuentes"));
		actions.put("get_faq_categories", r -> user(r) == null ? fail("Usuario no encontrado") : list(without(clubRows("faq_categories", r), "IDClub"), "El club no tiene preguntas frecuentes"));
		actions.put("get_faq_questions_categories", this::faqQuestions);
		actions.put("set_faq_rating", this::rateFaq);
		actions.put("set_faq_question", this::askFaq);
		// payments: the pay requests of what asks for payment, and the validation of a gateway payment
		actions.put("set_pay_reservation", r -> pay(r, RESERVATION_PAY));
		actions.put("setPayEvent", r -> pay(r, EVENT_PAY));
		actions.put("validate_pay_reservation", r -> validatePay(with(r, "IDReserva", r.get("IDReservaGeneral")), RESERVATION_PAY));
		actions.put("validate_pay_event", r -> validatePay(r, EVENT_PAY));
		// the club's forms: polls and votings, score polls, contact register, health survey, mobility, working tools
		actions.put("get_user_polls", r -> forms(r, "polls", "poll_answers", "IDEncuesta", true));
		actions.put("get_user_voting", r -> forms(r, "votings", "voting_answers", "IDVotacion", true));
		actions.put("get_voting_config", r -> user(r) == null ? fail("Usuario no encontrado") : list(without(clubRows("voting_config", r), "IDClub"), "El club no tiene votaciones"));
		actions.put("school_validate", this::secondPassword);
		actions.put("set_poll", r -> answerForm(r, "polls", "poll_answers", "IDEncuesta", true, "Gracias por responder la encuesta"));
		actions.put("set_voting", r -> answerForm(r, "votings", "voting_answers", "IDVotacion", true, "Tu voto quedó registrado"));
		actions.put("get_config_score_poll", r -> user(r) == null ? fail("Usuario no encontrado") : list(without(clubRows("score_poll_config", r), "IDClub"), "El club no tiene encuestas de calificación"));
		actions.put("get_score_poll", r -> forms(r, "score_polls", "score_poll_answers", "IDEncuesta", false));
		actions.put("set_score_poll", r -> answerForm(r, "score_polls", "score_poll_answers", "IDEncuesta", true, "Gracias por calificar el servicio"));
		actions.put("get_working_tools", r -> forms(r, "working_tools", null, null, false));
		actions.put("set_working_tool", r -> answerForm(r, "working_tools", "working_tool_answers", "IDDotacion", false, "La dotación quedó registrada"));
		actions.put("get_fields_diagnosic", r -> forms(r, "diagnosics", "diagnosic_answers", "IDDiagnostico", false));
		actions.put("set_diagnosic", r -> answerForm(r, "diagnosics", "diagnosic_answers", "IDDiagnostico", true, "Gracias por responder el autodiagnóstico"));
		actions.put("get_movility_fields", r -> forms(r, "movility", "movility_answers", "IDMovilidad", false));
		actions.put("set_movility", r -> answerForm(r, "movility", "movility_answers", "IDMovilidad", true, "Gracias por responder la encuesta de movilidad"));
		actions.put("get_contact_register_config", r -> user(r) == null ? fail("Usuario no encontrado") : list(without(clubRows("contact_register_config", r), "IDClub"), "El club no tiene registro de contactos"));
		actions.put("set_contact_register", this::registerContacts);
		// PQR (requests, complaints, claims) of members and employees: types, areas, states, the lists, creating, answering, rating
		actions.put("pqr_type", r -> pqrCatalog(r, "pqr_types", "Socio"));
		actions.put("pqr_type_employee", r -> pqrCatalog(r, "pqr_types", "Empleado"));
		actions.put("club_areas", r -> pqrCatalog(r, "club_areas", "Socio"));
		actions.put("club_areas_employee", r -> pqrCatalog(r, "club_areas", "Empleado"));
		actions.put("get_pqr_states", r -> list(without(clubRows("pqr_states", r), "IDClub"), "El club no tiene estados de PQR"));
		actions.put("member_pqrs", r -> pqrs(r, "own"));
		actions.put("employee_my_pqrs", r -> pqrs(r, "own"));
		actions.put("members_pqrs", r -> pqrs(r, "IDSocio"));
		actions.put("employees_pqrs", r -> pqrs(r, "IDUsuario"));
		actions.put("save_pqr", r -> savePqr(r, "Socio"));
		actions.put("save_pqr_employee", r -> savePqr(r, "Empleado"));
		actions.put("save_answer_pqr", r -> answerPqr(r, "own"));
		actions.put("save_employee_answer_pqr", r -> answerPqr(r, "own"));
		actions.put("save_member_answer_pqr", r -> answerPqr(r, "IDSocio"));
		actions.put("save_other_employee_answer_pqr", r -> answerPqr(r, "IDUsuario"));
		actions.put("rating_pqr", this::ratePqr);
		// the member's profile, photo, security card, QR and content preferences
		actions.put("set_profile", this::setProfile);
		actions.put("is_photo_user_changed", r -> user(r) == null ? fail("Usuario no encontrado") : ok("", JSON.createArrayNode()));
		actions.put("is_photo_employee_changed", r -> user(r) == null ? fail("Usuario no encontrado") : ok("", JSON.createArrayNode()));
		actions.put("save_user_photo", this::savePhoto);
		actions.put("save_employee_photo", this::savePhoto);
		actions.put("set_security_photo", this::setSecurityPhoto);
		actions.put("set_qr", this::setQR);
		actions.put("get_content_section_club", this::clubSections);
		actions.put("set_preferences", this::setPreferences);
		// doors, fedegolf, routes, valet parking, school permissions
		actions.put("get_doors", this::doors);
		actions.put("open_door", this::openDoor);
		actions.put("get_parking_config", r -> list(without(clubRows("parking_config", r), "IDClub"), "El club no tiene valet parking"));
		actions.put("get_vehicles", r -> user(r) == null ? fail("Usuario no encontrado") : ok("", array(without(rows("valet_vehicles", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio")), "IDClub"))));
		actions.put("get_req_vehicles", this::requestedVehicles);
		actions.put("set_request_vehicle", r -> vehicleRequest(r, "Solicitado", "Recibido", "Cancelado"));
		actions.put("cancel_request_vehicle", r -> vehicleRequest(r, "Cancelado", "Solicitado"));
		actions.put("set_receive_vehicle", this::receiveVehicle);
		actions.put("set_delivery_vehicle", this::deliverVehicle);
		actions.put("get_routes", r -> user(r) == null ? fail("Usuario no encontrado") : ok("", array(without(clubRows("routes", r).stream()
				.filter(route -> route.path("Nombre").asText().toLowerCase().contains(r.get("Tag").toLowerCase())).toList(), "IDClub", "Personas"))));
		actions.put("get_routes_person", r -> user(r) == null ? fail("Usuario no encontrado")
				: list(without(rows("routes", "IDClub", r.get("IDClub"), "IDRuta", r.get("IDRuta")), "IDClub"), "Ruta no encontrada"));
		actions.put("set_route_person", this::routePerson);
		actions.put("get_user_fedegolf_code", r -> list(without(rows("fedegolf_players", "IDClub", r.get("IDClub"), "codJugador", r.get("Codigo").trim()), "IDClub", "IDSocio"),
				"No encontramos un jugador con el código " + r.get("Codigo")));
		actions.put("get_user_fedegolf_name", r -> list(without(clubRows("fedegolf_players", r).stream().filter(p -> !r.get("Tag").isBlank()
				&& plain(p.path("nombre").asText() + " " + p.path("apellido").asText()).contains(plain(r.get("Tag").trim()))).toList(), "IDClub", "IDSocio"),
				"No encontramos jugadores con el nombre " + r.get("Tag")));
		actions.put("get_club_fedegolf", r -> list(without(clubRows("fedegolf_clubs", r), "IDClub", "Canchas"), "No hay clubes"));
		actions.put("get_field_fedegolf", r -> fedegolfPart(r, "Canchas", "Marcas"));
		actions.put("get_brand_fedegolf", r -> fedegolfPart(r, "Marcas"));
		actions.put("get_handicap_fedegolf", this::courseHandicap);
		actions.put("get_games_handicap", r -> fedegolfGames(r).isEmpty() ? fail("El jugador no tiene juegos")
				: ok("", array(without(fedegolfGames(r), "IDClub", "codJugador", "Cuerpo"))));
		actions.put("get_fedegolf_carduser", r -> user(r) == null ? fail("Usuario no encontrado")
				: list(without(rows("fedegolf_players", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio")), "IDClub", "IDSocio"), "No tienes carné Fedegolf"));
		actions.put("get_detail_handicap", r -> list(fedegolfGames(r).stream().filter(g -> g.path("Score").asText().equals(r.get("Score")))
				.map(g -> JSON.createObjectNode().put("Cuerpo", g.path("Cuerpo").asText())).toList(), "Juego no encontrado"));
		// lost objects: the config, categories, the lists, reporting one, asking for it, handing it over
		actions.put("get_missingobj_config", r -> user(r) == null ? fail("Usuario no encontrado") : list(without(clubRows("missing_config", r), "IDClub", "EstadoEntregado"), "El club no tiene objetos perdidos"));
		actions.put("get_missingobj_category", r -> user(r) == null ? fail("Usuario no encontrado") : list(without(clubRows("missing_categories", r), "IDClub"), "El club no tiene categorías de objetos perdidos"));
		actions.put("get_missingobjs", this::missingObjects);
		actions.put("get_user_missingobjs", this::userMissingObjects);
		actions.put("set_missingobj", this::reportMissingObject);
		actions.put("set_request_missingobj", this::requestMissingObject);
		actions.put("set_delivery_missingobj", this::deliverMissingObject);
		// hotel: its configuration, the free rooms of the dates by tower, the member's hotel guests, the reservation, its companions, cancel and payment
		actions.put("get_hotel_config", r -> list(without(clubRows("hotel_config", r), "IDClub"), "El club no tiene hotel"));
		actions.put("get_dates_validation", this::hotelRooms);
		actions.put("get_hotel_guest", r -> userRows("hotel_guests", r));
		actions.put("set_hotel_guest", r -> hotelGuest(r, null));
		actions.put("edit_hotel_guest", r -> hotelGuest(r, r.get("IDReservaHotelInvitado")));
		actions.put("set_hotel_reservation", this::hotelReserve);
		actions.put("get_hotel_reservation", this::hotelReservations);
		actions.put("remove_hotel_reservation", this::hotelCancel);
		actions.put("save_guest_hotel_reservation", this::hotelAddCompanion);
		actions.put("remove_hotel_guest", this::hotelRemoveCompanion);
		actions.put("set_pay_hotel", r -> pay(r, HOTEL_PAY));
		actions.put("validate_pay_hotel", r -> validatePay(r, HOTEL_PAY));
		// mail (member and desk), the staff's document access and the employee's schedule
		actions.put("get_mail_config", r -> list(without(clubRows("mail_config", r), "IDClub"), "El club no tiene correspondencia"));
		actions.put("get_user_mails_types", r -> list(without(clubRows("mail_types", r), "IDClub"), "El club no tiene tipos de correspondencia"));
		actions.put("get_user_mails", this::mails);
		actions.put("set_mail", this::receiveMail);
		actions.put("set_mail_user", this::deliverMail);
		actions.put("verify_document_guest", this::verifyDocument);
		actions.put("set_entry_guest", r -> guestEntry(r, true));
		actions.put("set_exit_guest", r -> guestEntry(r, false));
		actions.put("schedule", this::schedule);
		// deliveries (modules 33 and 98: the second's actions end in 2) and billing
		for (String[] m : new String[][] { { "", "33" }, { "2", "98" } }) {
			String module = m[1];
			actions.put("getconfiguraciondomicilio" + m[0], r -> user(r) == null ? fail("Usuario no encontrado")
					: list(without(rows("delivery_config", "IDClub", r.get("IDClub"), "IDModulo", module), "IDClub"), "El módulo no tiene domicilios"));
			actions.put("getproductocategoria" + m[0], r -> list(without(rows("delivery_categories", "IDClub", r.get("IDClub"), "IDModulo", module), "IDClub", "IDModulo"), "No hay productos"));
			actions.put("getfechasdomicilio" + m[0], r -> deliveryDates(r, module));
			actions.put("gethorasentrega" + m[0], r -> list(without(rows("delivery_hours", "IDClub", r.get("IDClub"), "IDModulo", module, "Fecha", r.get("Fecha")), "IDClub", "IDModulo"),
					"No hay horas de entrega para esa fecha"));
			actions.put("setdomicilio" + m[0], r -> order(r, module));
			actions.put("getdomiciliosocio" + m[0], r -> memberOrders(r, module));
			actions.put("eliminarpedido" + m[0], r -> deleteOrder(r, module));
			actions.put("settipopagodomicilio" + m[0], r -> pay(r, DELIVERY_PAY));
			actions.put("validapagodomicilio" + m[0], r -> validatePay(r, DELIVERY_PAY));
		}
		actions.put("get_billings", this::bills);
		actions.put("get_billing_detail", this::billDetail);
		actions.put("set_pay_billing_code", this::payBillWithCode);
		// guests and access: the invitations' list, the access forms, contractors and pre-exit
		actions.put("get_dyn_guest_field", r -> ok("", array(without(clubRows("guest_fields", r), "IDClub"))));
		actions.put("get_dyn_contractor_field", r -> ok("", array(without(clubRows("contractor_fields", r), "IDClub"))));
		actions.put("access_parameters", r -> list(without(clubRows("access_parameters", r), "IDClub"), "El club no tiene formularios de acceso"));
		actions.put("get_guests_member", r -> memberRows(r, "guest_invitations", ""));
		actions.put("cancel_guest_invitation", r -> removeMemberRow(r, "guest_invitations", "IDInvitacion", "La invitación"));
		actions.put("set_guest_accesss", r -> saveGuestAccess(r, null));
		actions.put("update_guest_accesss", r -> saveGuestAccess(r, r.get("IDInvitacion")));
		actions.put("access_guest_member", r -> memberRows(r, "guest_accesses", r.get("Tag")));
		actions.put("access_previous_guest_member", r -> memberRows(with(r, "Anterior", "S"), "guest_accesses", r.get("Tag")));
		actions.put("cancel_guest_accesss", r -> removeMemberRow(r, "guest_accesses", "IDInvitacion", "El acceso"));
		actions.put("set_contractor_accesss", r -> saveContractorAccess(r, null));
		actions.put("update_contractor_accesss", r -> saveContractorAccess(r, r.get("IDInvitacion")));
		actions.put("access_contractor_member", r -> memberRows(r, "contractor_accesses", r.get("Tag")));
		actions.put("access_previous_contractor_member", r -> memberRows(with(r, "Anterior", "S"), "contractor_accesses", r.get("Tag")));
		actions.put("cancel_contractor_accesss", r -> removeMemberRow(with(r, "IDInvitacion", r.get("IDAutorizacion")), "contractor_accesses", "IDInvitacion", "La autorización"));
		actions.put("search_guest_tag", this::searchAccessGuest);
		actions.put("set_pre_exit_guest", this::preExit);
		actions.put("set_pre_exit", r -> preExit(with(r, "TipoInvitacion", "Invitado")));
		actions.put("set_pre_contract_exit", r -> preExit(with(r, "TipoInvitacion", "Contratista")));
		actions.put("access_remove_previous_guest_member", r -> leavePrevious(r, "guest_accesses", r.get("IDInvitacion")));
		actions.put("remove_previous_contractor_member", r -> leavePrevious(r, "contractor_accesses", r.get("IDAutorizacion")));
		actions.put("get_guest_v2_history", r -> accessVisits(r, "guest_accesses", r.get("IDInvitacion")));
		actions.put("get_contractor_history", r -> accessVisits(r, "contractor_accesses", r.get("IDAutorizacion")));
		actions.put("students_member", r -> user(r) == null ? fail("Usuario no encontrado") : ok("", JSON.createObjectNode()
				.set("Estudiantes", array(without(rows("school_students", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio")), "IDClub", "IDSocio")))));
		actions.put("get_auth", r -> user(r) == null ? fail("Usuario no encontrado")
				: ok("", array(without(rows("school_auths", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio")), "IDClub", "IDSocio"))));
		actions.put("set_school_auth", r -> schoolAuth(r, false));
		actions.put("edit_school_auth", r -> schoolAuth(r, true));
		actions.put("cancel_school_auth", r -> table("school_auths").removeIf(a -> a.path("IDSocio").asText().equals(r.get("IDSocio"))
				&& a.path("IDAutorizacionSalida").asText().equals(r.get("IDAutorizacionSalida"))) ? ok("La autorización fue eliminada", null) : fail("Autorización no encontrada"));
		// classifieds, exchanges, benefits, job offers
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
		s.server.createContext("/pasarela/", s.gateway::handle);
		s.server.createContext("/files/", s::serveFile);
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
		// An employee's drawer: the modules its record lists (ModulosMenu), in place of the members' ones.
		if (user(r) != null && user(r).has("ModulosMenu") && !clubRows("club", r).isEmpty())
			return ok("", JSON.createArrayNode().add(clubRows("club", r).get(0).deepCopy().set("ModulosMenu", user(r).get("ModulosMenu").deepCopy())));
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
		// No section asked, by a user who chose the sections of this type (content preferences): theirs only.
		List<String> chosen = chosenSections(r, type);
		if (section.isEmpty() && chosen != null)
			return ok("", array(rows(table, "IDClub", r.get("IDClub"), "Para", para).stream().filter(i -> chosen.contains(i.path(sectionKey).asText())).toList()));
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
		// payments: a service that asks for payment (PagoReserva) answers its value and the gateway's parameters
		if (service.path("PagoReserva").asText().equalsIgnoreCase("S"))
			return ok("Tu reserva quedó pendiente de pago", toPay(JSON.createObjectNode().put("IDReserva", id), service.path("ValorReserva").asText(), RESERVATION_PAY, id));
		return ok("Tu reserva de " + service.path("Nombre").asText() + " quedó confirmada para el " + r.get("Fecha")
				+ " a las " + r.get("Hora"), JSON.createObjectNode().put("IDReserva", id));
	}

	// ---------------------------------------------------------------- golf (reservations)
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

	// ---------------------------------------------------------------- local reminders, directory and FAQ
	// Reminders (local_notifications: the member's, with Respondida "S" once answered today), the club's
	// directory (contacts, with their contact_comments: Nombre, Fecha, Calificacion, Comentario), and the
	// FAQ (faq_config, faq_categories, faq_questions of a category; faq_ratings and faq_member_questions sent).

	/** The flags of the reminders IDNotificacion ("[id,id]"): Respondida of each; an unknown one fails. */
	private Answer reminderFlags(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		ArrayNode flags = JSON.createArrayNode();
		for (String id : r.get("IDNotificacion").replaceAll("[\\[\\]\\s]", "").split(",")) {
			if (id.isEmpty())
				continue;
			List<ObjectNode> found = rows("local_notifications", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDNotificacion", id);
			if (found.isEmpty())
				return fail("Recordatorio no encontrado: " + id);
			flags.addObject().put("IDNotificacion", id).put("Respondida", found.get(0).path("Respondida").asText("N"));
		}
		ObjectNode answer = JSON.createObjectNode();
		answer.set("Notificaciones", flags);
		return ok("", answer);
	}

	/** The club's contacts whose name or description holds Tag (all without one); none fails. */
	private Answer contacts(Request r) {
		String tag = plain(r.get("Tag"));
		List<ObjectNode> found = new ArrayList<>();
		for (ObjectNode c : clubRows("contacts", r))
			if (plain(c.path("Nombre").asText() + " " + c.path("Descripcion").asText()).contains(tag))
				found.add(c);
		return list(without(found, "IDClub"), "No encontramos contactos con «" + r.get("Tag") + "»");
	}

	/** The comments of contact IDDirectorio (none is an empty list); an unknown contact fails. */
	private Answer contactComments(Request r) {
		if (rows("contacts", "IDClub", r.get("IDClub"), "IDDirectorio", r.get("IDDirectorio")).isEmpty())
			return fail("Contacto no encontrado");
		return ok("", array(without(rows("contact_comments", "IDClub", r.get("IDClub"), "IDDirectorio", r.get("IDDirectorio")), "IDClub", "IDDirectorio", "IDSocio")));
	}

	/** The member's rating (Calificacion 1 to 5) and Comentario of contact IDDirectorio, kept as its comment of today. */
	private Answer rateContact(Request r) {
		ObjectNode member = user(r);
		if (member == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> contact = rows("contacts", "IDClub", r.get("IDClub"), "IDDirectorio", r.get("IDDirectorio"));
		if (contact.isEmpty() || !contact.get(0).path("PermiteCalificacion").asText().equals("S"))
			return fail("Contacto no encontrado o sin calificación");
		if (!r.get("Calificacion").matches("[1-5]"))
			return fail("Elige una calificación de 1 a 5");
		table("contact_comments").add(JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDDirectorio", r.get("IDDirectorio"))
				.put("IDSocio", r.get("IDSocio")).put("Nombre", member.path("Socio").asText()).put("Fecha", java.time.LocalDate.now().toString())
				.put("Calificacion", r.get("Calificacion")).put("Comentario", r.get("Comentario")));
		return ok("Gracias por calificar a " + contact.get(0).path("Nombre").asText(), null);
	}

	/** The questions of category IDCategoria, or with Tag in the question or answer when a Tag is given; none fails. */
	private Answer faqQuestions(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String tag = plain(r.get("Tag"));
		List<ObjectNode> found = new ArrayList<>();
		for (ObjectNode q : clubRows("faq_questions", r))
			if (tag.isEmpty() ? q.path("IDCategoria").asText().equals(r.get("IDCategoria"))
					: plain(q.path("Pregunta").asText() + " " + q.path("Respuesta").asText()).contains(tag))
				found.add(q);
		return list(without(found, "IDClub", "IDCategoria"), tag.isEmpty() ? "La categoría no tiene preguntas"
				: "No encontramos preguntas con «" + r.get("Tag") + "»");
	}

	/** Whether question IDPregunta was useful to the member (ResultoUtil S or N); the member's last answer counts. */
	private Answer rateFaq(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		if (rows("faq_questions", "IDClub", r.get("IDClub"), "IDPregunta", r.get("IDPregunta")).isEmpty())
			return fail("Pregunta no encontrada");
		if (!r.get("ResultoUtil").matches("[SN]"))
			return fail("Respuesta inválida");
		String[] key = {"IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDPregunta", r.get("IDPregunta")};
		table("faq_ratings").removeAll(rows("faq_ratings", key));
		table("faq_ratings").add(JSON.createObjectNode().put("IDClub", key[1]).put("IDSocio", key[3]).put("IDPregunta", key[5])
				.put("ResultoUtil", r.get("ResultoUtil")));
		return ok("Gracias por tu opinión", null);
	}

	/** A member's new question (Pregunta) with the mail (Correo) to answer it to. */
	private Answer askFaq(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		if (r.get("Pregunta").isBlank() || r.get("Correo").isBlank())
			return fail("Faltan la pregunta o el correo");
		table("faq_member_questions").add(JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDSocio", r.get("IDSocio"))
				.put("Pregunta", r.get("Pregunta")).put("Correo", r.get("Correo")));
		return ok("Recibimos tu pregunta; te responderemos a " + r.get("Correo"), null);
	}

	// ---------------------------------------------------------------- payments
	// A pay request (the pay screen's post of what PayManager holds) names the record it pays by its id key
	// (IDReserva, IDEventoRegistro...), the member (IDSocio), the pay type (IDTipoPago: one of the record's
	// owner's TipoPago) and, for the pay type with a code (2), CodigoPago. It is recorded on the record as
	// its Pago. A gateway pay type (PasarelaPago "S") leaves it pending until validated: the gateway stand-in
	// says whether the payment of its reference (the Payable's prefix + the id) was paid.

	/** What a pay action pays: the store's table and id key of its record, the gateway reference's prefix, and the owner (table, key) of its pay types. */
	private record Payable(String table, String key, String prefix, String ownerTable, String ownerKey) {
	}

	private static final Payable RESERVATION_PAY = new Payable("reservations", "IDReserva", "RS-", "reservation_services", "IDServicio");
	private static final Payable EVENT_PAY = new Payable("event_registrations", "IDEventoRegistro", "EV-", "events", "IDEvento");

	private final PaymentGatewayStandIn gateway = new PaymentGatewayStandIn();

	/** The payment gateway's stand-in, served beside this server: a test approves a payment there. */
	public PaymentGatewayStandIn gateway() {
		return gateway;
	}

	/** The answer's data of a record to pay: the value (ValorReserva) and the gateway's post parameters. */
	private static ObjectNode toPay(ObjectNode data, String value, Payable p, String id) {
		String amount = value.replaceAll("[^0-9]", "");
		data.put("ValorReserva", Double.parseDouble("0" + amount));
		ArrayNode post = data.putArray("ParametrosPost");
		post.addObject().put("Llave", "referencia").put("Valor", p.prefix() + id);
		post.addObject().put("Llave", "valor").put("Valor", amount);
		return data;
	}

	/** The member's record (IDSocio) that the request's id key names, or null. */
	private ObjectNode payRecord(Request r, Payable p) {
		List<ObjectNode> found = rows(p.table(), "IDClub", r.get("IDClub"), p.key(), r.get(p.key()), "IDSocio", r.get("IDSocio"));
		return found.isEmpty() ? null : found.get(0);
	}

	/** Records the pay request on its record: pay type, its name, code and member; a gateway one stays pending. */
	private Answer pay(Request r, Payable p) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		ObjectNode record = payRecord(r, p);
		if (record == null)
			return fail("No encontramos lo que quieres pagar");
		JsonNode type = null;
		for (ObjectNode owner : rows(p.ownerTable(), "IDClub", r.get("IDClub"), p.ownerKey(), record.path(p.ownerKey()).asText()))
			for (JsonNode t : owner.path("TipoPago"))
				if (t.path("IDTipoPago").asText().equals(r.get("IDTipoPago")))
					type = t;
		if (type == null)
			return fail("Forma de pago no válida");
		if (r.get("IDTipoPago").equals("2") && r.get("CodigoPago").isEmpty())
			return fail("Escribe el código de pago");
		boolean gatewayPay = type.path("PasarelaPago").asText().equalsIgnoreCase("S");
		record.putObject("Pago").put("IDTipoPago", r.get("IDTipoPago")).put("TipoPago", type.path("Nombre").asText())
				.put("CodigoPago", r.get("CodigoPago")).put("IDSocio", r.get("IDSocio"))
				.put("Referencia", p.prefix() + r.get(p.key())).put("Estado", gatewayPay ? "Pendiente" : "Registrado");
		showPaid(record, p);
		return ok(gatewayPay ? "Continúa el pago en la pasarela" : "Tu pago quedó registrado", null);
	}

	/** The outcome of the record's payment: a gateway payment is approved only when the gateway says it was paid. */
	private Answer validatePay(Request r, Payable p) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		ObjectNode record = payRecord(r, p);
		if (record == null || !record.has("Pago"))
			return fail("No encontramos el pago");
		ObjectNode pay = (ObjectNode) record.get("Pago");
		if (pay.path("Estado").asText().equals("Pendiente"))
			pay.put("Estado", gateway.paid(pay.path("Referencia").asText()) ? "Aprobado" : "Rechazado");
		showPaid(record, p);
		return pay.path("Estado").asText().equals("Rechazado") ? fail("La pasarela rechazó el pago") : ok("Tu pago fue aprobado", null);
	}

	/**
	 * A payment that went through (Registrado, Aprobado) shows on what it pays, as a paid order reads "Pagado":
	 * a hotel reservation's state, a sign-up's or a reservation's transaction (PagadaOnline, MensajeTransaccion).
	 */
	private static void showPaid(ObjectNode record, Payable p) {
		if (p == DELIVERY_PAY || !wentThrough(record))
			return;
		if (p == HOTEL_PAY)
			record.put("Estado", "Pagada");
		else
			record.put("PagadaOnline", "S").put("MensajeTransaccion", "Pago aprobado").put("FechaTransaccion", java.time.LocalDate.now().toString());
	}

	/** Whether the record's payment went through: recorded with a plain or code pay type, or approved at the gateway. */
	private static boolean wentThrough(JsonNode record) {
		return record.path("Pago").path("Estado").asText().matches("Registrado|Aprobado");
	}

	// ---------------------------------------------------------------- the club's forms
	// A form (polls, votings, score_polls, working_tools, diagnosics, movility: its id, Nombre and its
	// Preguntas) is answered by a member into its answers table (the form's id, IDSocio, Respuestas).

	/**
	 * The club's forms for the member: with answered, each says whether the member answered it
	 * (Respondida); else the ones answered (where answers are kept) are not offered again.
	 */
	private Answer forms(Request r, String table, String answers, String key, boolean answered) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> out = new ArrayList<>();
		for (ObjectNode form : without(clubRows(table, r), "IDClub")) {
			boolean done = answers != null && !rows(answers, "IDClub", r.get("IDClub"), "IDSocio", userId(r), key, form.path(key).asText()).isEmpty();
			if (answered)
				out.add(form.put("Respondida", done ? "S" : "N"));
			else if (!done)
				out.add(form);
		}
		return ok("", array(out));
	}

	/** Keeps the member's answers (Respuestas, a JSON list) to the form; with once, a second answer fails. */
	private Answer answerForm(Request r, String table, String answers, String key, boolean once, String message) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String club = r.get("IDClub"), id = r.get(key);
		if (rows(table, "IDClub", club, key, id).isEmpty())
			return fail("Formulario no encontrado");
		if (once && !rows(answers, "IDClub", club, "IDSocio", userId(r), key, id).isEmpty())
			return fail("Ya respondiste este formulario");
		JsonNode values;
		try {
			values = JSON.readTree(r.get("Respuestas"));
		} catch (IOException e) {
			return fail("Respuestas inválidas");
		}
		if (values == null || !values.isArray())
			return fail("Respuestas inválidas");
		ObjectNode row = JSON.createObjectNode().put("IDClub", club).put("IDSocio", userId(r)).put(key, id);
		row.set("Respuestas", values);
		table(answers).add(row);
		return ok(message, null);
	}

	/** The member's second password (SegundaClave) checked against Clave. */
	private Answer secondPassword(Request r) {
		ObjectNode user = user(r);
		if (user == null)
			return fail("Usuario no encontrado");
		if (user.path("SegundaClave").asText().isEmpty() || !user.path("SegundaClave").asText().equals(r.get("Clave")))
			return fail("La segunda clave no es correcta");
		return ok("Segunda clave correcta", null);
	}

	/** A contact register of the member: when (FechaHora), where (Lugar) and with whom (Contactos). */
	private Answer registerContacts(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		if (r.get("Lugar").trim().isEmpty() || r.get("FechaHora").trim().isEmpty())
			return fail("Faltan la fecha o el lugar");
		ObjectNode row = JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDSocio", userId(r))
				.put("IDRegistro", nextId("contact_registers", "IDRegistro", 24900)).put("FechaHora", r.get("FechaHora")).put("Lugar", r.get("Lugar"))
				.put("Latitud", r.get("Latitud")).put("Longitud", r.get("Longitud"));
		try {
			row.set("Contactos", JSON.readTree(r.get("Contactos")));
			row.set("CamposFormulario", JSON.readTree(r.get("CamposFormulario").isEmpty() ? "[]" : r.get("CamposFormulario")));
		} catch (IOException e) {
			return fail("Contactos inválidos");
		}
		if (row.path("Contactos").size() == 0)
			return fail("Agrega al menos un contacto");
		table("contact_registers").add(row);
		return ok("Tu registro de contactos quedó guardado", null);
	}

	// ---------------------------------------------------------------- PQR (requests, complaints, claims)

	/** The club's PQR types or areas (table) offered to members or employees (Para). */
	private Answer pqrCatalog(Request r, String table, String para) {
		return list(without(rows(table, "IDClub", r.get("IDClub"), "Para", para), "IDClub", "Para", "Empleados"), "El club no tiene opciones de PQR");
	}

	private static String userName(ObjectNode user) {
		return user.has("Socio") ? user.path("Socio").asText() : user.path("Nombre").asText();
	}

	/**
	 * PQRs the user may see (and answer): "own" ones it made, or, for an employee, those made by
	 * members (IDSocio) or by other employees (IDUsuario) to the areas it attends; only IDPqr when given.
	 */
	private List<ObjectNode> visiblePqrs(Request r, String group) {
		ObjectNode user = user(r);
		if (user == null)
			return null;
		String key = userKey(r);
		if (group.equals("own"))
			return rows("pqrs", "IDClub", r.get("IDClub"), key, userId(r));
		if (!user.path("TipoUsuario").asText().equals("Empleado"))
			return null;
		List<String> areas = new ArrayList<>();
		for (ObjectNode area : clubRows("club_areas", r))
			area.path("Empleados").forEach(e -> { if (e.asText().equals(userId(r))) areas.add(area.path("IDArea").asText()); });
		List<ObjectNode> out = new ArrayList<>();
		for (ObjectNode pqr : clubRows("pqrs", r))
			if (pqr.has(group) && areas.contains(pqr.path("IDArea").asText()) && !pqr.path(key).asText().equals(userId(r)))
				out.add(pqr);
		return out;
	}

	private Answer pqrs(Request r, String group) {
		List<ObjectNode> pqrs = visiblePqrs(r, group);
		if (pqrs == null)
			return fail("Usuario no encontrado");
		if (!r.get("IDPqr").isEmpty()) {
			pqrs.removeIf(p -> !p.path("IDPqr").asText().equals(r.get("IDPqr")));
			if (pqrs.isEmpty())
				return fail("PQR no encontrada");
		}
		return ok("", array(without(pqrs, "IDClub", "IDSocio", "IDUsuario", "IDArea", "IDTipoPqr")));
	}

	/** A new PQR of a member or an employee to an area, of a type; its text is its first answer. */
	private Answer savePqr(Request r, String para) {
		ObjectNode user = user(r);
		if (user == null || !user.path("TipoUsuario").asText().equals(para))
			return fail("Usuario no encontrado");
		if (rows("club_areas", "IDClub", r.get("IDClub"), "Para", para, "IDArea", r.get("IDArea")).isEmpty())
			return fail("Área no encontrada");
		if (rows("pqr_types", "IDClub", r.get("IDClub"), "Para", para, "IDTipoPqr", r.get("IDTipoPqr")).isEmpty())
			return fail("Tipo de PQR no encontrado");
		if (r.get("Asunto").isBlank() || r.get("Comentario").isBlank())
			return fail("Escribe el asunto y el comentario de la PQR");
		String id = nextId("pqrs", "IDPqr", 23100);
		ObjectNode state = clubRows("pqr_states", r).get(0);
		ObjectNode pqr = JSON.createObjectNode().put("IDClub", r.get("IDClub")).put(userKey(r), userId(r))
				.put("IDPqr", id).put("IDArea", r.get("IDArea")).put("IDTipoPqr", r.get("IDTipoPqr"))
				.put("Asunto", r.get("Asunto")).put("Fecha", java.time.LocalDate.now().toString())
				.put("IDPqrEstado", state.path("IDPqrEstado").asText()).put("Estado", state.path("Nombre").asText())
				.put("Archivo", r.get("Archivo").isEmpty() ? "" : keepFile(r, "Archivo"));
		pqr.putArray("Respuestas").add(JSON.createObjectNode().put("Fecha", pqr.path("Fecha").asText())
				.put("Usuario", userName(user)).put("Comentario", r.get("Comentario")));
		table("pqrs").add(pqr);
		return ok("Tu PQR No." + id + " fue radicada", null);
	}

	/** An answer to a PQR the user may see (group as in visiblePqrs); an employee's may change its state. */
	private Answer answerPqr(Request r, String group) {
		List<ObjectNode> pqrs = visiblePqrs(r, group);
		if (pqrs == null)
			return fail("Usuario no encontrado");
		pqrs.removeIf(p -> !p.path("IDPqr").asText().equals(r.get("IDPqr")));
		if (pqrs.isEmpty())
			return fail("PQR no encontrada");
		if (r.get("Comentario").isBlank())
			return fail("Escribe la respuesta");
		ObjectNode pqr = pqrs.get(0);
		if (!r.get("IDPqrEstado").isEmpty()) {
			List<ObjectNode> state = rows("pqr_states", "IDClub", r.get("IDClub"), "IDPqrEstado", r.get("IDPqrEstado"));
			if (state.isEmpty())
				return fail("Estado no encontrado");
			pqr.put("IDPqrEstado", r.get("IDPqrEstado")).put("Estado", state.get(0).path("Nombre").asText());
		}
		((ArrayNode) pqr.withArray("Respuestas")).add(JSON.createObjectNode().put("Fecha", java.time.LocalDate.now().toString())
				.put("Usuario", userName(user(r))).put("Comentario", r.get("Comentario")));
		return ok("Tu respuesta fue enviada", null);
	}

	/** The member rates a closed PQR (state "3") of its own, 1 to 5. */
	private Answer ratePqr(Request r) {
		List<ObjectNode> pqrs = visiblePqrs(r, "own");
		if (pqrs == null)
			return fail("Usuario no encontrado");
		pqrs.removeIf(p -> !p.path("IDPqr").asText().equals(r.get("IDPqr")));
		if (pqrs.isEmpty())
			return fail("PQR no encontrada");
		if (!pqrs.get(0).path("IDPqrEstado").asText().equals("3"))
			return fail("Solo se califica una PQR cerrada");
		int rating = r.get("Calificacion").matches("[1-5]") ? Integer.parseInt(r.get("Calificacion")) : 0;
		if (rating == 0)
			return fail("La calificación va de 1 a 5");
		pqrs.get(0).put("Calificacion", String.valueOf(rating)).put("ComentarioCalificacion", r.get("Comentario"));
		return ok("Gracias por calificar la atención", null);
	}

	// ---------------------------------------------------------------- profile, photo, security card, QR, preferences

	/** The request's profile fields (Campos: [{IDCampoEditarSocio, Valor}]) become the user's current values (ValorActual). */
	private Answer setProfile(Request r) {
		ObjectNode user = user(r);
		if (user == null)
			return fail("Usuario no encontrado");
		JsonNode sent;
		try {
			sent = JSON.readTree(r.get("Campos"));
		} catch (IOException e) {
			return fail("Campos inválidos");
		}
		Map<JsonNode, String> changes = new LinkedHashMap<>();
		for (JsonNode value : sent) {
			JsonNode field = null;
			for (JsonNode f : user.path("CampoEditar"))
				if (f.path("IDCampoEditarSocio").asText().equals(value.path("IDCampoEditarSocio").asText()))
					field = f;
			if (field == null)
				return fail("Campo no encontrado: " + value.path("IDCampoEditarSocio").asText());
			if (!"S".equals(field.path("PermiteEditar").asText()) && !field.path("ValorActual").asText().equals(value.path("Valor").asText()))
				return fail("El campo " + field.path("Nombre").asText() + " no se puede cambiar");
			if ("S".equals(field.path("Obligatorio").asText()) && value.path("Valor").asText().isEmpty())
				return fail("El campo " + field.path("Nombre").asText() + " es obligatorio");
			changes.put(field, value.path("Valor").asText());
		}
		changes.forEach((field, value) -> ((ObjectNode) field).put("ValorActual", value));
		return ok("Tus datos fueron actualizados", null);
	}

	/** The user's new photo (the file part Archivo) is kept and becomes the user's Foto. */
	private Answer savePhoto(Request r) {
		ObjectNode user = user(r);
		if (user == null)
			return fail("Usuario no encontrado");
		if (r.get("Archivo").isEmpty())
			return fail("Falta la foto");
		user.put("Foto", keepFile(r, "Archivo"));
		return ok("Tu foto fue cambiada", null);
	}

	/** The security card's photo (the file part File) of a member of the club or of a member's family (IDSocio). */
	private Answer setSecurityPhoto(Request r) {
		ObjectNode holder = null;
		for (ObjectNode m : clubRows("members", r)) {
			if (m.path("IDSocio").asText().equals(r.get("IDSocio")))
				holder = m;
			for (JsonNode family : m.path("NucleoFamiliar"))
				if (family.path("IDSocio").asText().equals(r.get("IDSocio")))
					holder = (ObjectNode) family;
		}
		if (r.get("IDSocio").isEmpty() || holder == null)
			return fail("Socio no encontrado");
		if (r.get("File").isEmpty())
			return fail("Falta la foto del carné");
		holder.put("FotoSalud", keepFile(r, "File"));
		return ok("La foto del carné de seguridad fue guardada", null);
	}

	/** A code the user read (CodigoQR) is registered with its user and time. */
	private Answer setQR(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		if (r.get("CodigoQR").isEmpty())
			return fail("Falta el código");
		String key = userKey(r);
		table("qr_reads").add(JSON.createObjectNode().put("IDClub", r.get("IDClub")).put(key, r.get(key))
				.put("CodigoQR", r.get("CodigoQR")).put("Fecha", java.time.LocalDateTime.now().toString()));
		return ok("Código registrado", null);
	}

	/** Preferences keys the app sends, by the content type (Tipo) of their sections. */
	private static final Map<String, String> PREFERENCE_KEYS = Map.of("Noticia", "SeccionesContenido", "Evento", "SeccionesEvento",
			"Galeria", "SeccionesGaleria", "Clasificado", "SeccionesClasificado", "Noticia2", "SeccionesContenido2", "Noticia3", "SeccionesContenido3");

	/** The ids of the sections of the type the user chose; null when the user never chose (all of them). */
	private List<String> chosenSections(Request r, String type) {
		String key = userKey(r);
		for (ObjectNode p : rows("section_preferences", "IDClub", r.get("IDClub"), key, r.get(key), "Tipo", type))
			return p.path("Secciones").asText().isEmpty() ? List.of() : List.of(p.path("Secciones").asText().split(","));
		return null;
	}

	/** Every section of the club, each marked chosen (Seleccionado S/N) by the user. */
	private Answer clubSections(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> sections = without(clubRows("sections", r), "IDClub");
		for (ObjectNode section : sections) {
			List<String> chosen = chosenSections(r, section.path("Tipo").asText());
			section.put("Seleccionado", chosen == null || chosen.contains(section.path("IDSeccion").asText()) ? "S" : "N");
		}
		return ok("", array(sections));
	}

	/** The sections the user chose, per type (ids separated by commas); an unknown section fails. */
	private Answer setPreferences(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String key = userKey(r);
		Map<String, String> chosen = new LinkedHashMap<>();
		for (Map.Entry<String, String> type : PREFERENCE_KEYS.entrySet()) {
			if (!r.params().containsKey(type.getValue()))
				continue;
			String ids = r.get(type.getValue());
			for (String id : ids.isEmpty() ? new String[0] : ids.split(","))
				if (rows("sections", "IDClub", r.get("IDClub"), "IDSeccion", id.trim(), "Tipo", type.getKey()).isEmpty())
					return fail("Sección no encontrada: " + id);
			chosen.put(type.getKey(), ids);
		}
		chosen.forEach((type, ids) -> {
			table("section_preferences").removeIf(p -> p.path("IDClub").asText().equals(r.get("IDClub"))
					&& p.path(key).asText().equals(r.get(key)) && p.path("Tipo").asText().equals(type));
			table("section_preferences").add(JSON.createObjectNode().put("IDClub", r.get("IDClub")).put(key, r.get(key))
					.put("Tipo", type).put("Secciones", ids));
		});
		return ok("Tus preferencias fueron guardadas", null);
	}

	/** Keeps the request's file part (Base64 under its name, see multipart) and answers the address it is served at. */
	private String keepFile(Request r, String part) {
		String id = nextId("files", "IDArchivo", 17000);
		table("files").add(JSON.createObjectNode().put("IDArchivo", id).put("Nombre", r.get(part + ".filename")).put("Datos", r.get(part)));
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + id;
	}

	/** Serves a kept file: /files/ID. */
	private void serveFile(HttpExchange exchange) throws IOException {
		String id = exchange.getRequestURI().getPath().substring("/files/".length());
		List<ObjectNode> file;
		synchronized (this) {
			file = rows("files", "IDArchivo", id);
		}
		byte[] out = file.isEmpty() ? new byte[0] : java.util.Base64.getDecoder().decode(file.get(0).path("Datos").asText());
		exchange.sendResponseHeaders(file.isEmpty() ? 404 : 200, file.isEmpty() ? -1 : out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/**
	 * Reads a multipart form into the params: a field as its text; a file part as its bytes in Base64 under
	 * its name, and its file name under name + ".filename".
	 */
	private static void multipart(HttpExchange exchange, Map<String, String> params) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = exchange.getRequestBody().readAllBytes();
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headers = start + boundary.length + 2;
			int next = indexOf(body, boundary, headers);
			int content = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headers);
			if (next < 0 || content < 0 || content > next)
				break;
			String head = new String(body, headers, content - headers, StandardCharsets.UTF_8);
			byte[] value = java.util.Arrays.copyOfRange(body, content + 4, next - 2);
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (name.find()) {
				if (file.find()) {
					params.putIfAbsent(name.group(1), java.util.Base64.getEncoder().encodeToString(value));
					params.putIfAbsent(name.group(1) + ".filename", file.group(1));
				} else {
					// A text part in the charset its Content-Type names (Spring's form writer says ISO-8859-1), else UTF-8.
					java.util.regex.Matcher charset = java.util.regex.Pattern.compile("charset=([\\w-]+)").matcher(head);
					params.putIfAbsent(name.group(1), new String(value, charset.find() ? java.nio.charset.Charset.forName(charset.group(1)) : StandardCharsets.UTF_8));
				}
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		next:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++)
				if (data[i + j] != pattern[j])
					continue next;
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- doors, fedegolf, routes, valet parking, school permissions

	/** The club's door sections; with a Tag, the sections named so or the doors of a section whose name holds it. */
	private Answer doors(Request r) {
		String tag = r.get("Tag").toLowerCase();
		List<ObjectNode> out = new ArrayList<>();
		for (ObjectNode section : without(clubRows("doors", r), "IDClub")) {
			if (!tag.isEmpty() && !section.path("Nombre").asText().toLowerCase().contains(tag)) {
				ArrayNode doors = JSON.createArrayNode();
				section.path("Puertas").forEach(d -> {
					if (d.path("Nombre").asText().toLowerCase().contains(tag))
						doors.add(d);
				});
				if (doors.isEmpty())
					continue;
				section.set("Puertas", doors);
			}
			out.add(section);
		}
		return ok("", array(out));
	}

	/** Opens the club's door IDPuerta for the member: the opening is recorded. */
	private Answer openDoor(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		for (ObjectNode section : clubRows("doors", r))
			for (JsonNode door : section.path("Puertas"))
				if (door.path("IDPuerta").asText().equals(r.get("IDPuerta"))) {
					table("door_openings").add(JSON.createObjectNode().put("IDClub", r.get("IDClub"))
							.put("IDPuerta", r.get("IDPuerta")).put("IDSocio", r.get("IDSocio")));
					return ok("Se abrió la puerta " + door.path("Nombre").asText(), null);
				}
		return fail("Puerta no encontrada");
	}

	/** The vehicles asked for (Estado Solicitado), those whose plate holds the filter (Placa) when one is given. */
	private Answer requestedVehicles(Request r) {
		List<ObjectNode> out = new ArrayList<>();
		for (ObjectNode v : rows("valet_vehicles", "IDClub", r.get("IDClub"), "Estado", "Solicitado"))
			if (v.path("Placa").asText().toUpperCase().contains(r.get("Placa").toUpperCase()))
				out.add(v);
		return ok("", array(without(out, "IDClub")));
	}

	/**
	 * The member asks for (or cancels) the vehicle with the plate: the member's own (Tercero N), or a
	 * visitor's (Tercero S); it must be in one of the states given.
	 */
	private Answer vehicleRequest(Request r, String state, String... from) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		boolean other = "S".equals(r.get("Tercero"));
		for (ObjectNode v : rows("valet_vehicles", "IDClub", r.get("IDClub"), "Placa", r.get("Placa").trim().toUpperCase()))
			if (List.of(from).contains(v.path("Estado").asText())
					&& (other ? v.path("IDSocio").asText().isEmpty() : v.path("IDSocio").asText().equals(r.get("IDSocio")))) {
				v.put("Estado", state).put("SolicitadoPor", r.get("IDSocio"));
				return ok("Solicitado".equals(state) ? "Tu vehículo " + v.path("Placa").asText() + " fue solicitado"
						: "Se canceló la solicitud del vehículo " + v.path("Placa").asText(), null);
			}
		return fail("No hay un vehículo con la placa " + r.get("Placa") + " para esta solicitud");
	}

	/** The employee receives a member's (IDSocio) or a visitor's (Cedula, Nombre) vehicle: it is parked (Recibido). */
	private Answer receiveVehicle(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String owner;
		if (!r.get("IDSocio").isEmpty()) {
			List<ObjectNode> member = rows("members", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"));
			if (member.isEmpty())
				return fail("Socio no encontrado");
			owner = member.get(0).path("Socio").asText();
		} else if (r.get("Cedula").isEmpty() || r.get("Nombre").isEmpty())
			return fail("Faltan los datos del visitante");
		else
			owner = r.get("Nombre");
		if (r.get("Placa").isEmpty() || r.get("NumeroParqueadero").isEmpty())
			return fail("Faltan la placa o el parqueadero");
		table("valet_vehicles").add(JSON.createObjectNode().put("IDClub", r.get("IDClub"))
				.put("IDValetParking", nextId("valet_vehicles", "IDValetParking", 25101)).put("IDSocio", r.get("IDSocio"))
				.put("Socio", owner).put("Cedula", r.get("Cedula")).put("Placa", r.get("Placa").trim().toUpperCase())
				.put("NumeroParqueadero", r.get("NumeroParqueadero")).put("Estado", "Recibido").put("IDUsuario", r.get("IDUsuario")));
		return ok("Se recibió el vehículo " + r.get("Placa").trim().toUpperCase(), null);
	}

	/** The employee hands over the vehicle asked for (IDValetParking): it leaves (Entregado). */
	private Answer deliverVehicle(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = rows("valet_vehicles", "IDClub", r.get("IDClub"), "IDValetParking", r.get("IDValetParking"), "Estado", "Solicitado");
		if (found.isEmpty())
			return fail("El vehículo no está solicitado");
		found.get(0).put("Estado", "Entregado").put("EntregadoPor", r.get("IDUsuario"));
		return ok("Se entregó el vehículo " + found.get(0).path("Placa").asText(), null);
	}

	/** The member signs a person of the route (IDRuta, IDPersona, Tipo) up for it: recorded once. */
	private Answer routePerson(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		for (ObjectNode route : rows("routes", "IDClub", r.get("IDClub"), "IDRuta", r.get("IDRuta")))
			for (JsonNode person : route.path("Personas"))
				if (person.path("IDPersona").asText().equals(r.get("IDPersona"))) {
					String key = userKey(r);
					if (!rows("route_persons", "IDRuta", r.get("IDRuta"), "IDPersona", r.get("IDPersona")).isEmpty())
						return fail(person.path("Nombre").asText() + " ya está inscrito en la " + route.path("Nombre").asText());
					table("route_persons").add(JSON.createObjectNode().put("IDClub", r.get("IDClub")).put(key, r.get(key))
							.put("IDRuta", r.get("IDRuta")).put("IDPersona", r.get("IDPersona")).put("Tipo", r.get("Tipo")));
					return ok(person.path("Nombre").asText() + " quedó inscrito en la " + route.path("Nombre").asText(), null);
				}
		return fail("Persona no encontrada en la ruta");
	}

	/** The fields of the Fedegolf club (IDClubFedegolf), or the tee brands of its field (IDCancha), without the parts below (drop). */
	private Answer fedegolfPart(Request r, String part, String... drop) {
		for (ObjectNode club : rows("fedegolf_clubs", "IDClub", r.get("IDClub"), "IDClubFedegolf", r.get("IDClubFedegolf")))
			for (JsonNode field : club.path("Canchas"))
				if (part.equals("Canchas") || field.path("IDCancha").asText().equals(r.get("IDCancha"))) {
					List<ObjectNode> out = new ArrayList<>();
					(part.equals("Canchas") ? club : field).path(part).forEach(n -> out.add((ObjectNode) n));
					return list(without(out, drop), "No hay datos");
				}
		return fail("Club o cancha no encontrados");
	}

	/** The course handicap of an index (Indice) on a tee's slope (Curva): index x slope / 113, rounded. */
	private Answer courseHandicap(Request r) {
		try {
			double index = Double.parseDouble(r.get("Indice").replace(',', '.'));
			int slope = Integer.parseInt(r.get("Curva"));
			return ok("", JSON.getNodeFactory().numberNode((int) Math.round(index * slope / 113.0)));
		} catch (NumberFormatException e) {
			return fail("Índice o curva no válidos");
		}
	}

	/** The games of the player with the code (Codigo), or of the member's player (IDSocio). */
	private List<ObjectNode> fedegolfGames(Request r) {
		String code = r.get("Codigo");
		if (code.isEmpty())
			for (ObjectNode p : rows("fedegolf_players", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio")))
				if (!r.get("IDSocio").isEmpty())
					code = p.path("codJugador").asText();
		return code.isEmpty() ? List.of() : rows("fedegolf_games", "IDClub", r.get("IDClub"), "codJugador", code);
	}

	/**
	 * A student's exit permission: who picks the student up (DatosAutorizado: [{Nombre, Documento}]), from
	 * FechaInicio to FechaFin on the days Dias ([{Dia: 1..5}]), with the photo (File); a new one for the
	 * member's student (IDEstudiante), or the change of the member's IDAutorizacionSalida.
	 */
	private Answer schoolAuth(Request r, boolean edit) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> student = rows("school_students", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDEstudiante", r.get("IDEstudiante"));
		if (student.isEmpty())
			return fail("Estudiante no encontrado");
		ObjectNode auth;
		if (edit) {
			List<ObjectNode> found = rows("school_auths", "IDSocio", r.get("IDSocio"), "IDAutorizacionSalida", r.get("IDAutorizacionSalida"));
			if (found.isEmpty())
				return fail("Autorización no encontrada");
			auth = found.get(0);
		} else {
			if (r.get("File").isEmpty())
				return fail("Falta la foto de quien recoge al estudiante");
			auth = JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDSocio", r.get("IDSocio"))
					.put("IDAutorizacionSalida", nextId("school_auths", "IDAutorizacionSalida", 25411)).put("IDEstudiante", r.get("IDEstudiante"))
					.put("NombreEstudiante", student.get(0).path("Nombre").asText()).put("Foto", "");
		}
		try {
			JsonNode person = JSON.readTree(r.get("DatosAutorizado")).path(0);
			ArrayNode days = JSON.createArrayNode();
			JSON.readTree(r.get("Dias")).forEach(d -> days.add(d.path("Dia").asText()));
			if (person.path("Nombre").asText().isBlank() || days.isEmpty() || r.get("FechaInicio").isEmpty() || r.get("FechaFin").isEmpty())
				return fail("Faltan datos de la autorización");
			auth.put("Nombre", person.path("Nombre").asText()).put("Documento", person.path("Documento").asText())
					.put("FechaInicio", r.get("FechaInicio")).put("FechaFin", r.get("FechaFin")).set("Dias", days);
		} catch (IOException e) {
			return fail("Datos de la autorización no válidos");
		}
		if (!r.get("File").isEmpty())
			auth.put("Foto", keepFile(r, "File"));
		if (!edit)
			table("school_auths").add(auth);
		return ok(edit ? "La autorización fue actualizada" : "La autorización quedó registrada", null);
	}

	// ---------------------------------------------------------------- lost objects
	// A lost object (missing_objects: IDObjetoPerdido, IDCategoria, Nombre, Descripcion, FechaInicio, its state
	// IDEstadoObjetosPerdidos and EstadoObjetosPerdidos, Fotos [{Foto}], who reported it ReportadoPor, the members
	// who asked for it RequeridoPor [{IDSocio, Nombre}]) is handed over once (Entrega): its state becomes the
	// club's missing_config EstadoEntregado.

	/** The objects of a category (IDCategoria), with the text (Tag) in their name or description, or the one IDObjetoPerdido. */
	private Answer missingObjects(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = new ArrayList<>();
		for (ObjectNode o : clubRows("missing_objects", r))
			if ((r.get("IDCategoria").isEmpty() || o.path("IDCategoria").asText().equals(r.get("IDCategoria")))
					&& (r.get("IDObjetoPerdido").isEmpty() || o.path("IDObjetoPerdido").asText().equals(r.get("IDObjetoPerdido")))
					&& plain(o.path("Nombre").asText() + " " + o.path("Descripcion").asText()).contains(plain(r.get("Tag"))))
				found.add(o);
		return list(without(found, "IDClub", "ReportadoPor"), "No encontramos objetos perdidos");
	}

	/** The objects the user reported or asked for. */
	private Answer userMissingObjects(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = new ArrayList<>();
		for (ObjectNode o : clubRows("missing_objects", r)) {
			boolean asked = o.path("ReportadoPor").asText().equals(userId(r));
			for (JsonNode a : o.path("RequeridoPor"))
				asked |= a.path("IDSocio").asText().equals(userId(r));
			if (asked)
				found.add(o);
		}
		return list(without(found, "IDClub", "ReportadoPor"), "Aún no tienes reportes de objetos perdidos");
	}

	private ObjectNode missingObject(Request r) {
		List<ObjectNode> o = rows("missing_objects", "IDClub", r.get("IDClub"), "IDObjetoPerdido", r.get("IDObjetoPerdido"));
		return o.isEmpty() ? null : o.get(0);
	}

	/** A photo's file part (see multipart), kept, as the address it is served at. */
	private ObjectNode missingPhoto(Request r, String part) {
		return JSON.createObjectNode().put("Foto", keepFile(r, part));
	}

	/** A lost object reported by a member or published by an employee: category, name, description, date, a state of the config, photos Foto1..Foto5. */
	private Answer reportMissingObject(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		if (rows("missing_categories", "IDClub", r.get("IDClub"), "IDCategoriaObjetosPerdidos", r.get("IDCategoriaObjetosPerdidos")).isEmpty())
			return fail("Categoría no encontrada");
		if (r.get("Nombre").isBlank() || r.get("Descripcion").isBlank() || r.get("FechaInicio").isBlank())
			return fail("Escribe el nombre, la descripción y la fecha del objeto");
		JsonNode state = null;
		for (ObjectNode config : clubRows("missing_config", r))
			for (JsonNode s : config.path("EstadoObjetosPerdidos"))
				if (s.path("IDEstadoObjetosPerdidos").asText().equals(r.get("IDEstadoObjetosPerdidos")))
					state = s;
		if (state == null)
			return fail("Estado no encontrado");
		String id = nextId("missing_objects", "IDObjetoPerdido", 23300);
		ObjectNode o = JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDObjetoPerdido", id)
				.put("IDCategoria", r.get("IDCategoriaObjetosPerdidos")).put("Nombre", r.get("Nombre")).put("Descripcion", r.get("Descripcion"))
				.put("FechaInicio", r.get("FechaInicio")).put("IDEstadoObjetosPerdidos", state.path("IDEstadoObjetosPerdidos").asText())
				.put("EstadoObjetosPerdidos", state.path("Nombre").asText()).put("ReportadoPor", userId(r));
		ArrayNode photos = o.putArray("Fotos");
		for (int i = 1; i <= 5; i++)
			if (!r.get("Foto" + i).isEmpty())
				photos.add(missingPhoto(r, "Foto" + i));
		o.putArray("RequeridoPor");
		table("missing_objects").add(o);
		return ok("Tu reporte No." + id + " quedó registrado", null);
	}

	/** A member asks for an object not handed over yet, once. */
	private Answer requestMissingObject(Request r) {
		ObjectNode member = user(r);
		if (member == null || !member.path("TipoUsuario").asText().equals("Socio"))
			return fail("Socio no encontrado");
		ObjectNode o = missingObject(r);
		if (o == null)
			return fail("Objeto no encontrado");
		if (o.has("Entrega"))
			return fail("El objeto ya fue entregado");
		for (JsonNode a : o.path("RequeridoPor"))
			if (a.path("IDSocio").asText().equals(userId(r)))
				return fail("Ya solicitaste este objeto");
		((ArrayNode) o.withArray("RequeridoPor")).add(JSON.createObjectNode().put("IDSocio", userId(r)).put("Nombre", userName(member)));
		return ok("Tu solicitud de entrega fue enviada", null);
	}

	/** An employee (IDUsuario) hands an object over to a member (IDSocio), or to another person with a document and two photos. */
	private Answer deliverMissingObject(Request r) {
		ObjectNode employee = user(with(r, "IDSocio", ""));
		if (employee == null || !employee.path("TipoUsuario").asText().equals("Empleado"))
			return fail("Empleado no encontrado");
		ObjectNode o = missingObject(r);
		if (o == null)
			return fail("Objeto no encontrado");
		if (o.has("Entrega"))
			return fail("El objeto ya fue entregado");
		ObjectNode config = clubRows("missing_config", r).get(0);
		ObjectNode delivery = JSON.createObjectNode().put("IDUsuario", r.get("IDUsuario")).put("Fecha", java.time.LocalDate.now().toString());
		if (!r.get("IDSocio").isEmpty()) {
			List<ObjectNode> member = rows("members", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"));
			if (member.isEmpty())
				return fail("Socio no encontrado");
			delivery.put("IDSocio", r.get("IDSocio")).put("Nombre", userName(member.get(0)));
		} else {
			boolean known = false;
			for (JsonNode type : config.path("TipoDocumento"))
				known |= type.path("IDTipoDocumento").asText().equals(r.get("IDTipoDocumentoParticular"));
			if (!known)
				return fail("Tipo de documento no encontrado");
			if (r.get("Nombre").isBlank() || r.get("DocumentoParticular").isBlank() || r.get("Foto1").isEmpty() || r.get("Foto2").isEmpty())
				return fail("Faltan el nombre, el documento o las fotos de quien recibe");
			for (String key : List.of("Nombre", "IDTipoDocumentoParticular", "DocumentoParticular", "Observaciones"))
				delivery.put(key, r.get(key));
			delivery.putArray("Fotos").add(missingPhoto(r, "Foto1")).add(missingPhoto(r, "Foto2"));
		}
		o.put("IDEstadoObjetosPerdidos", config.path("EstadoEntregado").path("IDEstadoObjetosPerdidos").asText())
				.put("EstadoObjetosPerdidos", config.path("EstadoEntregado").path("Nombre").asText()).set("Entrega", delivery);
		return ok("El objeto fue entregado a " + delivery.path("Nombre").asText(), null);
	}

	// ---------------------------------------------------------------- hotel
	// The club's hotel: towers (hotel_towers) with rooms (hotel_rooms), seasons (hotel_seasons: dates, the
	// minutes a reservation's turn lasts, the night's value, whether it is paid on reserving), the members'
	// hotel guests (hotel_guests) and reservations (hotel_reservations). A room reserved on some nights is not
	// free on any of them; a cancel removes the reservation, so the room is free again. The additional person
	// (Adicional "S") counts only in a room that admits one.

	private static final Payable HOTEL_PAY = new Payable("hotel_reservations", "IDReserva", "HT-", "hotel_config", "IDClub");

	/** The season whose dates hold the entry date (FechaInicio), or null. */
	private ObjectNode hotelSeason(Request r) {
		for (ObjectNode season : clubRows("hotel_seasons", r))
			if (season.path("Desde").asText().compareTo(r.get("FechaInicio")) <= 0 && season.path("Hasta").asText().compareTo(r.get("FechaInicio")) >= 0)
				return season;
		return null;
	}

	/** Whether a reservation of the room holds one of the nights from FechaInicio to the night before FechaFin. */
	private boolean roomTaken(Request r, String idRoom) {
		for (ObjectNode res : rows("hotel_reservations", "IDClub", r.get("IDClub"), "IDHabitacion", idRoom))
			if (res.path("FechaInicio").asText().compareTo(r.get("FechaFin")) < 0 && res.path("FechaFin").asText().compareTo(r.get("FechaInicio")) > 0)
				return true;
		return false;
	}

	/** A refusal of the request's dates, or null when they make a stay. */
	private Answer badStay(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		if (!r.get("FechaInicio").matches("\\d{4}-\\d{2}-\\d{2}") || r.get("FechaFin").compareTo(r.get("FechaInicio")) <= 0)
			return fail("La fecha de salida debe ser posterior a la de llegada");
		return hotelSeason(r) == null ? fail("El hotel no recibe reservas para esas fechas") : null;
	}

	/** The season of the dates with its towers and their free rooms (towers with none left out). */
	private Answer hotelRooms(Request r) {
		Answer refused = badStay(r);
		if (refused != null)
			return refused;
		ObjectNode season = hotelSeason(r).deepCopy();
		season.remove(List.of("IDClub", "Desde", "Hasta"));
		ArrayNode towers = season.putArray("Torres");
		for (ObjectNode tower : clubRows("hotel_towers", r)) {
			ArrayNode free = JSON.createArrayNode();
			for (ObjectNode room : rows("hotel_rooms", "IDClub", r.get("IDClub"), "IDTorre", tower.path("IDTorre").asText()))
				if (!roomTaken(r, room.path("IDHabitacion").asText()))
					free.add(room.deepCopy().without(List.of("IDClub")));
			if (!free.isEmpty())
				towers.addObject().put("IDTorre", tower.path("IDTorre").asText()).put("NombreTorre", tower.path("NombreTorre").asText()).set("HabitacionTorre", free);
		}
		if (towers.isEmpty())
			return fail("No hay habitaciones libres del " + r.get("FechaInicio") + " al " + r.get("FechaFin"));
		return ok("Habitaciones libres del " + r.get("FechaInicio") + " al " + r.get("FechaFin"), JSON.createArrayNode().add(season));
	}

	/** A new hotel guest of the member, or the change of one (its id); the answer carries the guest. */
	private Answer hotelGuest(Request r, String id) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		ObjectNode guest;
		if (id == null) {
			guest = JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDSocio", r.get("IDSocio"))
					.put("IDInvitadoHotel", nextId("hotel_guests", "IDInvitadoHotel", 20300)).put("TipoInvitado", "Externo");
			table("hotel_guests").add(guest);
		} else {
			List<ObjectNode> found = rows("hotel_guests", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDInvitadoHotel", id);
			if (found.isEmpty())
				return fail("Invitado no encontrado");
			guest = found.get(0);
		}
		for (String key : List.of("Documento", "Nombre", "Apellido", "Email", "MenorEdad"))
			guest.put(key, r.get(key));
		for (ObjectNode res : rows("hotel_reservations", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio")))
			for (JsonNode companion : res.path("DatosInvitado"))
				if (companion.path("IDInvitadoHotel").asText().equals(guest.path("IDInvitadoHotel").asText()))
					((ObjectNode) companion).setAll(without(List.of(guest), "IDClub", "IDSocio").get(0));
		return ok(id == null ? "El invitado quedó registrado" : "El invitado quedó actualizado", array(without(List.of(guest), "IDClub", "IDSocio")));
	}

	/** The companion of AcompananteSocio's entry: a member ({IDSocio}) or one of the member's hotel guests ({IDInvitado}), or null. */
	private ObjectNode hotelCompanion(Request r, JsonNode entry) {
		if (!entry.path("IDSocio").asText().isEmpty()) {
			List<ObjectNode> member = rows("members", "IDClub", r.get("IDClub"), "IDSocio", entry.path("IDSocio").asText());
			return member.isEmpty() ? null : JSON.createObjectNode().put("IDSocioInvitado", entry.path("IDSocio").asText())
					.put("TipoInvitado", "Socio").put("Nombre", member.get(0).path("Socio").asText());
		}
		List<ObjectNode> guest = rows("hotel_guests", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDInvitadoHotel", entry.path("IDInvitado").asText());
		return guest.isEmpty() ? null : without(guest, "IDClub", "IDSocio").get(0);
	}

	/** Adds AcompananteSocio's companions to the reservation, up to the room's capacity (with its additional person). */
	private Answer addCompanions(Request r, ObjectNode res) {
		ArrayNode companions = res.withArray("DatosInvitado");
		try {
			for (JsonNode entry : JSON.readTree(r.get("AcompananteSocio").isEmpty() ? "[]" : r.get("AcompananteSocio"))) {
				ObjectNode companion = hotelCompanion(r, entry);
				if (companion == null)
					return fail("Acompañante no encontrado");
				companions.add(companion);
			}
		} catch (IOException e) {
			return fail("Acompañantes inválidos");
		}
		int capacity = res.path("CapacidadHabitacion").asInt() + (res.path("Adicional").asText().equals("S") ? 1 : 0);
		if (companions.size() + 1 > capacity)
			return fail("La habitación admite como máximo " + capacity + " personas");
		ArrayNode names = res.putArray("Acompanantes");
		companions.forEach(c -> names.add((c.path("Nombre").asText() + " " + c.path("Apellido").asText()).trim()));
		return null;
	}

	/** The reservation of a free room on the dates, with its head, companions and options; the answer carries its value and whether it is paid now. */
	private Answer hotelReserve(Request r) {
		Answer refused = badStay(r);
		if (refused != null)
			return refused;
		List<ObjectNode> room = rows("hotel_rooms", "IDClub", r.get("IDClub"), "IDHabitacion", r.get("IDHabitacion"));
		if (room.isEmpty())
			return fail("Habitación no encontrada");
		if (roomTaken(r, r.get("IDHabitacion")))
			return fail("La habitación ya no está libre en esas fechas");
		ObjectNode season = hotelSeason(r);
		String head = user(r).path("Socio").asText();
		if (r.get("CabezaReserva").equals("Invitado")) {
			ObjectNode guest = hotelCompanion(r, JSON.createObjectNode().put("IDInvitado", r.get("IDInvitadoHotel")));
			if (guest == null)
				return fail("Invitado no encontrado");
			head = guest.path("Nombre").asText() + " " + guest.path("Apellido").asText();
		} else {
			List<ObjectNode> member = rows("members", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDBeneficiario"));
			if (member.isEmpty())
				return fail("Socio no encontrado");
			head = member.get(0).path("Socio").asText();
		}
		long nights = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(r.get("FechaInicio")), java.time.LocalDate.parse(r.get("FechaFin")));
		boolean paid = season.path("PagoReserva").asText().equals("S");
		String id = nextId("hotel_reservations", "IDReserva", 20500);
		ObjectNode res = JSON.createObjectNode().put("IDReserva", id).put("IDClub", r.get("IDClub")).put("IDSocio", r.get("IDSocio"))
				.put("IDHabitacion", r.get("IDHabitacion")).put("IDTipoHabitacion", room.get(0).path("IDTorre").asText())
				.put("NombreHabitacion", room.get(0).path("NombreHabitacion").asText()).put("NumeroHabitacion", room.get(0).path("NumeroHabitacion").asText())
				.put("CapacidadHabitacion", room.get(0).path("CapacidadHabitacion").asText()).put("AdicionalHabitacion", room.get(0).path("AdicionalHabitacion").asText())
				.put("IDTemporadaAlta", season.path("IDTemporadaAlta").asText()).put("Temporada", season.path("Temporada").asText())
				.put("CabezaReserva", head).put("RealizadaPor", user(r).path("Socio").asText())
				.put("Estado", paid ? "Pendiente de pago" : "Confirmada").put("FechaInicio", r.get("FechaInicio")).put("FechaFin", r.get("FechaFin"))
				.put("Ninera", r.get("Ninera")).put("Corral", r.get("Corral")).put("Adicional", r.get("Adicional").equals("S") && room.get(0).path("AdicionalHabitacion").asText().equals("S") ? "S" : "N")
				.put("Valor", String.valueOf(nights * season.path("ValorNoche").asLong())).put("Observaciones", r.get("Observaciones"));
		res.putArray("DatosInvitado");
		Answer bad = addCompanions(r, res);
		if (bad != null)
			return bad;
		table("hotel_reservations").add(res);
		ObjectNode answer = JSON.createObjectNode().put("IDReserva", id).put("BotonPago", paid ? "S" : "N").put("Valor", nights * season.path("ValorNoche").asLong());
		if (paid)
			answer.put("TextoValorMinimo", "Se paga al reservar").set("ParametrosPost", toPay(JSON.createObjectNode(), res.path("Valor").asText(), HOTEL_PAY, id).get("ParametrosPost"));
		return ok(paid ? "Tu reserva quedó pendiente de pago" : "Tu reserva quedó confirmada", JSON.createArrayNode().add(answer));
	}

	/** The member's reservation the request names (IDReserva), or null. */
	private ObjectNode hotelReservation(Request r) {
		List<ObjectNode> found = rows("hotel_reservations", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDReserva", r.get("IDReserva"));
		return found.isEmpty() ? null : found.get(0);
	}

	/** The member's hotel reservations, or the one of IDReserva when given. */
	private Answer hotelReservations(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = r.get("IDReserva").isEmpty() ? rows("hotel_reservations", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"))
				: rows("hotel_reservations", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDReserva", r.get("IDReserva"));
		return ok("", array(without(found, "IDClub", "Pago")));
	}

	private Answer hotelCancel(Request r) {
		ObjectNode res = hotelReservation(r);
		if (user(r) == null || res == null)
			return fail("Reserva no encontrada");
		table("hotel_reservations").remove(res);
		return ok("Tu reserva de hotel fue cancelada", null);
	}

	private Answer hotelAddCompanion(Request r) {
		ObjectNode res = hotelReservation(r);
		if (user(r) == null || res == null)
			return fail("Reserva no encontrada");
		ObjectNode before = res.deepCopy();
		Answer bad = addCompanions(r, res);
		if (bad != null) {
			res.setAll(before);
			return bad;
		}
		return ok("El acompañante quedó en la reserva", null);
	}

	/** Takes the companion (IDReservaHotelInvitado: a guest; IDSocioInvitado: a member) off the reservation. */
	private Answer hotelRemoveCompanion(Request r) {
		ObjectNode res = hotelReservation(with(r, "IDSocio", userId(r)));
		if (user(r) == null || res == null)
			return fail("Reserva no encontrada");
		Iterator<JsonNode> companions = res.withArray("DatosInvitado").elements();
		while (companions.hasNext()) {
			JsonNode c = companions.next();
			if (c.path("TipoInvitado").asText().equals(r.get("TipoInvitado")) && (c.path("TipoInvitado").asText().equals("Socio")
					? c.path("IDSocioInvitado").asText().equals(r.get("IDSocioInvitado")) : c.path("IDInvitadoHotel").asText().equals(r.get("IDReservaHotelInvitado")))) {
				companions.remove();
				ArrayNode names = res.putArray("Acompanantes");
				res.withArray("DatosInvitado").forEach(g -> names.add((g.path("Nombre").asText() + " " + g.path("Apellido").asText()).trim()));
				return ok("El acompañante salió de la reserva", null);
			}
		}
		return fail("Acompañante no encontrado");
	}

	// ---------------------------------------------------------------- mail, document access, schedule
	// Mail (correspondence: IDEstado "1" received and waiting, "2" delivered) by member, by house (Predio) or
	// member name (the desk's Tag), or all of the club's for an employee; the guests' invitations the staff
	// checks by document (document_guests, with their entry log Historial); the employee's elements and hours
	// (employee_schedule) with the reservations of the day.

	/** The mail asked for, grouped by type: a Tag (house or member name), a member's (IDSocio) or, for an employee, the club's. */
	private Answer mails(Request r) {
		List<ObjectNode> mail;
		String member = "";
		if (r.params().containsKey("Tag")) {
			String tag = plain(r.get("Tag"));
			mail = new ArrayList<>();
			for (ObjectNode m : clubRows("correspondence", r))
				if (!tag.isEmpty() && (plain(m.path("Predio").asText()).equals(tag) || plain(memberName(m.path("IDSocio").asText())).contains(tag)))
					mail.add(m);
			if (mail.isEmpty())
				return fail("No hay correspondencia para " + r.get("Tag"));
			member = mail.get(0).path("IDSocio").asText();
		} else {
			ObjectNode user = user(r);
			if (user == null)
				return fail("Usuario no encontrado");
			boolean employee = "Empleado".equals(user.path("TipoUsuario").asText());
			member = employee ? "" : user.path("IDSocio").asText();
			mail = employee ? clubRows("correspondence", r) : rows("correspondence", "IDClub", r.get("IDClub"), "IDSocio", member);
		}
		ArrayNode byType = JSON.createArrayNode();
		for (ObjectNode type : clubRows("mail_types", r)) {
			ArrayNode detail = JSON.createArrayNode();
			for (ObjectNode m : mail)
				if (m.path("IDTipoCorrespondencia").asText().equals(type.path("IDTipoCorrespondencia").asText()))
					detail.add(JSON.createObjectNode().put("IDCorrespondencia", m.path("IDCorrespondencia").asText()).put("Nombre", type.path("Nombre").asText())
							.put("Destinatario", m.path("Destinatario").asText()).put("IDEstado", m.path("IDEstado").asText())
							.put("Fecha", m.path("FechaRecepcion").asText()).put("FechaRecepcion", m.path("FechaRecepcion").asText())
							.put("FechaEntrega", m.path("FechaEntrega").asText()).put("EntregadoA", m.path("EntregadoA").asText()).put("Foto", m.path("Foto").asText()));
			if (!detail.isEmpty())
				byType.add(without(List.of(type), "IDClub").get(0).set("Detalle", detail));
		}
		ObjectNode answer = JSON.createObjectNode().put("IDSocio", member);
		answer.set("Correspondencia", byType);
		return ok("", JSON.createArrayNode().add(answer));
	}

	private String memberName(String idMember) {
		for (ObjectNode m : rows("members", "IDSocio", idMember))
			return m.path("Socio").asText();
		return "";
	}

	/** The desk (an employee) registers mail it received for a member (IDSocio) or, with EntregarATodos "S", for every member. */
	private Answer receiveMail(Request r) {
		if (r.get("IDUsuario").isEmpty() || rows("members", "IDClub", r.get("IDClub"), "IDUsuario", r.get("IDUsuario"), "TipoUsuario", "Empleado").isEmpty())
			return fail("Solo el personal del club registra correspondencia");
		List<ObjectNode> type = rows("mail_types", "IDClub", r.get("IDClub"), "IDTipoCorrespondencia", r.get("IDTipoCorrrespondencia"));
		if (type.isEmpty())
			return fail("Tipo de correspondencia no encontrado");
		if (r.get("FechaRecepcion").isEmpty() || r.get("HoraRecepcion").isEmpty())
			return fail("Faltan la fecha y la hora de recepción");
		List<ObjectNode> members = "S".equals(r.get("EntregarATodos")) ? rows("members", "IDClub", r.get("IDClub"), "TipoUsuario", "Socio")
				: rows("members", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "TipoUsuario", "Socio");
		if (members.isEmpty() || r.get("IDSocio").isEmpty() && !"S".equals(r.get("EntregarATodos")))
			return fail("Socio no encontrado");
		String photo = r.get("Archivo").isEmpty() ? "" : keepFile(r, "Archivo");
		for (ObjectNode m : members)
			table("correspondence").add(JSON.createObjectNode().put("IDClub", r.get("IDClub")).put("IDCorrespondencia", nextId("correspondence", "IDCorrespondencia", 27100))
					.put("IDSocio", m.path("IDSocio").asText()).put("Predio", r.params().containsKey("Vivienda") ? r.get("Vivienda") : m.path("Predio").asText())
					.put("IDTipoCorrespondencia", r.get("IDTipoCorrrespondencia"))
					.put("Destinatario", r.params().containsKey("Destinatario") ? r.get("Destinatario") : m.path("Socio").asText())
					.put("IDEstado", "1").put("FechaRecepcion", r.get("FechaRecepcion") + " " + r.get("HoraRecepcion")).put("FechaEntrega", "")
					.put("EntregadoA", "").put("Observaciones", r.get("Observaciones")).put("Foto", photo).put("IDUsuario", r.get("IDUsuario")));
		return ok("La correspondencia quedó registrada", null);
	}

	/** The desk delivers a piece of mail waiting for delivery (of the member IDSocio, when sent): it becomes delivered. */
	private Answer deliverMail(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> mail = rows("correspondence", "IDClub", r.get("IDClub"), "IDCorrespondencia", r.get("IDCorrespondencia"));
		if (mail.isEmpty() || !r.get("IDSocio").isEmpty() && !mail.get(0).path("IDSocio").asText().equals(r.get("IDSocio")))
			return fail("Correspondencia no encontrada");
		if (!"1".equals(mail.get(0).path("IDEstado").asText()))
			return fail("La correspondencia ya fue entregada");
		if (r.get("EntregadoA").isEmpty() || r.get("FechaEntrega").isEmpty() || r.get("HoraEntrega").isEmpty())
			return fail("Faltan los datos de la entrega");
		mail.get(0).put("IDEstado", "2").put("EntregadoA", r.get("EntregadoA")).put("FechaEntrega", r.get("FechaEntrega") + " " + r.get("HoraEntrega"));
		return ok("La correspondencia quedó entregada", null);
	}

	/** The invitation of the guest whose document (Documento) the staff checks, with the member who invited and its log. */
	private Answer verifyDocument(Request r) {
		List<ObjectNode> guest = rows("document_guests", "IDClub", r.get("IDClub"), "NumeroDocumento", r.get("Documento").trim());
		if (guest.isEmpty())
			return fail("No hay una invitación para el documento " + r.get("Documento"));
		return ok("", JSON.createObjectNode().set("Invitado", without(guest, "IDClub", "IDSocio").get(0)));
	}

	/** Registers the guest's entry (inside = true) or exit in its log; an entry of a guest inside, or an exit of one outside, fails. */
	private Answer guestEntry(Request r, boolean inside) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> guest = rows("document_guests", "IDClub", r.get("IDClub"), "IDInvitacion", r.get("IDInvitacion"));
		if (guest.isEmpty())
			return fail("Invitación no encontrada");
		ArrayNode log = guest.get(0).withArray("Historial");
		boolean isInside = !log.isEmpty() && "S".equals(log.get(log.size() - 1).path("Entrada").asText());
		if (isInside == inside)
			return fail(inside ? "El invitado ya está dentro del club" : "El invitado no está dentro del club");
		String now = java.time.LocalDateTime.now(java.time.ZoneOffset.ofHours(-5)).withNano(0).toString().replace('T', ' ');
		log.add(JSON.createObjectNode().put("Entrada", inside ? "S" : "N").put("FechaIngreso", inside ? now : "").put("FechaSalida", inside ? "" : now));
		return ok(inside ? "Entrada registrada" : "Salida registrada", null);
	}

	/** The employee's elements on the day (Fecha, today when none), each hour with the reservations made there. */
	private Answer schedule(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String date = r.get("Fecha").isEmpty() || "null".equals(r.get("Fecha")) ? java.time.LocalDate.now(java.time.ZoneOffset.ofHours(-5)).toString() : r.get("Fecha");
		ArrayNode out = JSON.createArrayNode();
		for (ObjectNode element : rows("employee_schedule", "IDClub", r.get("IDClub"), "IDUsuario", r.get("IDUsuario"))) {
			String[] at = {"IDClub", r.get("IDClub"), "IDServicio", element.path("IDServicio").asText(), "IDElemento", element.path("IDElemento").asText()};
			ArrayNode hours = JSON.createArrayNode();
			for (JsonNode hour : element.path("Horas")) {
				List<ObjectNode> reserved = rows("reservations", at[0], at[1], at[2], at[3], at[4], at[5], "Fecha", date, "Hora", hour.asText());
				ObjectNode slot = hours.addObject().put("Hora", hour.asText()).put("Disponible", reserved.isEmpty() ? "S" : "N")
						.put("MostrarBotonCumplida", reserved.isEmpty() ? "N" : "S").put("PermiteReservarUsuario", "N");
				ArrayNode registered = slot.putArray("Inscritos");
				for (ObjectNode x : reserved)
					registered.addObject().put("IDSocio", x.path("IDSocio").asText()).put("Nombre", x.path("Socio").asText()).put("IDReserva", x.path("IDReserva").asText());
				if (!reserved.isEmpty())
					slot.put("IDReserva", reserved.get(0).path("IDReserva").asText()).put("IDSocio", reserved.get(0).path("IDSocio").asText())
							.put("Socio", reserved.get(0).path("Socio").asText());
			}
			String name = rows("reservation_elements", at).stream().map(e -> e.path("Nombre").asText()).findFirst().orElse(element.path("IDElemento").asText());
			out.addObject().put("NombreElemento", name).putArray("Disponibilidad").add(hours);
		}
		return out.isEmpty() ? fail("No tienes agenda en el club") : ok("", out);
	}

	// ---------------------------------------------------------------- deliveries and billing
	// A deliveries module (IDModulo) has its config (delivery_config: required fields, delivery charge, pay
	// forms, PagoReserva and its pay types), its categories with their products (delivery_categories) and
	// its delivery dates and hours (delivery_hours). An order (deliveries) keeps the member, its module (the
	// owner of its pay types) and its lines priced from the seed; an order to pay is paid on the pay screen.
	// A bill (bills) is the member's; it is paid with a code (the web bill) or at the gateway (its IDPago).

	private static final Payable DELIVERY_PAY = new Payable("deliveries", "IDDomicilio", "DO-", "delivery_config", "IDModulo");

	/** The module's delivery dates: the dates of its delivery hours. */
	private Answer deliveryDates(Request r, String module) {
		List<String> dates = new ArrayList<>();
		List<ObjectNode> out = new ArrayList<>();
		for (ObjectNode hour : rows("delivery_hours", "IDClub", r.get("IDClub"), "IDModulo", module))
			if (!dates.contains(hour.path("Fecha").asText())) {
				dates.add(hour.path("Fecha").asText());
				out.add(JSON.createObjectNode().put("Fecha", hour.path("Fecha").asText()));
			}
		return list(out, "No hay fechas de entrega");
	}

	/** A member's order (DetallePedido: a JSON list of IDProducto, Cantidad, Comentario), with the fields its module requires. */
	private Answer order(Request r, String module) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String club = r.get("IDClub");
		List<ObjectNode> configs = rows("delivery_config", "IDClub", club, "IDModulo", module);
		if (configs.isEmpty())
			return fail("El módulo no tiene domicilios");
		ObjectNode config = configs.get(0);
		if (r.get("HoraEntrega").isBlank())
			return fail("Falta la hora de entrega");
		if (config.path("ObligatorioCelular").asText().equals("S") && r.get("Celular").isBlank())
			return fail("Falta el celular");
		if (config.path("ObligatorioDireccion").asText().equals("S") && r.get("Direccion").isBlank())
			return fail("Falta la dirección");
		boolean knownPayForm = !config.path("SolicitaFormaPagoDomicilio").asText().equals("S");
		for (JsonNode form : config.path("FormaPago"))
			knownPayForm |= form.path("FormaPago").asText().equals(r.get("FormaPago"));
		if (!knownPayForm)
			return fail("Forma de pago no válida");
		JsonNode lines;
		try {
			lines = JSON.readTree(r.get("DetallePedido"));
		} catch (IOException e) {
			return fail("Pedido inválido");
		}
		if (lines == null || !lines.isArray() || lines.size() == 0)
			return fail("El pedido no tiene productos");
		String id = nextId("deliveries", "IDDomicilio", 21500);
		ArrayNode products = JSON.createArrayNode();
		long subtotal = 0;
		for (JsonNode line : lines) {
			JsonNode product = null;
			for (ObjectNode category : rows("delivery_categories", "IDClub", club, "IDModulo", module))
				for (JsonNode p : category.path("Productos"))
					if (p.path("IDProducto").asText().equals(line.path("IDProducto").asText()))
						product = p;
			int count = line.path("Cantidad").asInt();
			if (product == null || count <= 0)
				return fail("Producto o cantidad no válidos");
			long total = Math.round(product.path("Precio").asDouble() * count);
			subtotal += total;
			products.addObject().put("IDDomicilio", id).put("Producto", product.path("Nombre").asText()).put("Cantidad", String.valueOf(count))
					.put("Total", String.valueOf(total)).put("Comentario", line.path("Comentario").asText());
		}
		long charge = config.path("CobroDomicilio").asText().equals("S") && subtotal < config.path("CobroDomicilioMenorA").asDouble()
				? Math.round(config.path("ValorDomicilio").asDouble()) : 0;
		boolean toPay = config.path("PagoReserva").asText().equals("S");
		ObjectNode order = JSON.createObjectNode().put("IDClub", club).put("IDModulo", module).put("IDSocio", r.get("IDSocio")).put("IDDomicilio", id)
				.put("Numero", id).put("Estado", toPay ? "Pendiente de pago" : "Recibido").put("Total", String.valueOf(subtotal + charge))
				.put("ValorDomicilio", String.valueOf(charge)).put("ComentariosSocio", r.get("ComentariosSocio")).put("ComentariosClub", "")
				.put("Fecha", java.time.LocalDate.now().toString()).put("HoraEntrega", r.get("HoraEntrega")).put("Celular", r.get("Celular"))
				.put("Direccion", r.get("Direccion")).put("FormaPago", r.get("FormaPago"));
		order.set("Productos", products);
		table("deliveries").add(order);
		ObjectNode data = JSON.createObjectNode().put("IDDomicilio", id);
		return toPay ? ok("Tu pedido quedó pendiente de pago", toPay(data, String.valueOf(subtotal + charge), DELIVERY_PAY, id)) : ok("Recibimos tu pedido", data);
	}

	/** The member's orders of the module; a paid one says so. */
	private Answer memberOrders(Request r, String module) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> out = without(rows("deliveries", "IDClub", r.get("IDClub"), "IDModulo", module, "IDSocio", r.get("IDSocio")), "IDClub", "IDSocio");
		for (ObjectNode order : out)
			if (wentThrough(order))
				order.put("Estado", "Pagado");
		return list(out, "No tienes pedidos");
	}

	private Answer deleteOrder(Request r, String module) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = rows("deliveries", "IDClub", r.get("IDClub"), "IDModulo", module, "IDDomicilio", r.get("IDDomicilio"), "IDSocio", r.get("IDSocio"));
		if (found.isEmpty())
			return fail("Pedido no encontrado");
		table("deliveries").remove(found.get(0));
		return ok("Tu pedido fue eliminado", null);
	}

	/** The bill as the member reads it: a paid one (here or at the gateway) says so and offers no payment; its gateway page carries its IDPago. */
	private ObjectNode bill(ObjectNode bill) {
		if (!bill.path("IDPago").asText().isEmpty() && gateway.paid(bill.path("IDPago").asText()))
			bill.put("Estado", "Pagada");
		ObjectNode out = bill.deepCopy().without(List.of("IDClub", "IDSocio", "Categoria", "CodigoPago"));
		if (bill.path("Estado").asText().equals("Pagada"))
			out.put("MostrarBotonPago", "N").put("Cuerpo", bill.path("Cuerpo").asText() + "<p>Estado: Pagada</p>");
		if (bill.path("UrlPago").asText().startsWith("/"))
			out.put("UrlPago", "http://127.0.0.1:" + server.getAddress().getPort() + bill.path("UrlPago").asText() + "?referencia=" + bill.path("IDPago").asText());
		return out;
	}

	/** The member's bills between FechaInicio and FechaFin (when given), by category (Categoria). */
	private Answer bills(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String from = r.get("FechaInicio"), to = r.get("FechaFin");
		Map<String, ArrayNode> byCategory = new LinkedHashMap<>();
		for (ObjectNode bill : rows("bills", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"))) {
			String date = bill.path("Fecha").asText();
			if ((from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0))
				byCategory.computeIfAbsent(bill.path("Categoria").asText(), k -> JSON.createArrayNode()).add(bill(bill));
		}
		List<ObjectNode> config = clubRows("billing_config", r);
		ObjectNode data = JSON.createObjectNode().put("MostrarBuscador", config.isEmpty() ? "N" : config.get(0).path("MostrarBuscador").asText());
		ArrayNode categories = data.putArray("Categorias");
		byCategory.forEach((name, list) -> categories.addObject().put("Nombre", name).set("Facturas", list));
		return ok("", JSON.createArrayNode().add(data));
	}

	private Answer billDetail(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = rows("bills", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDFactura", r.get("IDFactura"), "NumeroFactura", r.get("NumeroFactura"));
		return found.isEmpty() ? fail("Factura no encontrada") : ok("", JSON.createArrayNode().add(bill(found.get(0))));
	}

	/** A bill paid with the code (Codigo) of its payment, required when the bill says so (CodigoObligatorio). */
	private Answer payBillWithCode(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = rows("bills", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDFactura", r.get("IDFactura"));
		if (found.isEmpty())
			return fail("Factura no encontrada");
		ObjectNode bill = found.get(0);
		if (bill.path("Estado").asText().equals("Pagada"))
			return fail("La factura ya está pagada");
		if (bill.path("CodigoObligatorio").asText().equals("S") && r.get("Codigo").isBlank())
			return fail(bill.path("TextoCodigo").asText());
		bill.put("Estado", "Pagada").put("CodigoPago", r.get("Codigo"));
		return ok("Registramos el pago de tu factura " + bill.path("NumeroFactura").asText(), null);
	}

	// ---------------------------------------------------------------- guests and access
	// The member's accesses (guest_accesses: IDInvitacion, the dates, the guest with its document type
	// and its group GrupoFamiliar) and contractors' authorizations (contractor_accesses, the same ids),
	// each with its log (Historial: Entrada "S" at FechaIngreso, "N" at FechaSalida) that the pre-exit
	// reads and adds to.

	/**
	 * The member's rows of a table, those whose Nombre, Apellido or NumeroDocumento hold tag when given;
	 * asked for the previous ones (Anterior "S"), not those taken off them.
	 */
	private Answer memberRows(Request r, String table, String tag) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = new ArrayList<>();
		for (ObjectNode row : rows(table, "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio")))
			if ((row.path("Nombre").asText() + " " + row.path("Apellido").asText() + " " + row.path("NumeroDocumento").asText())
					.toLowerCase().contains(tag.trim().toLowerCase()) && !(r.get("Anterior").equals("S") && row.path("Anterior").asText().equals("N")))
				found.add(row);
		return ok("", array(without(found, "IDClub", "IDSocio")));
	}

	private Answer removeMemberRow(Request r, String table, String key, String what) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = rows(table, "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), key, r.get(key));
		if (found.isEmpty())
			return fail(what + " " + r.get(key) + " no existe");
		table(table).removeIf(found::contains);
		return ok(what + " de " + found.get(0).path("Nombre").asText() + " quedó cancelada", null);
	}

	/** Entry and exit dates (yyyy-MM-dd) in order, or the message saying what is wrong. */
	private static String wrongDates(String entry, String exit) {
		try {
			if (java.time.LocalDate.parse(exit.trim()).isBefore(java.time.LocalDate.parse(entry.trim())))
				return "La fecha de salida " + exit + " es anterior a la de ingreso " + entry;
			return null;
		} catch (java.time.format.DateTimeParseException e) {
			return "Fechas de ingreso y salida inválidas";
		}
	}

	/** The club's document type of the id, as the list the app reads. */
	private ArrayNode documentType(Request r, String id) {
		ArrayNode out = JSON.createArrayNode();
		for (ObjectNode params : clubRows("access_parameters", r))
			for (JsonNode type : params.path("TipoDocumento"))
				if (type.path("IDTipoDocumento").asText().equals(id))
					out.add(type.deepCopy());
		return out;
	}

	/** A guest of DatosInvitado as stored: its document type resolved, its group members likewise. */
	private ObjectNode accessGuest(Request r, JsonNode data) {
		ObjectNode guest = JSON.createObjectNode();
		for (String key : List.of("Nombre", "Apellido", "NumeroDocumento", "Email", "Placa", "TipoInvitado", "MenorEdad", "CabezaGrupo", "SeguridadSocial"))
			guest.put(key, data.path(key).asText());
		guest.set("TipoDocumento", documentType(r, data.path("TipoDocumento").asText()));
		ArrayNode group = guest.putArray("GrupoFamiliar");
		data.path("GrupoFamiliar").forEach(member -> group.add(accessGuest(r, member)));
		return guest;
	}

	/** The first guest of the list (and its group) missing a name or, not being a minor, a document. */
	private static String incompleteGuest(JsonNode guests) {
		for (JsonNode g : guests) {
			if (g.path("Nombre").asText().trim().isEmpty()
					|| (!"S".equals(g.path("MenorEdad").asText()) && g.path("NumeroDocumento").asText().trim().isEmpty()))
				return "Falta el nombre o el documento de un invitado";
			String inGroup = incompleteGuest(g.path("GrupoFamiliar"));
			if (inGroup != null)
				return inGroup;
		}
		return null;
	}

	/** Registers an access per guest of DatosInvitado (update: the access idInvitation takes the first). */
	private Answer saveGuestAccess(Request r, String idInvitation) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String wrong = wrongDates(r.get("FechaIngreso"), r.get("FechaSalida"));
		JsonNode guests;
		try {
			guests = JSON.readTree(r.get("DatosInvitado"));
		} catch (IOException e) {
			return fail("Datos de invitados inválidos");
		}
		if (wrong == null && (!guests.isArray() || guests.isEmpty()))
			wrong = "No hay invitados";
		if (wrong == null)
			wrong = incompleteGuest(guests);
		if (wrong != null)
			return fail(wrong);
		List<ObjectNode> existing = idInvitation == null ? List.of()
				: rows("guest_accesses", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDInvitacion", idInvitation);
		if (idInvitation != null && existing.isEmpty())
			return fail("El acceso " + idInvitation + " no existe");
		for (JsonNode data : guests) {
			ObjectNode access = idInvitation != null ? existing.get(0) : JSON.createObjectNode().put("IDClub", r.get("IDClub"))
					.put("IDSocio", r.get("IDSocio")).put("IDInvitacion", nextId("guest_accesses", "IDInvitacion", 26001)).put("PermitePresalida", "S");
			access.setAll(accessGuest(r, data));
			access.put("FechaIngreso", r.get("FechaIngreso")).put("FechaSalida", r.get("FechaSalida")).put("ValoresFormulario", r.get("ValoresFormulario"));
			if (idInvitation != null)
				return ok("El acceso de " + access.path("Nombre").asText() + " quedó actualizado", null);
			access.putArray("Historial").addObject().put("Entrada", "S").put("FechaIngreso", r.get("FechaIngreso"));
			table("guest_accesses").add(access);
		}
		return ok("Acceso registrado del " + r.get("FechaIngreso") + " al " + r.get("FechaSalida"), null);
	}

	/** Registers a contractor's authorization (update: changes the authorization IDInvitacion). */
	private Answer saveContractorAccess(Request r, String idInvitation) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		String wrong = wrongDates(r.get("FechaIngreso"), r.get("FechaSalida"));
		if (wrong == null && (r.get("Nombre").trim().isEmpty() || r.get("NumeroDocumento").trim().isEmpty()))
			wrong = "Falta el nombre o el documento del contratista";
		if (wrong != null)
			return fail(wrong);
		List<ObjectNode> existing = idInvitation == null ? List.of()
				: rows("contractor_accesses", "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDInvitacion", idInvitation);
		if (idInvitation != null && existing.isEmpty())
			return fail("La autorización " + idInvitation + " no existe");
		ObjectNode access = idInvitation != null ? existing.get(0) : JSON.createObjectNode().put("IDClub", r.get("IDClub"))
				.put("IDSocio", r.get("IDSocio")).put("IDInvitacion", nextId("contractor_accesses", "IDInvitacion", 26501)).put("PermitePresalida", "S");
		for (String key : List.of("Nombre", "Apellido", "NumeroDocumento", "Email", "Placa", "TipoAutorizacion", "FechaIngreso", "FechaSalida", "Observaciones", "ValoresFormulario"))
			access.put(key, r.get(key));
		access.set("TipoDocumento", documentType(r, r.get("TipoDocumento")));
		if (idInvitation != null)
			return ok("La autorización de " + access.path("Nombre").asText() + " quedó actualizada", null);
		access.putArray("Historial").addObject().put("Entrada", "S").put("FechaIngreso", r.get("FechaIngreso"));
		table("contractor_accesses").add(access);
		return ok("Autorización de " + access.path("Nombre").asText() + " registrada del " + r.get("FechaIngreso") + " al " + r.get("FechaSalida"), null);
	}

	/** The member's guest or contractor whose document is Tag, with its log, for the pre-exit. */
	private Answer searchAccessGuest(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		for (String type : List.of("Invitado", "Contratista"))
			for (ObjectNode a : rows(type.equals("Invitado") ? "guest_accesses" : "contractor_accesses", "IDClub", r.get("IDClub"),
					"IDSocio", r.get("IDSocio"), "NumeroDocumento", r.get("Tag").trim())) {
				ObjectNode guest = JSON.createObjectNode().put("IDInvitacion", a.path("IDInvitacion").asText()).put("TipoInvitacion", type)
						.put("NombreInvitado", (a.path("Nombre").asText() + " " + a.path("Apellido").asText()).trim())
						.put("TipoDocumento", a.path("TipoDocumento").path(0).path("Nombre").asText()).put("NumeroDocumento", a.path("NumeroDocumento").asText())
						.put("TipoSocio", "Socio").put("NombreSocio", user(r).path("Socio").asText())
						.put("FechaIngreso", a.path("FechaIngreso").asText()).put("FechaSalida", a.path("FechaSalida").asText())
						.put("Observaciones", a.path("Observaciones").asText());
				guest.set("Historial", a.path("Historial").deepCopy());
				return ok("", JSON.createObjectNode().set("Invitado", guest));
			}
		return fail("No hay un invitado con el documento " + r.get("Tag"));
	}

	/** Takes the member's access id off the previous guests or contractors; the access itself stays. */
	private Answer leavePrevious(Request r, String table, String id) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = rows(table, "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDInvitacion", id);
		if (found.isEmpty())
			return fail("El registro " + id + " no existe");
		found.get(0).put("Anterior", "N");
		return ok(found.get(0).path("Nombre").asText() + " ya no está entre tus anteriores", null);
	}

	/** The visits of the member's access id: its log's entries, each with the exit that followed it. */
	private Answer accessVisits(Request r, String table, String id) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = rows(table, "IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDInvitacion", id);
		if (found.isEmpty())
			return fail("El registro " + id + " no existe");
		ArrayNode visits = JSON.createArrayNode();
		for (JsonNode log : found.get(0).path("Historial")) {
			if (log.path("Entrada").asText().equals("S"))
				visits.addObject().put("Nombre", found.get(0).path("Nombre").asText()).put("FechaIngreso", log.path("FechaIngreso").asText()).put("FechaSalida", "");
			else if (!visits.isEmpty())
				((ObjectNode) visits.get(visits.size() - 1)).put("FechaSalida", log.path("FechaSalida").asText());
		}
		return ok("", visits);
	}

	/** Registers the exit of the member's guest or contractor IDInvitacion (TipoInvitacion) in its log. */
	private Answer preExit(Request r) {
		if (user(r) == null)
			return fail("Usuario no encontrado");
		List<ObjectNode> found = rows(r.get("TipoInvitacion").equals("Contratista") ? "contractor_accesses" : "guest_accesses",
				"IDClub", r.get("IDClub"), "IDSocio", r.get("IDSocio"), "IDInvitacion", r.get("IDInvitacion"));
		if (found.isEmpty())
			return fail("El registro " + r.get("IDInvitacion") + " no existe");
		ObjectNode access = found.get(0);
		if (!"S".equals(access.path("PermitePresalida").asText()))
			return fail("La presalida de " + access.path("Nombre").asText() + " ya está registrada");
		String now = java.time.LocalDateTime.now().withSecond(0).withNano(0).toString().replace('T', ' ');
		access.put("PermitePresalida", "N").withArray("Historial").addObject().put("Entrada", "N").put("FechaSalida", now);
		return ok("Presalida de " + access.path("Nombre").asText() + " registrada", null);
	}
	// (end of guests and access)

	// ---------------------------------------------------------------- classifieds, exchanges, benefits, job offers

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
				photos.addObject().put("Foto", keepFile(r, "Foto" + i));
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
				.put("HojaVida", keepFile(r, "Archivo")));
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
			// A multipart form (a photo with its fields): its file parts come as Base64 text under their names.
			if (String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/form-data"))
				multipart(exchange, params);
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
