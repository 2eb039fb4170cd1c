/*
 * Holds one package's display settings: its package name, two on/off flags and an int value, each
 * with a getter and setter. The fields are public, so code can also change them without the
 * setters.
 */
package fenbenix.gallerylock.vault.mariton.list;

public class Brightnesslist {
   public String packageName;
   public boolean keepscreenon,brightnesson;
   public int britnessvalue;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public boolean isKeepscreenon() {
        return keepscreenon;
    }

    public void setKeepscreenon(boolean keepscreenon) {
        this.keepscreenon = keepscreenon;
    }

    public boolean isBrightnesson() {
        return brightnesson;
    }

    public void setBrightnesson(boolean brightnesson) {
        this.brightnesson = brightnesson;
    }

    public int getBritnessvalue() {
        return britnessvalue;
    }

    public void setBritnessvalue(int britnessvalue) {
        this.britnessvalue = britnessvalue;
    }
}
