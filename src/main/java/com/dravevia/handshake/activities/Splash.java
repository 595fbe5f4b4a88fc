/*
 * Decides which screen opens at launch. On the first run it opens tutstart and clears the FIRSTRUN
 * flag; without a stored username or password it opens LoginActivity. Otherwise, if a network is
 * connected, fetchbadge gets the badge counts. fetchLoginDetails then signs in again with the
 * stored credentials, refreshes the profileData preferences from the reply and opens CreateCard or
 * MainActivity. A failed call of either kind, or a sign-in reply that is empty or not 1, leads to
 * LoginActivity.
 */
package com.dravevia.handshake.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.LoginResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.POJO.badgeResponce;
import com.dravevia.handshake.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Splash extends Activity {
    String userName;
    String password;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SharedPreferences prfs = getSharedPreferences("profileData", MODE_PRIVATE);
        userName = prfs.getString("username", "");
        password = prfs.getString("password", "");
        progressBar = (ProgressBar) findViewById(R.id.progressBarSplash);
        SharedPreferences wmbPreference = PreferenceManager.getDefaultSharedPreferences(this);
        // FIRSTRUN lives in the default preferences, not in profileData, and counts as true until
        // it is written.
        boolean isFirstRun = wmbPreference.getBoolean("FIRSTRUN", true);
        if (isFirstRun) {
            Intent i = new Intent(Splash.this, tutstart.class);
            progressBar.setVisibility(View.GONE);
            startActivity(i);
            finish();
            // The flag is written after the next screen is started; commit saves it synchronously,
            // so the next launch skips this branch.
            SharedPreferences.Editor editor = wmbPreference.edit();
            editor.putBoolean("FIRSTRUN", false);
            editor.commit();

        } else {
            // Either credential being empty is enough to send the user to manual login.
            if (userName.equals("") || password.equals("")) {
                Intent i = new Intent(Splash.this, LoginActivity.class);
                progressBar.setVisibility(View.GONE);
                startActivity(i);

                finish();
            } else {
                if (isNetworkAvailable()) {
                    fetchbadge();
                } else {
                    // Without a connection no request is made, and since finish follows, the app
                    // just closes after the toast.
                    Toast.makeText(this, "No internet connection availabe please try again later", Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not a request started; the callbacks of fetchbadge and
                // fetchLoginDetails open the next screen afterwards.
                finish();

            }
        }


    }


    /**
     * The two counts come from fetchbadge and are only forwarded to MainActivity; the counts
     * returned by sign-in are stored in preferences instead.
     */
    void fetchLoginDetails(final String inboxcount, final String notificationcount) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = adapter.create(RestInterface.class);
        restInterface.LoginUser("MemberSignin", userName, password, new Callback<List<LoginResponce>>() {

            @Override
            public void success(List<LoginResponce> responcesArray, Response response) {
                // The empty check comes before reading the first element; only a ReturnValue of
                // "1" takes the path that saves the profile.
                if (!responcesArray.isEmpty() && responcesArray.get(0).getReturnValue().equals("1")) {
                    SharedPreferences sharedPreferences = getSharedPreferences("profileData", MODE_PRIVATE);
                    SharedPreferences.Editor myEdit = sharedPreferences.edit();
                    // Every profile field is rewritten from the reply, and the credentials just
                    // used are saved again with them.
                    myEdit.putString("memberId", responcesArray.get(0).getMemberID());
                    myEdit.putString("username", userName);
                    myEdit.putString("password", password);
                    myEdit.putString("templateId", responcesArray.get(0).getCardTemplateID());
                    myEdit.putString("email", responcesArray.get(0).getEmail());
                    myEdit.putString("UsercardId", responcesArray.get(0).getUserCardID());
                    myEdit.putString("NotifyCount", responcesArray.get(0).getNotifyCount());
                    myEdit.putString("InBoxCount", responcesArray.get(0).getInBoxCount());
                    myEdit.putString("profilepic", responcesArray.get(0).getProfileImage());
                    myEdit.putString("designation", responcesArray.get(0).getDesignation());
                    myEdit.putString("phone", responcesArray.get(0).getMobileNo());
                    myEdit.putString("Name", responcesArray.get(0).getName());
                    myEdit.putString("QRCode", responcesArray.get(0).getQRCode());
                    myEdit.commit();


                    // An IsCasual of 0 sends the member to CreateCard; any other value opens
                    // MainActivity with the badge counts.
                    if (responcesArray.get(0).getIsCasual() == 0) {
                        Intent i = new Intent(Splash.this, CreateCard.class);
                        i.putExtra("from", "splash");
                        startActivity(i);
                    } else {
                        Intent i = new Intent(Splash.this, MainActivity.class);
                        i.putExtra("from", "splash");
                        i.putExtra("NotifyCount",notificationcount);
                        i.putExtra("InBoxCount", inboxcount);
                        progressBar.setVisibility(View.GONE);
                        startActivity(i);


                    }


                    finish();
                } else {
                    startActivity(new Intent(Splash.this, LoginActivity.class));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(Splash.this, "failed" + error, Toast.LENGTH_LONG).show();
                startActivity(new Intent(Splash.this, LoginActivity.class));
            }
        });
    }


    void fetchbadge() {
        SharedPreferences prfs = getSharedPreferences("profileData", MODE_PRIVATE);
        // Uses the memberId saved by an earlier sign-in; an empty string is sent if none was
        // saved.
        String memberId = prfs.getString("memberId", "");

        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = adapter.create(RestInterface.class);
        restInterface.fetchbadge("GetBadgeCounts", memberId, new Callback<List<badgeResponce>>() {

            @Override
            public void success(List<badgeResponce> responcesArray, Response response) {
                // Only the first element is read. Sign-in starts from inside this callback, so the
                // two requests run one after the other.
                String inboxcount = responcesArray.get(0).getInboxCounts();
                String notiycount = responcesArray.get(0).getNotifyCounts();
                fetchLoginDetails(inboxcount, notiycount);
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(Splash.this, "failed" + error, Toast.LENGTH_LONG).show();
                startActivity(new Intent(Splash.this, LoginActivity.class));
            }
        });
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
