/*
 * Decides whether an announcement action in a list should be shown, and keeps actions marked
 * "once" in shared preferences so each is shown a single time. handleAction starts at the given
 * index. A "once" action whose announcement id is already stored is skipped in favour of the next
 * index. Otherwise the action is added to the stored Announcement and written back as JSON. Its
 * code and message then go into StartupPopupQueue's static fields, and the callback is told
 * whether to show.
 */
package e.a.announcement.logout;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.torlanix.data.model.appmain.Announcement;
import com.torlanix.data.model.appmain.AnnouncementAction;

import app.core.StartupPopupQueue;
import app.core.json.GsonHolder;

import java.util.List;

public class AnnouncementHandler {

    public AnnouncementCallback callback;

    public AnnouncementStore store;
    public StartupPopupQueue state;

    public AnnouncementHandler(@NonNull Context context, @NonNull StartupPopupQueue state,
                        @NonNull AnnouncementCallback callback) {
        this.store = new AnnouncementStore(context);
        this.callback = callback;
        this.state = state;
    }

    /**
     * index must be a valid position in actions. A skip recurses with index + 1, so a run of
     * already shown actions is walked in order. The walk stops at the first action not shown yet,
     * or at the end of the list, where the callback gets false.
     */
    public void handleAction(List<AnnouncementAction> actions, int index) {
        AnnouncementAction action = actions.get(index);
        boolean shouldShow = true;

        if ("once".equals(action.getFrequency())) {
            boolean hasShown = false;

            if (store.getAnnouncement() != null && store.getAnnouncement().getActions().size() > 0) {
                for (AnnouncementAction savedAction : store.getAnnouncement().getActions()) {
                    // Matching uses only the announcement id, so any stored action with the same
                    // id counts as shown.
                    if (savedAction.getAnnouncementId().equals(action.getAnnouncementId())) {
                        hasShown = true;
                        break;
                    }
                }
            }

            // An already shown action is skipped and the next one is tried; that call reports the
            // result, so the callback runs once.
            if (hasShown) {
                shouldShow = false;
                if (actions.size() > index + 1) {
                    handleAction(actions, index + 1);
                    return;
                }
            } else {
                Announcement announcement = store.getAnnouncement();
                announcement.getActions().add(action);

                SharedPreferences.Editor editor = store.preferences.edit();
                String actionsString = GsonHolder.gson.toJson(announcement);
                editor.putString(AnnouncementStore.ANNOUNCEMENT_ACTIONS, actionsString);
                // commit writes synchronously, so the next getAnnouncement call already sees this
                // action.
                editor.commit();

                StartupPopupQueue.popupCode = action.getCode();
                StartupPopupQueue.popupMessage = action.getMessage();
            }
        } else {
            StartupPopupQueue.popupCode = action.getCode();
            StartupPopupQueue.popupMessage = action.getMessage();
        }

        callback.onResult(shouldShow);
    }

    public interface AnnouncementCallback {
        void onResult(boolean shouldShow);
    }
}
