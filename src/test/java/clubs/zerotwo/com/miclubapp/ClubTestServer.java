package clubs.zerotwo.com.miclubapp;

import clubserver.ClubServerStandIn;

/**
 * Test helper: starts the club server stand-in with its seed and points the app's client at it.
 */
public final class ClubTestServer {

    private ClubTestServer() {
    }

    public static ClubServerStandIn start() {
        ClubServerStandIn server = ClubServerStandIn.start();
        System.setProperty("club.server.url", server.url());
        return server;
    }
}
