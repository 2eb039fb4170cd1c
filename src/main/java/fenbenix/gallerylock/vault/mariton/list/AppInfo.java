package fenbenix.gallerylock.vault.mariton.list;

/**
 * An installed launcher app in the lock lists. appType 2 marks a recommended app; any other value
 * puts it in the list of all remaining apps.
 */
public class AppInfo {
    public String packageName;
    public String name;
    public boolean checked;
    public int appType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
