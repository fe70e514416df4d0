/*
 * Keeps one shared instance, created on the first getInstance call, and holds listeners in the
 * order they were added. notifyWriteDB calls each listener's onFinishedWriteDBModules in that
 * order.
 */
package clubs.zerotwo.com.miclubapp.homedbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the club's modules have been written again, so that a screen showing
 * them paints the new ones.
 */
public class ModulesWriteDBManager {

    private static ModulesWriteDBManager instance;

    public interface OnModulesWriteDBListener {
        void onFinishedWriteDBModules();
    }

    protected ModulesWriteDBManager() {
    }

    public static ModulesWriteDBManager getInstance() {
        if (instance == null) {
            instance = new ModulesWriteDBManager();
        }

        return instance;
    }

    List<OnModulesWriteDBListener> mListeners = new ArrayList<>();

    public void addListener(OnModulesWriteDBListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(OnModulesWriteDBListener listener) {
        mListeners.remove(listener);
    }

    public void notifyWriteDB() {
        // The loop runs over a copy, so a listener can remove itself during its callback without a
        // ConcurrentModificationException. A listener added during the loop is first called on the
        // next notify. A listener added twice is called twice.
        for (OnModulesWriteDBListener listener : new ArrayList<>(mListeners)) {
            listener.onFinishedWriteDBModules();
        }
    }
}
