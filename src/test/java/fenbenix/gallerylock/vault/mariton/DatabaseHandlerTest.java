/*
 * Checks DatabaseHandler's intruder table on Robolectric's in-process SQLite: two rows are added,
 * mail first and bank second, and getAlldata returns them newest first with each field as it was
 * set.
 */
package fenbenix.gallerylock.vault.mariton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import fenbenix.gallerylock.vault.mariton.database.DatabaseHandler;
import fenbenix.gallerylock.vault.mariton.database.IntruderData;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    @Test
    public void addedIntruderRowsAreListedNewestFirst() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addIntruderData(row("com.example.mail", "/sdcard/a.jpg"));
        db.addIntruderData(row("com.example.bank", "/sdcard/b.jpg"));
        List<IntruderData> rows = db.getAlldata();
        // The handler is closed once the list is read; the assertions use only the returned
        // objects.
        db.closeDatabase();
        assertEquals(2, rows.size());
        assertEquals("com.example.bank", rows.get(0).getIntruder_package());
        assertEquals("/sdcard/a.jpg", rows.get(1).getIntruder_path());
        assertEquals("01 May , 2026", rows.get(1).getIntruder_date());
    }

    /**
     * Builds a row with fixed date and time strings, so only package and path differ between rows.
     */
    private static IntruderData row(String pkg, String path) {
        IntruderData data = new IntruderData();
        data.setIntruder_date("01 May , 2026");
        data.setIntruder_time("10:00:00 AM");
        data.setIntruder_package(pkg);
        data.setIntruder_path(path);
        return data;
    }
}
