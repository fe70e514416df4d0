/*
 * A lazily created singleton that holds one shared list of ClubNews; every getNewsList call
 * returns whatever setNewsList last stored, and it returns null until the first set.
 */
package clubs.zerotwo.com.miclubapp.wrappers.news;

import clubs.zerotwo.com.miclubapp.wrappers.ClubNews;

import java.util.List;

public class NewModuleContext {

    private static NewModuleContext instance;
    private List<ClubNews> newsList;

    public List<ClubNews> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<ClubNews> newsList) {
        this.newsList = newsList;
    }

    protected NewModuleContext() {
    }

    public static NewModuleContext getInstance() {
        if (instance == null)
            instance = new NewModuleContext();
        return instance;
    }
}
