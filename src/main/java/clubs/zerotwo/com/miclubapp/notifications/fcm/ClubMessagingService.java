/*
 * Receives Firebase Cloud Messaging events. It turns the JSON carried in a data message into a
 * local notification, and it hands refreshed registration tokens to FCMNotificationManager along
 * with the club context and the injected ClubServiceClient. The club context is captured in
 * onCreate, so it is set before any message or token callback reads it. Token handling is declared
 * @Background, so the generated subclass runs it off the calling thread.
 */
package clubs.zerotwo.com.miclubapp.notifications.fcm;

import android.text.TextUtils;

import clubs.zerotwo.com.miclubapp.ClubApplication;
import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.localnotifications.LocalNotificationManager;
import clubs.zerotwo.com.miclubapp.net.ClubServiceClient;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;

@EService
public class ClubMessagingService extends FirebaseMessagingService {

    private static final String TAG = "CLUB_TAG";

    /**
     * Injected by the generated subclass before onCreate runs, then passed through to the token
     * manager for its network call.
     */
    @Bean
    ClubServiceClient service;
    /**
     * Club context taken from the application object once in onCreate; only setToken reads it.
     */
    ClubContext mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = ((ClubApplication)getApplication()).getContext();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The size check guarantees the payload has at least one entry, so iterator().next() below
        // cannot throw.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            if (data != null) {
                // Only the first entry of the payload carries the notification JSON
                Map.Entry<String, String> item = data.entrySet().iterator().next();
                String valorMap = item.getValue();
                ObjectMapper messageJson = new ObjectMapper();
                if (!TextUtils.isEmpty(valorMap)) {
                    try {
                        JsonNode node = messageJson.readTree(valorMap);
                        if (node != null) {
                            // message and titulo are read without null checks. If either key is
                            // absent, get returns null, asText throws, and the catch below prints
                            // the error, so no notification is shown.
                            String aviso = node.get("message").asText();
                            String titulo = node.get("titulo").asText();
                            JsonNode _idmodulo = node.get("idmodulo");
                            JsonNode _idSubModulo = node.get("idsubmodulo");
                            JsonNode _idseccion = node.get("idseccion");
                            JsonNode _tipo = node.get("tipo");
                            JsonNode _iddetalle = node.get("iddetalle");
                            JsonNode _number = node.get("number");
                            JsonNode _urllink = node.get("urllink");
                            JsonNode _link = node.get("link");


                            // Each optional key falls back to an empty string when absent, and
                            // number falls back to 0. Jackson's asInt also gives 0 for a value it
                            // cannot read as a number, such as "abc".
                            String idmodulo = (_idmodulo == null) ? "" : _idmodulo.asText();
                            String idseccion = (_idseccion == null) ? "" : _idseccion.asText();
                            String tipo = (_tipo == null) ? "" : _tipo.asText();
                            String iddetalle = (_iddetalle == null) ? "" : _iddetalle.asText();
                            String idsubmodulo = (_idSubModulo == null) ? "" : _idSubModulo.asText();
                            int number = (_number == null) ? 0 : _number.asInt();
                            String urllink = (_urllink == null) ? "" : _urllink.asText();
                            String link = (_link == null) ? "" : _link.asText();

                            LocalNotificationManager.getInstance().sendNotification(getApplicationContext(), aviso, titulo, idmodulo, idsubmodulo, idseccion, tipo, iddetalle, number, urllink, link, 0);
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // Goes through setToken rather than calling the manager directly, so the registration runs
        // as the background task of the generated subclass.
        setToken(token);
    }

    @Background(id = "setToken")
    public void setToken(String token) {
        FCMNotificationManager.getInstance().setToken(mContext, getApplicationContext(), token, service);
    }
}
