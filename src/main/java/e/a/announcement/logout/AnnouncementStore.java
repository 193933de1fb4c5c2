/*
 * Reads the announcement record that AnnouncementHandler keeps as JSON under ANNOUNCEMENT_ACTIONS
 * in the app's default shared preferences.
 */
package e.a.announcement.logout;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torlanix.data.model.appmain.Announcement;

import app.core.json.GsonHolder;

public class AnnouncementStore {

    public static final String ANNOUNCEMENT_ACTIONS = "com.announcementsharepreferences.actions";
    public SharedPreferences preferences;

    public AnnouncementStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Each call parses a new object from preferences, or returns an empty Announcement when the
     * key is absent. Changes to the result are kept only if the caller writes them back.
     */
    public Announcement getAnnouncement() {
        if (preferences.contains(ANNOUNCEMENT_ACTIONS)) {
            String json = preferences.getString(ANNOUNCEMENT_ACTIONS, "");
            return GsonHolder.gson.fromJson(json, Announcement.class);
        }

        return new Announcement();
    }
}
