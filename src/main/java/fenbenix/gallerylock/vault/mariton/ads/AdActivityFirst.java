package fenbenix.gallerylock.vault.mariton.ads;

import android.support.v7.app.AppCompatActivity;

/** The start and exit ad screen. */
public class AdActivityFirst extends AppCompatActivity {
}
