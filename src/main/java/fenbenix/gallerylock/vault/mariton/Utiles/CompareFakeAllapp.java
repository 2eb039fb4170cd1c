/*
 * Sorts FakeLockAppInfo lists by getName with compareToIgnoreCase; a null name on either side
 * throws NullPointerException.
 */
package fenbenix.gallerylock.vault.mariton.Utiles;

import java.util.Comparator;

import fenbenix.gallerylock.vault.mariton.list.FakeLockAppInfo;

/** Orders fake-lock apps by name, ignoring case. */
public class CompareFakeAllapp implements Comparator<FakeLockAppInfo> {
    @Override
    public int compare(FakeLockAppInfo left, FakeLockAppInfo right) {
        // "calendar" sorts before "Camera" because 'l' < 'm'; "Camera" and "camera" compare as 0.
        return left.getName().compareToIgnoreCase(right.getName());
    }
}
