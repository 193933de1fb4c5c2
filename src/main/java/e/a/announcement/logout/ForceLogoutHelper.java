/*
 * Holds the context, login repository and callback used for forced logout. It also turns dotted
 * version strings into lists of integer parts, which VersionComparator compares through hasIndex.
 */
package e.a.announcement.logout;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.core.StartupPopupQueue;
import app.core.base.data.login.LoginRepository;
import app.core.base.util.CrashReporter;

import java.util.ArrayList;
import java.util.List;

public class ForceLogoutHelper {
    public Context context;
    public ForceLogoutCallback callback;
    public LoginRepository repository;
    public StartupPopupQueue state;

    public ForceLogoutHelper(Context context, LoginRepository repository,
                             StartupPopupQueue state, @Nullable ForceLogoutCallback callback) {
        this.context = context;
        this.repository = repository;
        this.callback = callback;
        this.state = state;
    }

    @VisibleForTesting
    public List<Integer> breakdown(String versionString) {
        if (!versionString.matches("\\d+\\.\\d+\\.\\d+")) {
            CrashReporter.getInstance().logException(new Exception(
                "[ForceLogoutHelper.breakdown()] wrong input version with " + '"' + versionString + '"'));
        }

        String[] splits = versionString.split("\\.");
        List<String> stringList = new ArrayList<>();
        for (String s : splits) {
            stringList.add(s.replaceAll("[^0-9]", ""));
        }
        List<Integer> intList = new ArrayList<>();
        for (String s : stringList) {
            intList.add(Integer.parseInt(s));
        }
        return intList;
    }

    /**
     * True when index is a position inside list. For a list of size 3, index 2 gives true and
     * index 3 gives false.
     */
    public final boolean hasIndex(List<Integer> list, int index) {
        if (list.size() - 1 >= index) {
            return true;
        } else {
            return false;
        }
    }

    public interface ForceLogoutCallback {
        void onResult(boolean shouldShow);
    }
}
