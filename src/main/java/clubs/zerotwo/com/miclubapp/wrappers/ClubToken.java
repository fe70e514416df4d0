/*
 * Holds the token and its expiry as strings bound from the server's keys. A two-argument
 * constructor rebuilds one from stored values.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Access token sent with every server call. From the server timeExpires is the lifetime in
 * seconds; read back from the preferences it is the expiry instant in milliseconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubToken {

	@JsonProperty("Token")
	public String token;
	/**
	 * Kept as a string, so callers must parse it before any arithmetic.
	 */
	@JsonProperty("TiempoExpiracion")
	public String timeExpires;

	public ClubToken() {
	}

	public ClubToken(String token, String timeExpires) {
		this.token = token;
		this.timeExpires = timeExpires;
	}
}
