/*
 * Plain holder for a version's name and message together with its numeric parts, which
 * VersionComparator sorts on.
 */
package e.a.announcement.logout;

import java.util.List;

public class VersionInfo {
    public String name;
    public String message;

    public List<Integer> versionParts;
}
