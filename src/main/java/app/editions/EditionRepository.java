package app.editions;

import app.update.UpdateManager;

import events.UpdateFinishedEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Refreshes the edition descriptions in the content Realm. They arrive with the data update, so a
 * refresh starts the silent data service (or joins the update already running) and reports when
 * UpdateFinishedEvent comes.
 */
public class EditionRepository {

    public interface EditionsLoadCallback {
        void onEditionsLoaded();

        void onError(Throwable error);
    }

    private final UpdateManager updateManager;
    private EditionsLoadCallback callback;

    @Inject
    public EditionRepository(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    public void refreshEditions(EditionsLoadCallback callback) {
        this.callback = callback;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!updateManager.isUpdating()) {
            updateManager.startNewsService();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFinished(UpdateFinishedEvent event) {
        EventBus.getDefault().unregister(this);
        EditionsLoadCallback callback = this.callback;
        this.callback = null;
        if (callback == null) {
            return;
        }
        if (event.getResult().isSuccessOrEmergency()) {
            callback.onEditionsLoaded();
        } else {
            callback.onError(new IllegalStateException("edition update failed"));
        }
    }
}
