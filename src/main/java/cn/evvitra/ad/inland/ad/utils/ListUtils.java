/*
 * True only for a non-null list with at least one element.
 */
package cn.evvitra.ad.inland.ad.utils;

import java.util.List;

public class ListUtils {
    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
