/*
 * Inflates the pattern layout under the app theme, attaches a listener to its MaterialLockView and
 * draws two patterns, checking that each SimplePattern string reported matches the drawn cells in
 * order.
 */
package fenbenix.gallerylock.vault.mariton;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import fenbenix.gallerylock.vault.mariton.Utiles.MaterialLockView;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MaterialLockViewTest {

    @Test
    public void drawnPatternGivesOneDigitPerCellRowByRow() {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set before inflating so that the inflated views resolve their styled
        // attributes against AppTheme.
        context.setTheme(R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.pattern_password_both, null);
        MaterialLockView view = (MaterialLockView) root.findViewById(R.id.set_pattern_view);
        final List<String> detected = new ArrayList<>();
        view.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // Each detected pattern is appended, so index 0 holds the first drawing and index
                // 1 the second; the call is then passed on to the listener's own
                // onPatternDetected.
                detected.add(SimplePattern);
                super.onPatternDetected(pattern, SimplePattern);
            }
        });
        Gestures.drawPattern(view, "1478");
        // A single cell also counts as a pattern: the second assertion expects "9" to be reported,
        // not dropped.
        Gestures.drawPattern(view, "9");
        assertEquals("1478", detected.get(0));
        assertEquals("9", detected.get(1));
    }
}
