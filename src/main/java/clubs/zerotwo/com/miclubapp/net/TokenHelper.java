/*
 * Hands out the server access token, reusing the copy kept in ClubContext until it expires and
 * otherwise fetching and storing a fresh one. init must run before getToken, because sContext is
 * read without a check.
 */
package clubs.zerotwo.com.miclubapp.net;

import clubs.zerotwo.com.miclubapp.ClubContext;
import clubs.zerotwo.com.miclubapp.wrappers.ClubToken;

import java.io.IOException;

/**
 * Keeps the access token that every server call carries: the stored one while it lasts, else a new
 * one asked from the server and stored with its expiry.
 */
public class TokenHelper {

    private static ClubContext sContext;

    public static void init(ClubContext context) {
        sContext = context;
    }

    public static String getToken(ClubServiceClient client) throws IOException, ClubServiceClient.TimeOutException, ClubServiceClient.ServerDataException {
        ClubToken token = sContext.getTokensPrefs();
        // A missing or expired stored token costs one server request. A null answer returns null
        // and leaves the stored token as it was.
        if (token == null || sContext.isTokenExpired()) {
            token = client.getToken(sContext);
            if (token == null)
                return null;
            sContext.writeTokenPrefs(token);
        }
        return token.token;
    }
}
