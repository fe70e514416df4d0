package clubs.zerotwo.com.miclubapp.notifications;

import android.app.Activity;
import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.R;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;
import clubs.zerotwo.com.miclubapp.wrappers.ClubServerResponse;
import clubs.zerotwo.com.miclubapp.wrappers.notifications.ClubNotification;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/**
 * Se encarga de mantener actualizado el conteo de notificaciones no leidas
 */
public class BadgeNotificationManager {

	private static BadgeNotificationManager instance;

	public interface OnNotificationInteractionListener {
		/**
		 * Se llama cuando se termina de cargar las notificaciones del usuario
		 * @param unreadCount cantidad de notificaciones no leidas
		 */
		void onFinishedLoadNotifications(int unreadCount);

		/**
		 * Se llama cuando se termina de enviar al servidor el cambio de estados de notificaciones leidas
		 * @param message mensaje devuelto por el servidor
		 */
		void onFinishedNotificationReads(String message);
	}

	protected BadgeNotificationManager() {
	}

	public static BadgeNotificationManager getInstance() {
		if (instance == null) {
			instance = new BadgeNotificationManager();
		}

		return instance;
	}

	//region Listeners

	List<OnNotificationInteractionListener> mListeners;

	public void addListener(OnNotificationInteractionListener listener) {

		if (mListeners == null) {
			mListeners = new ArrayList<>();
		}

		mListeners.add(listener);
	}

	public void removeListener(OnNotificationInteractionListener listener) {
		if (mListeners == null) {
			return;
		}

		mListeners.remove(listener);
	}

	//endregion

	//region Notifications acquisition and read state

	List<ClubNotification> notifications;

	/**
	 * Obtiene las (notificaciones de la lista o actualizadas) y notifica la cantidad de no leidas a los listeners
	 * @param from actividad que invoca
	 * @param serviceClient instancuia del {@link ClubServiceClient} que sera usado
	 * @param idUser id del usuario
	 * @param refresh si es <c>true</c> siempre se recarga el listado de servidor
	 * @throws ClubServiceClient.TimeOutException
	 * @throws IOException
	 * @throws ClubServiceClient.ServerDataException
	 */
	public synchronized void loadNotifications(Activity from, ClubServiceClient serviceClient, String idUser, boolean refresh) throws ClubServiceClient.TimeOutException, IOException, ClubServiceClient.ServerDataException {

		if (refresh) {
			notifications = serviceClient.getNotificationsUser(from, idUser);
		} else if (notifications == null) {
			notifications = serviceClient.getNotificationsUser(from, idUser);
		}

		int noReadNotifications = 0;

		if (notifications != null) {
			for (ClubNotification notification : notifications) {
				if (!notification.hasReaded()) {
					noReadNotifications++;
				}
			}
		}

		if (mListeners != null) {
			for (OnNotificationInteractionListener listener : mListeners) {

				if (listener == null) continue;

				listener.onFinishedLoadNotifications(noReadNotifications);
			}
		}
	}

	/**
	 * Actualiza el estado de las notificaciones a leidos
	 * @param from actividad que invoca
	 * @param serviceClient instancuia del {@link ClubServiceClient} que sera usado
	 * @param idUser id del usuario
	 * @param readedNotifications Notificaciones a actualizar
	 * @throws ClubServiceClient.TimeOutException
	 * @throws IOException
	 * @throws ClubServiceClient.ServerDataException
	 */
	public void setNotificationRead(Activity from, ClubServiceClient serviceClient, String idUser, final List<ClubNotification> readedNotifications) throws ClubServiceClient.TimeOutException, IOException, ClubServiceClient.ServerDataException {

		if (readedNotifications == null) {
			return;
		}

		String readNotificationsList = "";
		boolean containsGeneral = false;

		for (int i = 0; i < readedNotifications.size(); i++) {
			ClubNotification notification = readedNotifications.get(i);

			if (!TextUtils.isEmpty(readNotificationsList)) {
				readNotificationsList += ",";
			}

			readNotificationsList += notification.id;
		}

		for (ClubNotification notification : readedNotifications) {
			if (notification.type.equalsIgnoreCase("General") || TextUtils.isEmpty(notification.idModule)) {
				containsGeneral = true;
				break;
			}
		}

		MultiValueMap<String, String> parameters = new LinkedMultiValueMap<>();
		parameters.add("IDSocio", idUser);
		parameters.add("action", from.getString(R.string.action_set_read_notification));
		parameters.add("IDLogNotificacion", readNotificationsList);

		ClubServerResponse response = serviceClient.sendPostAction(from, parameters);

		if (response != null) {
			String message = response.message;
			String responseMessage = null;

			if (mListeners != null) {
				for (OnNotificationInteractionListener listener : mListeners) {

					if (listener == null) continue;

					if (containsGeneral) {
						responseMessage = message;
					}

					listener.onFinishedNotificationReads(responseMessage);
				}
			}

			if (response.status) {
				loadNotifications(from, serviceClient, idUser, true);
			}
		}

	}

	//endregion
}
