/*
 * Registers the device's push token with the club server for the signed-in user, and keeps it in
 * ClubContext once the server answers. One shared instance is handed out, and setToken makes the
 * network call itself, so it runs off the main thread.
 */
package clubs.zerotwo.com.miclubapp.notifications.fcm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubMember;

import java.io.IOException;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Registra en el servidor del club el token de notificaciones push del dispositivo para el usuario
 * que inicio sesion, y guarda el token ya registrado (ClubContext.getFireBaseToken) para no enviarlo
 * de nuevo.
 */
public class FCMNotificationManager {

	private static FCMNotificationManager instance;

	protected FCMNotificationManager() {
	}

	/**
	 * It is synchronized so that two threads asking at the same moment cannot each create their
	 * own instance.
	 */
	public static synchronized FCMNotificationManager getInstance() {
		if (instance == null) {
			instance = new FCMNotificationManager();
		}

		return instance;
	}

	/**
	 * Envia el token con el id del usuario (IDSocio, o IDUsuario de un empleado); cuando el servidor
	 * lo recibe queda guardado. Sin usuario no se envia ni se guarda, asi el inicio lo envia despues
	 * del login. Va a la red: se llama desde un hilo de fondo.
	 * @param clubContext estado del club (usuario y token guardado)
	 * @param context contexto que invoca
	 * @param token token del dispositivo
	 * @param service instancia del {@link ClubServiceClient} que sera usado
	 */
	public void setToken(ClubContext clubContext, Context context, String token, ClubServiceClient service) {
		if (clubContext == null || context == null || service == null || TextUtils.isEmpty(token)) {
			return;
		}
		// No member, or a member with an empty id, means nobody is signed in yet. Returning here
		// leaves the token unsaved, so it is sent again after login.
		ClubMember member = clubContext.getMemberInfo(null);
		if (member == null || TextUtils.isEmpty(member.idMember)) {
			return;
		}

		MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();
		// The key name for the user id comes from ClubContext rather than being fixed here, so the
		// parameter's name can differ from one user to another.
		parameters.add(clubContext.getKeyParamWSUserId(), member.idMember);
		parameters.add("action", context.getString(R.string.action_set_push_token));
		parameters.add("TokenDispositivo", token);

		try {
			// Only a non-null answer counts as registered. After a null answer or any of the
			// caught exceptions the token is not stored, so a later call tries again.
			if (service.sendPostAction(context, parameters) != null) {
				clubContext.setFirebaseToken(token);
			}
		} catch (IOException | ClubServiceClient.TimeOutException | ClubServiceClient.ServerDataException e) {
			Log.d("CLUB_TAG", "push token not registered: " + e);
		}
	}
}
