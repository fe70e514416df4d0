/*
 * Generic envelope for every reply: the caller's type argument decides what the response payload
 * binds to, and status false with message reports a failed call.
 */
package clubs.zerotwo.com.miclubapp.wrappers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Server answer, e.g. {"success":true,"message":"...","response":[...]}. The payload under
 * "response" is bound to data with the type given by the caller's TypeReference.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClubServerResponse<T> {

	@JsonProperty("success")
	public boolean status;
	@JsonProperty("message")
	public String message;
	@JsonProperty("response")
	public T data;
}
