/*
 * Decides whether a version string is compatible with the fixed current version. A newer version
 * gives 1, a version in the current version's compatibility list gives 0, and anything else gives
 * -1. InitVersionMap must run first, because the list is filled only there; without it every
 * version that is not newer returns -1.
 */
package com.example.administrator.tls360control.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VersionManager {
    private static String currentVersion = "1.1.1";
    private static Map<String, List<String>> VersionMap = new HashMap<>();

    public static void InitVersionMap() {
        List<String> list = new ArrayList<>();
        list.add("0.0.1");
        list.add("0.0.2");
        list.add("1.1.1");
        VersionMap.put("1.1.1", list);
    }

    /// @return 1 版本高于当前版本；0 在兼容列表中；-1 不兼容
    public static int checkVersoin(String version) {
        // A malformed version gives -2, which cannot match a list entry, so it ends as -1; "2.0.0"
        // gives 1, "0.0.2" gives 0, "1.0.5" gives -1.
        int match = versionMatch(version, currentVersion);
        if (match > 0) return 1;

        List<String> list = null;
        for (Map.Entry<String,List<String>> entry : VersionMap.entrySet()) {
            String currentVer = entry.getKey();
            if (currentVer.equals(currentVersion)) {
                list = entry.getValue();
                break;
            }
        }

        if (list == null) {
            return -1;
        }

        for (String ver : list) {
            if (versionMatch(version, ver) == 0) {
                return 0;
            }
        }
        return -1;
    }

    /// @return 0 两版本相同；1 版本高; -1 版本低; -2 版本不正确
    private static int versionMatch(String v1, String v2) {
        if (v1.isEmpty() || v2.isEmpty()) return -2;
        String[] v1Arry = v1.split("\\.");
        String[] v2Arry = v2.split("\\.");
        if (v1Arry.length < 3 || v2Arry.length < 3) return  -2;
        // A non-numeric part throws NumberFormatException instead of returning -2.
        int v1Major = Integer.parseInt(v1Arry[0]);
        int v1Minor = Integer.parseInt(v1Arry[1]);
        int v1Patch = Integer.parseInt(v1Arry[2]);

        int v2Major = Integer.parseInt(v2Arry[0]);
        int v2Minor = Integer.parseInt(v2Arry[1]);
        int v2Patch = Integer.parseInt(v2Arry[2]);

        // Compares major, then minor, then patch, so 1.2.0 against 1.1.9 gives 1.
        if (v1Major > v2Major) return 1;

        if (v1Major == v2Major) {
            if (v1Minor > v2Minor) return 1;
            if (v1Minor == v2Minor) {
                return Integer.compare(v1Patch, v2Patch);
            }
            return -1;
        }

        return -1;
    }
}
