package fenbenix.gallerylock.vault.mariton.list;

import android.graphics.drawable.Drawable;

/**
 * A row of the switch-lock list (Wi-Fi, Bluetooth, Recent Apps, Incoming Calls, Application Detail
 * Screen). It has no package of its own, so its name stands for it.
 */
public class SwitchInfo {
    public String name;
    public Drawable icon;
    public boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getPackageName() {
        return name;
    }
}
