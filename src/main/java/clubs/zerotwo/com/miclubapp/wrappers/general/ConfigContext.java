/*
 * Holds three pieces of in-memory state: the cached information, a flag saying it was loaded, and
 * a flag saying the local notifications were read. setInformationReaded sets both information
 * fields together. The clean methods reset them, and cleanAllInfo resets everything.
 */
package clubs.zerotwo.com.miclubapp.wrappers.general;

import clubs.zerotwo.com.miclubapp.wrappers.ClubInformation;

/**
 * Session cache kept by ClubContext: the club information already read on the home screen and
 * whether the local notifications were synced, so they are not asked again.
 */
public class ConfigContext {

    private ClubInformation information;
    private boolean informationReaded;
    private boolean notificationLocalReaded;

    public ClubInformation getInformation() {
        return information;
    }

    public boolean isInformationReaded() {
        return informationReaded;
    }

    /**
     * Caches the information; a null one (failed request) is not marked as read, so it is asked
     * again.
     */
    public void setInformationReaded(ClubInformation information) {
        this.information = information;
        this.informationReaded = information != null;
    }

    /**
     * Resets both fields together, so isInformationReaded never reports true while information is
     * null.
     */
    public void cleanInformationReaded() {
        information = null;
        informationReaded = false;
    }

    public boolean notificationsListAreReaded() {
        return notificationLocalReaded;
    }

    /**
     * Only cleanAllInfo sets this flag back to false.
     */
    public void setNotificationLocalReaded() {
        notificationLocalReaded = true;
    }

    public void cleanAllInfo() {
        cleanInformationReaded();
        notificationLocalReaded = false;
    }
}
