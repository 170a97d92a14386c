/*
 * Lets the user scan for Wi-Fi access points and pick one during setup. A tap on bnScan runs
 * DoScanAP, which turns Wi-Fi on if needed or else asks for coarse location permission; once that
 * is granted, ReadyScan registers wifiScanReceiver and clears the list, and ScanWiFi starts the
 * scan and shows the loading overlay. The receiver fills the adapter with 2.4 GHz networks,
 * unregisters itself and hides the overlay, or offers location settings when nothing was found.
 * Picking a row stores its SSID in the host Setup activity's SSIDName and shows it on the scan
 * button.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Setup;
import kr.selvera.kituramiplatform.standalone.view.adapter.SSIDInfoAdapter;
import kr.selvera.kituramiplatform.standalone.view.model.SSIDInfoItem;

public class Setup_Step04 extends Fragment {
    /**
     * The host activity, set by whichever onAttach variant the platform calls; used as the context
     * for dialogs, receivers and the adapter.
     */
    private Activity activity;
    private static int setting_intent_code = 101;
    private Unbinder unbinder;
    private WifiManager wifiManager;
    @BindView(R.id.lvAccessPoint) ListView lvAccessPoint;
    @BindView(R.id.bnScan) Button bnScan;
    @BindView(R.id.rlLoading) RelativeLayout rlLoading;
    /**
     * True after the user picks a row and reset to false when a scan returns no networks; callers
     * read it through getIsSelectSSID.
     */
    private Boolean isSelectSSID = false;
    private SSIDInfoAdapter ssidInfoAdapter;

    /**
     * Registered in ReadyScan. It unregisters itself once results are handled, or when the user
     * opens location settings; onDestroyView unregisters it too.
     */
    private BroadcastReceiver wifiScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context, final Intent intent ) {
            String action = intent.getAction();

            if ( action.equalsIgnoreCase(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) ) {
                List<ScanResult> apList = wifiManager.getScanResults();

                // An empty result list is treated as location being off, and the dialog offers to
                // open the location settings.
                if ( apList.size() == 0 ) {
                    isSelectSSID = false;
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle( getActivity().getApplicationContext().getString(R.string.intent_rationale_gps) );
                    alertDialogBuilder.setPositiveButton( getActivity().getApplicationContext().getString(R.string.dialog_exit_yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // Unregistering a receiver that is not registered throws
                                        // IllegalArgumentException, which is ignored here.
                                        activity.unregisterReceiver(wifiScanReceiver);
                                    } catch ( IllegalArgumentException ie ) {
                                    }
                                    rlLoading.setVisibility(View.GONE);
                                    lvAccessPoint.setVisibility(View.GONE);
                                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(i);
                                }
                            });

                    alertDialogBuilder.setNegativeButton( getActivity().getApplicationContext().getString(R.string.dialog_exit_no),
                            new DialogInterface.OnClickListener() {
                                // Cancelling leaves the receiver registered and the loading
                                // overlay visible, so a later scan result is still handled.
                                public void onClick(DialogInterface dialog, int id) {}
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                    return;
                }

                for ( ScanResult ap : apList ) {
                    SSIDInfoItem item = new SSIDInfoItem();
                    item.setSSID(ap.SSID);
                    item.setBSSID(ap.BSSID);

                    // Access points named "krb_set" are left out of the list.
                    if ( ap.SSID.equals("krb_set") ) continue;

                    // Each item is marked SECURE or FREE according to Helper.getSecurityRequired.
                    if ( Helper.getSecurityRequired(ap) ) {
                        item.setRequiredSecurity("SECURE");
                    } else {
                        item.setRequiredSecurity("FREE");
                    }

                    // The level is kept both raw and as text, e.g. -55 becomes "-55 dBm".
                    item.setRawRSSI(ap.level);
                    item.setRssi(String.valueOf(ap.level) + " dBm");

                    // ScanResult.frequency is in MHz. Entries above the 2.4 GHz band (2400 to 2500)
                    // are labelled 5 GHz but not added, so the list holds only the lower band.
                    if ( ap.frequency > 2500 ) {
                        item.setIs5GHz(" 5 GHz");
                    } else {
                        item.setIs5GHz("2.4GHz");
                        ssidInfoAdapter.add(item);
                        ssidInfoAdapter.notifyDataSetChanged();
                    }
                }

                // After this, scan broadcasts no longer reach the receiver until the next
                // ReadyScan.
                try {
                    activity.unregisterReceiver(wifiScanReceiver);
                    rlLoading.setVisibility(View.GONE);
                } catch ( IllegalArgumentException ie ) {
                    ie.printStackTrace();
                }
            } else if ( action.equalsIgnoreCase(WifiManager.NETWORK_STATE_CHANGED_ACTION) ) {
                // Network state changes are sent on as the app broadcast
                // "wifi.ON_NETWORK_STATE_CHANGED".
                activity.sendBroadcast( new Intent("wifi.ON_NETWORK_STATE_CHANGED") );

            }
        }
    };

    /**
     * With Wi-Fi off it only shows a toast and asks WifiManager to enable Wi-Fi; the user has to
     * tap again to scan once it is on.
     */
    @OnClick(R.id.bnScan)
    void DoScanAP() {
        if ( !wifiManager.isWifiEnabled() ) {
            Toast.makeText( activity, "WiFi Disabled\nTurn ON WiFi", Toast.LENGTH_SHORT) .show();
            wifiManager.setWifiEnabled(true);
            return;
        } else {
            lvAccessPoint.setVisibility(View.VISIBLE);
            StartPermissionCheck();
        }
    }
    public Boolean getIsSelectSSID() {
        return isSelectSSID;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // From API 23 the platform calls this variant; older releases call only
        // onAttach(Activity), which is handled below.
        if ( context instanceof Activity ){ this.activity = (Activity) context; }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only this variant is called, so activity is set here instead.
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ) { this.activity = activity; }
    }

    public Setup_Step04() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setup_04, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The adapter starts empty and is refilled by each scan, after ReadyScan has cleared it.
        ssidInfoAdapter = new SSIDInfoAdapter(activity, -1, new ArrayList<SSIDInfoItem>());
        lvAccessPoint.setAdapter(ssidInfoAdapter);
        lvAccessPoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isSelectSSID = true;
                SSIDInfoItem item = ssidInfoAdapter.getItem(position);
                if ( item == null ) return;

                // The chosen SSID goes to the host through its SSIDName field, so the host must be
                // a Setup activity.
                String SSID = item.getSSID();
                bnScan.setText(SSID);

                lvAccessPoint.setVisibility(View.GONE);

                ((Setup) activity).SSIDName = SSID;
            }
        });
        lvAccessPoint.setVisibility(View.GONE);

        // WifiManager comes from the application context; DoScanAP, the receiver and ScanWiFi all
        // use it.
        wifiManager = (WifiManager)activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return view;
    }

    @Override
    public void onResume() { super.onResume(); }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A scan still running must not reach the views below once they are unbound.
        try {
            activity.unregisterReceiver(wifiScanReceiver);
        } catch ( IllegalArgumentException ie ) {
        }
        // Clears the ButterKnife-bound view fields, so no view may be touched after this.
        unbinder.unbind();
    }

    /**
     * Scanning starts only from onPermissionGranted; on denial the denied permissions are logged
     * and nothing else happens.
     */
    private void StartPermissionCheck() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                ReadyScan();
                ScanWiFi();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Logger.d(deniedPermissions.toString());
            }
        };

        new TedPermission(activity)
                .setPermissionListener(permissionlistener)
                .setRationaleMessage("Using This App Requires WiFi Permission")
                .setDeniedMessage("Turn On 'Coarse Location' in Settings")
                .setPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
                .check();
    }

    /**
     * Must run before ScanWiFi so that the result broadcast is not missed; clearing the adapter
     * keeps repeated scans from stacking duplicate rows.
     */
    private void ReadyScan() {
        IntentFilter intentFilters = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilters.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        activity.registerReceiver( wifiScanReceiver, intentFilters );
        ssidInfoAdapter.clear();
    }

    private void ScanWiFi() {
        // Results arrive later through wifiScanReceiver, which hides the overlay again.
        wifiManager.startScan();
        rlLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
