/*
 * Plain holder bound from the server's splash entries: an id, a name and the photo URL, with
 * unknown keys skipped.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Background image of the splash screen; the pool is stored in the DB and shown in turns.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubSplashApp {

	@JsonProperty("IDSplash")
	public String id;
	@JsonProperty("Nombre")
	public String name;
	@JsonProperty("Foto")
	public String photo;
}
