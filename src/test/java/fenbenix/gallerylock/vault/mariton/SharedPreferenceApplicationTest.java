/*
 * Round-trips each list SharedPreferenceApplication keeps in a fresh Robolectric application:
 * locked packages, faked apps, and per-app rotation and brightness settings. Each test writes
 * through one method and reads back through its matching getter, so both sides of the stored
 * format are checked together.
 */
package fenbenix.gallerylock.vault.mariton;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.list.Brightnesslist;
import fenbenix.gallerylock.vault.mariton.list.Rotationlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The lists the app keeps in its preferences file. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceApplicationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferenceApplication sh = new SharedPreferenceApplication();

    @Test
    public void lockedAppsAreAddedReadBackAndRemoved() {
        // Before any add, getLocked returns null rather than an empty list.
        assertNull(sh.getLocked(context));
        sh.addLocked(context, "com.example.mail");
        sh.addLocked(context, "com.android.systemui");
        // Packages come back in the order they were added.
        assertEquals(Arrays.asList("com.example.mail", "com.android.systemui"), sh.getLocked(context));
        sh.removeLocked(context, "com.example.mail");
        assertEquals(Arrays.asList("com.android.systemui"), sh.getLocked(context));
    }

    @Test
    public void fakeListIsAddedReadBackAndRemoved() {
        sh.addFakeApp(context, "com.example.chat");
        // The fake list reads back empty, not null, after its last entry is removed.
        assertEquals(Arrays.asList("com.example.chat"), sh.getFakedApplist(context));
        sh.removeFakeApp(context, "com.example.chat");
        assertTrue(sh.getFakedApplist(context).isEmpty());
    }

    @Test
    public void rotationAndBrightnessListsSurviveARoundTrip() {
        Rotationlist rotation = new Rotationlist();
        rotation.setPackageName("com.example.video");
        rotation.setRotationtype("auto");
        List<Rotationlist> rotations = new ArrayList<>();
        rotations.add(rotation);
        sh.saveRotatelist(context, rotations);
        // Only the rotation type is compared after the round trip.
        assertEquals("auto", sh.getRotationLocklist(context).get(0).getRotationtype());

        Brightnesslist bright = new Brightnesslist();
        bright.setPackageName("com.example.video");
        // These two fields are public and set directly; the getter isBrightnesson reads the same
        // flag back.
        bright.britnessvalue = 120;
        bright.brightnesson = true;
        List<Brightnesslist> brights = new ArrayList<>();
        brights.add(bright);
        sh.savebrightnesslist(context, brights);
        Brightnesslist back = sh.getBrightnesslist(context).get(0);
        assertEquals("com.example.video", back.getPackageName());
        assertEquals(120, back.britnessvalue);
        assertTrue(back.isBrightnesson());
        // Saving an empty list replaces the stored one and reads back empty, not null.
        sh.savebrightnesslist(context, new ArrayList<Brightnesslist>());
        assertTrue(sh.getBrightnesslist(context).isEmpty());
    }
}
