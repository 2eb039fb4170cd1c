/*
 * Reacts to a network broadcast carrying WifiManager.EXTRA_NETWORK_INFO and handles only Wi-Fi
 * entries. When the flag read by getServiceon is set and the active network is Wi-Fi and connected
 * or connecting, it checks getWifiPragerance. It then opens SwitchLockActivity if Constants'
 * isActivitystart is false and the time check passes, or turns Wi-Fi off if isActivitystart is
 * true. All of this runs at once, with no delay.
 */
package fenbenix.gallerylock.vault.mariton.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.SwitchLockActivity;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.concurrent.TimeUnit;

@SuppressLint("WrongConstant")
public class ConnectivityChangeReceiver extends BroadcastReceiver {
    /**
     * These fields are overwritten on every broadcast and carry no state between them.
     */
    Context mContext;
    NetworkInfo myNetworkInfo;
    WifiManager wifiManager;
    SharedPreferenceApplication sharedPreferenceApplication;

    @Override
    public void onReceive(Context mContextt, Intent intent) {
      sharedPreferenceApplication=new SharedPreferenceApplication();
        mContext = mContextt;
        // The extra describes the network the broadcast is about; the active network from
        // ConnectivityManager is checked separately below.
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        ConnectivityManager myConnManager = (ConnectivityManager) mContextt.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) mContextt.getSystemService(Context.WIFI_SERVICE);
        myNetworkInfo = myConnManager.getActiveNetworkInfo();

        // Only TYPE_WIFI has a case; broadcasts about other network types do nothing.
        switch (networkInfo.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                if (sharedPreferenceApplication.getServiceon(mContext)) {
                    // A null active network, meaning none is active, skips all checks.
                    if (myNetworkInfo != null && myNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (myNetworkInfo.isConnectedOrConnecting()) {
                            boolean isWifilock = sharedPreferenceApplication.getWifiPragerance(mContextt);
                            if (isWifilock) {
                                if (!Constants.getInstance().isActivitystart) {
                                    long schedultime = sharedPreferenceApplication.getTimeStamp(mContextt);
                                    long curtime = System.currentTimeMillis();
                                    int timeint = sharedPreferenceApplication.getTimeset(mContextt);
                                    // Passes when now is past the stored timestamp or more than
                                    // timeint hours before it; timeint 1 and a timestamp 2 hours
                                    // ahead give -2 h, below -1 h, so the lock opens.
                                    if (curtime > schedultime || (curtime - schedultime) < -TimeUnit.HOURS.toMillis(timeint)) {
                                        // Records Wi-Fi as the trigger and clears the Bluetooth
                                        // one.
                                        sharedPreferenceApplication.setWifion(mContext, true);
                                        sharedPreferenceApplication.setBluetoothon(mContext, false);
                                        Intent i = new Intent(mContextt, SwitchLockActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        mContextt.startActivity(i);
                                        sharedPreferenceApplication.setTimeset(mContextt, 0);
                                    }
                                } else {
                                    Log.e("wifi", "called 7");
                                    // Wi-Fi is turned off only when it is currently enabled.
                                    if (wifiManager.isWifiEnabled())
                                        wifiManager.setWifiEnabled(false);
                                }

                            }


                        }
                    }
                }
                break;

        }
    }

}
