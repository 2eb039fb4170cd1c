package fenbenix.gallerylock.vault.mariton.list;

/**
 * An installed launcher app in the fake-lock list: the same data as a lock-list row, kept in its own
 * list so that its checked state follows the fake list.
 */
public class FakeLockAppInfo extends AppInfo {
}
