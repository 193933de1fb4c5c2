/*
 * Orders VersionInfo entries by their integer versionParts, one part at a time. It uses the
 * helper's hasIndex so that lists of different lengths can be compared.
 */
package e.a.announcement.logout;

import java.util.Comparator;
import java.util.List;

public class VersionComparator implements Comparator<VersionInfo> {
    public final ForceLogoutHelper helper;

    public VersionComparator(ForceLogoutHelper helper) {
        this.helper = helper;
    }

    // sorts higher versions first; missing parts count as 0
    @Override
    public int compare(VersionInfo v1, VersionInfo v2) {
        List<Integer> list1 = v1.versionParts;
        List<Integer> list2 = v2.versionParts;

        int result = 0;
        int longerSize = list1.size() > list2.size() ? list1.size() : list2.size();

        for (int i = 0; i < longerSize; i++) {
            int part1 = helper.hasIndex(list1, i) ? list1.get(i) : 0;
            int part2 = helper.hasIndex(list2, i) ? list2.get(i) : 0;

            if (part1 != part2) {
                // part2 - part1 puts the larger version first. For example, [1,4] against [1,2]
                // gives 2 - 4 = -2. Lists that are equal, or that differ only by trailing zeros
                // such as [1,2] and [1,2,0], give 0.
                result = part2 - part1;
                break;
            }
        }

        return result;
    }
}
