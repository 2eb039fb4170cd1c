/*
 * Pairs a package name with a rotation type string; both fields are public and also reachable
 * through plain getters and setters.
 */
package fenbenix.gallerylock.vault.mariton.list;

public class Rotationlist {
    public String packageName,rotationtype;

  public String getRotationtype() {
        return rotationtype;
    }

    public void setRotationtype(String rotationtype) {
        this.rotationtype = rotationtype;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
