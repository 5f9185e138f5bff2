// Stand-in for the common_upgrade library's PermissionUtils (not served by any registry).
package com.upgrade.channey.common_upgrade;

import java.util.ArrayList;

public class PermissionUtils {
    public static String[] toStringArray(ArrayList<String> list) {
        return list.toArray(new String[0]);
    }
}
