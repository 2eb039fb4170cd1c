package fenbenix.gallerylock.vault.mariton.database;

/**
 * One intruder-log entry: the row id, the date and time of the failed unlock, the package of the
 * locked app ("WIFI", "BLUTHOOTH" or "com.android.systemui" for the switch and Recent-Apps locks)
 * and the path of the photo taken ("null" when none was taken).
 */
public class IntruderData {
    private int id;
    private String intruder_date;
    private String intruder_time;
    private String intruder_package;
    private String intruder_path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntruder_date() {
        return intruder_date;
    }

    public void setIntruder_date(String intruder_date) {
        this.intruder_date = intruder_date;
    }

    public String getIntruder_time() {
        return intruder_time;
    }

    public void setIntruder_time(String intruder_time) {
        this.intruder_time = intruder_time;
    }

    public String getIntruder_package() {
        return intruder_package;
    }

    public void setIntruder_package(String intruder_package) {
        this.intruder_package = intruder_package;
    }

    public String getIntruder_path() {
        return intruder_path;
    }

    public void setIntruder_path(String intruder_path) {
        this.intruder_path = intruder_path;
    }
}
