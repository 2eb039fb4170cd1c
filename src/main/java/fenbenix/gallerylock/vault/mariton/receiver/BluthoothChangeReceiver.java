/*
 * Reacts to Bluetooth broadcasts while the flag read by getServiceon is set: the adapter turning
 * on, or its scan mode becoming connectable. Either case posts a task that runs 500 ms later and
 * rereads getBtPragerance. If that is set, it opens SwitchLockActivity when Constants'
 * isActivitystart is false and the time check passes, or turns Bluetooth off when isActivitystart
 * is true. Both branches repeat the same task body, so a change to one must be copied to the
 * other.
 */
package fenbenix.gallerylock.vault.mariton.receiver;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.SwitchLockActivity;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.concurrent.TimeUnit;

public class BluthoothChangeReceiver extends BroadcastReceiver {
    /**
     * Replaced on each onReceive; the delayed tasks read it through this receiver instance.
     */
    SharedPreferenceApplication sharedPreferenceApplication;

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(final Context mContext, Intent intent) {
        sharedPreferenceApplication=new SharedPreferenceApplication();

        if (sharedPreferenceApplication.getServiceon(mContext)) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // The state is read from the default adapter when the broadcast arrives, not from
                // the intent's extras.
                final int state = BluetoothAdapter.getDefaultAdapter().getState();
                if (state == BluetoothAdapter.STATE_ON) {

                    // A Handler created here posts to the looper of the thread running onReceive;
                    // the preference is read 500 ms after the broadcast is handled.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean isblutoothlock = sharedPreferenceApplication.getBtPragerance(mContext);
                            if (isblutoothlock) {
                                if (!Constants.getInstance().isActivitystart) {
                                    long schedultime = sharedPreferenceApplication.getTimeStamp(mContext);
                                    long curtime = System.currentTimeMillis();
                                    int timeint = sharedPreferenceApplication.getTimeset(mContext);
                                    // Passes when now is after the stored timestamp, or more than
                                    // timeint hours before it. With timeint 2 and a timestamp 3
                                    // hours ahead, now minus timestamp is -3 h, below -2 h, so it
                                    // passes; with the timestamp 1 hour ahead, -1 h is not below
                                    // -2 h, so nothing happens. With timeint 0 it passes whenever
                                    // the two times differ.
                                    if (curtime > schedultime || (curtime - schedultime) < -TimeUnit.HOURS.toMillis(timeint)) {
                                        // Marks Bluetooth, not Wi-Fi, as the trigger before the
                                        // lock screen starts.
                                        sharedPreferenceApplication.setBluetoothon(mContext, true);
                                        sharedPreferenceApplication.setWifion(mContext, false);
                                        Intent i = new Intent(mContext, SwitchLockActivity.class);
                                        // NEW_TASK is required to start an activity from a
                                        // receiver's context; CLEAR_TASK clears any existing task
                                        // for the activity, and EXCLUDE_FROM_RECENTS keeps it out
                                        // of the recents list.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        mContext.startActivity(i);
                                        // Reset after launching, so later events use timeint 0 in
                                        // the check above until it is set again.
                                        sharedPreferenceApplication.setTimeset(mContext,0);
                                    }
                                }
                                else {
                                    // When isActivitystart is already true, Bluetooth is switched
                                    // off instead of opening another lock screen.
                                    if (BluetoothAdapter.getDefaultAdapter().isEnabled())
                                        BluetoothAdapter.getDefaultAdapter().disable();
                                }
                            }
                        }
                    }, 500);


                }

            }
            else  if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equalsIgnoreCase(intent.getAction())) {
                // Defaults to ERROR when the extra is absent, which matches no mode below.
                final int mode = intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.ERROR);
                BluetoothAdapter.getDefaultAdapter();

                // Only the connectable mode triggers the check; the task body matches the
                // state-change branch.
                if(mode==BluetoothAdapter.SCAN_MODE_CONNECTABLE)
                {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean isblutoothlock = sharedPreferenceApplication.getBtPragerance(mContext);
                            if (isblutoothlock) {
                                if (!Constants.getInstance().isActivitystart) {
                                    long schedultime = sharedPreferenceApplication.getTimeStamp(mContext);
                                    long curtime = System.currentTimeMillis();
                                    int timeint = sharedPreferenceApplication.getTimeset(mContext);
                                    if (curtime > schedultime || (curtime - schedultime) < -TimeUnit.HOURS.toMillis(timeint)) {
                                        sharedPreferenceApplication.setBluetoothon(mContext, true);
                                        sharedPreferenceApplication.setWifion(mContext, false);
                                        Intent i = new Intent(mContext, SwitchLockActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        mContext.startActivity(i);
                                        sharedPreferenceApplication.setTimeset(mContext,0);
                                    }
                                }
                                else {
                                    if (BluetoothAdapter.getDefaultAdapter().isEnabled())
                                        BluetoothAdapter.getDefaultAdapter().disable();
                                }
                            }
                        }
                    }, 500);


                }
            }
        }

    }
}
