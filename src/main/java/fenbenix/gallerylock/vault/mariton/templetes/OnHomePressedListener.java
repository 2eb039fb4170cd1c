package fenbenix.gallerylock.vault.mariton.templetes;

/**
 * Callback contract with separate hooks for a short press and a long press of Home.
 */
public interface OnHomePressedListener {


    public void onHomePressed();
    public void onHomeLongPressed();
}
