package clubserver;

// A stand-in of the payment gateway that the club's pay types send the member to (an outside service
// that can't be had). It is served beside the club server stand-in, on its HTTP server under /pasarela/:
// its page takes the payment form (referencia, valor) and its return says how the payment ended. Every
// payment is unpaid (declined) unless a test's own call approves its reference; nothing the app or the
// page sends can approve one.

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PaymentGatewayStandIn {

	private final Set<String> approved = ConcurrentHashMap.newKeySet();

	/** A test's own call: the payment with this reference is paid. */
	public void approve(String reference) {
		approved.add(reference);
	}

	/** Whether the payment with this reference was paid (the club server asks when it validates a payment). */
	public boolean paid(String reference) {
		return approved.contains(reference);
	}

	/** The gateway's page (.../pago: the payment of the form's reference and value) and its return (.../respuesta). */
	void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new LinkedHashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), form);
		if ("POST".equalsIgnoreCase(exchange.getRequestMethod()))
			parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
		String reference = form.getOrDefault("referencia", "");
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		String body;
		if (reference.isEmpty()) {
			status = 400;
			body = "<p>Falta la referencia del pago</p>";
		} else if (path.endsWith("/pago")) {
			String value = form.getOrDefault("valor", "");
			body = "<h1>Pasarela de pagos</h1><p>Referencia " + html(reference) + (value.isEmpty() ? "" : " por $" + html(value)) + "</p>"
					+ "<form method=\"post\" action=\"respuesta\"><input type=\"hidden\" name=\"referencia\" value=\"" + html(reference) + "\">"
					+ "<button type=\"submit\">Pagar</button></form>";
		} else if (path.endsWith("/respuesta")) {
			body = "<h1>" + (paid(reference) ? "Transacción aprobada" : "Transacción rechazada") + "</h1><p>Referencia " + html(reference)
					+ "</p><p>Vuelve a la aplicación del club.</p>";
		} else {
			status = 404;
			body = "<p>Página no encontrada</p>";
		}
		byte[] out = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static void parse(String encoded, Map<String, String> form) {
		if (encoded == null || encoded.isEmpty())
			return;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static String html(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
