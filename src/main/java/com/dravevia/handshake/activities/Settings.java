/*
 * Lets the member turn four account options on and off, keeping each in the Notification
 * preferences and sending all four to the server as one MSettingsUpdate call. onStart restores the
 * switches from the stored values. onCheckedChanged saves the switch that moved and, when webcall
 * is set, posts the full set with that one value replaced. The webcall flag stops restoring from
 * turning into server calls: it is false during onCreate and onStart and becomes true only in
 * onResume, so only changes made while the screen is in front reach the server.
 */
package com.dravevia.handshake.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Settings extends Activity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Each switch reports to this activity as its OnCheckedChangeListener, and the switch id picks
     * the branch in onCheckedChanged.
     */
    private SwitchCompat autoShare, forwardCards, notifications, autoUpdate;
    String memberId;
    /**
     * Replaced with a new dialog on every switch change, before UpdateSettings shows it.
     */
    ProgressDialog pd;
    /**
     * Gate for server calls: reset to false in onStart and set true in onResume.
     */
    boolean webcall;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);


        autoShare = (SwitchCompat) findViewById(R.id.autoshare);
        forwardCards = (SwitchCompat) findViewById(R.id.farwardshare);
        notifications = (SwitchCompat) findViewById(R.id.notification);
        autoUpdate = (SwitchCompat) findViewById(R.id.auto_update);

        autoShare.setOnCheckedChangeListener(this);
        forwardCards.setOnCheckedChangeListener(this);
        notifications.setOnCheckedChangeListener(this);
        autoUpdate.setOnCheckedChangeListener(this);
        SharedPreferences shared = getSharedPreferences("profileData", MODE_PRIVATE);
        memberId = shared.getString("memberId", "");
        webcall = false;

    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences prfs = getSharedPreferences("Notification", MODE_PRIVATE);
        // Missing keys default to true, so on a first visit all four options count as on.
        Boolean autoSharetoggle = prfs.getBoolean("autoSharetoggle", true);
        Boolean forwardCardstoggle = prfs.getBoolean("forwardCardstoggle", true);
        Boolean notificationstoggle = prfs.getBoolean("notificationstoggle", true);
        Boolean autoUpdatetoggle = prfs.getBoolean("autoUpdatetoggle", true);
        // Only true values are applied; a stored false leaves the switch as it already is. A
        // setChecked that changes a switch fires onCheckedChanged, which with webcall false only
        // rewrites the same preference.
        if (autoSharetoggle) {
            autoShare.setChecked(true);
        }
        if (forwardCardstoggle) {
            forwardCards.setChecked(true);
        }
        if (notificationstoggle) {
            notifications.setChecked(true);
        }
        if (autoUpdatetoggle) {
            autoUpdate.setChecked(true);
        }
        // Set false again because an earlier onResume left it true; this keeps the restores above
        // from sending updates when the screen returns through onStart.
        webcall = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        webcall = true;
    }

    /**
     * Uses pd, so it expects onCheckedChanged to have created the dialog first. The four flags are
     * sent in this order after the member id.
     */
    public void UpdateSettings(boolean autoshare, boolean forwardcard, boolean notification, boolean autoUpdate) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = adapter.create(RestInterface.class);
        pd.show();
        restInterface.SettingsUpdate("MSettingsUpdate", memberId, autoshare, forwardcard, notification, autoUpdate, new Callback<List<RegisterResponce>>() {

            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                pd.dismiss();
                Toast.makeText(Settings.this, "Updated Successfully.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void failure(RetrofitError error) {
                pd.dismiss();
                Toast.makeText(Settings.this, "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final SharedPreferences preferences = getSharedPreferences("Notification", MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        // A fresh dialog each time, assigned before any UpdateSettings call in the switch below
        // reads it.
        pd = new ProgressDialog(this);
        SharedPreferences prfs = getSharedPreferences("Notification", MODE_PRIVATE);
        // These are the values stored before this change; the one for the switch that moved is
        // replaced by isChecked in the call below. Example: turning autoShare off with the other
        // three stored true sends false, true, true, true.
        Boolean autoSharetoggle = prfs.getBoolean("autoSharetoggle", true);
        Boolean forwardCardstoggle = prfs.getBoolean("forwardCardstoggle", true);
        Boolean notificationstoggle = prfs.getBoolean("notificationstoggle", true);
        Boolean autoUpdatetoggle = prfs.getBoolean("autoUpdatetoggle", true);


        switch (buttonView.getId()) {
            case R.id.autoshare:
                if (!isChecked) {
                    editor.putBoolean("autoSharetoggle", false);
                    if (webcall){
                        UpdateSettings(false, forwardCardstoggle, notificationstoggle, autoUpdatetoggle);}
                } else {
                    editor.putBoolean("autoSharetoggle", true);
                    if (webcall){
                        UpdateSettings(true, forwardCardstoggle, notificationstoggle, autoUpdatetoggle);}
                }
                // apply saves in the background, and the server call above does not wait for it;
                // the preference is written whether or not webcall allowed a request.
                editor.apply();
                break;
            case R.id.farwardshare:
                if (!isChecked) {
                    editor.putBoolean("forwardCardstoggle", false);
                    if (webcall){
                        UpdateSettings(autoSharetoggle, false, notificationstoggle, autoUpdatetoggle);}
                } else {
                    editor.putBoolean("forwardCardstoggle", true);
                    if (webcall){
                    UpdateSettings(autoSharetoggle, true, notificationstoggle, autoUpdatetoggle);}
                }editor.apply();
                break;
            case R.id.notification:
                if (!isChecked) {
                    editor.putBoolean("notificationstoggle", false);
                    if (webcall){
                        UpdateSettings(autoSharetoggle, forwardCardstoggle, false, autoUpdatetoggle);
                    }
                } else {
                    editor.putBoolean("notificationstoggle", true);
                    if (webcall){
                        UpdateSettings(autoSharetoggle, forwardCardstoggle, true, autoUpdatetoggle);}
                }editor.apply();
                break;
            case R.id.auto_update:
                if (!isChecked) {
                    editor.putBoolean("autoUpdatetoggle", false);
                    if (webcall){
                        UpdateSettings(autoSharetoggle, forwardCardstoggle, notificationstoggle, false);
                    } }
                else {
                    editor.putBoolean("autoUpdatetoggle", true);
                    if (webcall){
                        UpdateSettings(autoSharetoggle, forwardCardstoggle, notificationstoggle, true);}
                }editor.apply();
                break;
        }
    }
}
