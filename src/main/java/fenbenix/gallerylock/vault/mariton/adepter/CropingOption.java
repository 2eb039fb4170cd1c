/*
 * Bundles an Intent with the icon and title used to present it.
 */
package fenbenix.gallerylock.vault.mariton.adepter;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropingOption
{
  public Intent appIntent;
  public Drawable icon;
  public CharSequence title;
}
