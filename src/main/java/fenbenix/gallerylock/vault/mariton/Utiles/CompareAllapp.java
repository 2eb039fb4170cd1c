/*
 * Sorts AppInfo lists by getName with compareToIgnoreCase; a null name on either side throws
 * NullPointerException.
 */
package fenbenix.gallerylock.vault.mariton.Utiles;

import java.util.Comparator;

import fenbenix.gallerylock.vault.mariton.list.AppInfo;

/** Orders apps by name, ignoring case. */
public class CompareAllapp implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo left, AppInfo right) {
        // "calendar" sorts before "Camera" because 'l' < 'm'; "Camera" and "camera" compare as 0.
        return left.getName().compareToIgnoreCase(right.getName());
    }
}
