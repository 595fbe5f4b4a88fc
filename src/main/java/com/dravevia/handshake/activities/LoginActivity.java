/*
 * Signs a member in by email or by phone number and password, stores the returned profile locally,
 * registers the device for push messages and then routes to the next screen. The sign-in button's
 * handler validates the inputs and calls fetchloginDetails, whose success callback saves the
 * profile to the profileData preferences and calls fetchbadge. That callback stores the badge
 * counts in fields and calls RegisterDevice, whose callback opens either card creation or the main
 * screen. Each step starts only from the previous step's success, so a failure anywhere stops the
 * chain with a toast.
 */
package com.dravevia.handshake.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.MyAndroidFirebaseInstanceIdService;
import com.dravevia.handshake.POJO.LoginResponce;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.POJO.badgeResponce;
import com.dravevia.handshake.R;
import com.dravevia.handshake.utils.ProgressGenerator;
import com.dd.processbutton.iml.ActionProcessButton;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends Activity implements ProgressGenerator.OnCompleteListener {
    /**
     * Badge counts filled by fetchbadge and forwarded as extras by RegisterDevice; they are null
     * until fetchbadge succeeds.
     */
    public String NotifyCount, InBoxCount;
    CountryCodePicker ccp;
    public static final String EXTRAS_ENDLESS_MODE = "EXTRAS_ENDLESS_MODE";
    ActionProcessButton btnSignIn;
    /**
     * Set by the sign-in handler and read later by fetchloginDetails, which sends email_phone and
     * password and also saves them.
     */
    String userName, password, email_phone;
    RestInterface restInterface;
    private EditText mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        TextView loginTxt = (TextView) findViewById(R.id.loginTxt);
        TextView signUp = (TextView) findViewById(R.id.signupTxt);
        TextView skip = (TextView) findViewById(R.id.skip);
        TextView forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        ccp = (CountryCodePicker) findViewById(R.id.ccp);
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // The network's ISO country code is uppercased to the form the picker takes, so a
        // lowercase in becomes IN and preselects that country's dialing code.
        String countryCodeValue = tm.getNetworkCountryIso().toUpperCase();
        ccp.setCountryForNameCode(countryCodeValue);
        mobile = (EditText) findViewById(R.id.reg_mobile);


        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent forgetpassword = new Intent(LoginActivity.this, ForgetPassword.class);
                startActivity(forgetpassword);
            }
        });
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/Corbel.ttf");
        loginTxt.setTypeface(tf);
        signUp.setTypeface(tf);


        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(
                    getResources().getColor(R.color.blue_normal));
        }


        signUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent signup = new Intent(LoginActivity.this, SignUpSocial.class);
                startActivity(signup);
            }
        });
        // Skip opens card creation with from set to skip, without any sign-in data being stored.
        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, CreateCard.class);
                i.putExtra("from", "skip");
                startActivity(i);
            }
        });
        final EditText editEmail = (EditText) findViewById(R.id.loginUserName);
        final EditText editPassword = (EditText) findViewById(R.id.loginPassword);

        ProgressGenerator progressGenerator = new ProgressGenerator(this);
        btnSignIn = (ActionProcessButton) findViewById(R.id.signInButton);
        List<String> permissionNeeds = Arrays.asList("public_profile, email, user_friends, user_location, user_birthday");

        btnSignIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                boolean flagphone;
                userName = editEmail.getEditableText().toString().trim();
                password = editPassword.getEditableText().toString().trim();
                // Email takes precedence: a non-empty email sets flagphone false and becomes the
                // login id; otherwise a non-empty mobile field is joined to the picker's code, so
                // code 91 and 9876543210 give +919876543210. With both fields empty, flagphone is
                // true and email_phone keeps its earlier value.
                if (!userName.equals("")) {
                    flagphone = false;
                    email_phone = userName;
                } else if (!mobile.getEditableText().toString().equals("")) {
                    flagphone = true;
                    email_phone = "+" + ccp.getSelectedCountryCode() + mobile.getEditableText().toString().trim();
                } else {
                    flagphone = true;
                }
                // Checks run in order and only the first failing one shows a message: both ids
                // filled, then no id at all (flagphone set with an empty mobile field), then an
                // empty password; only when every check passes is the request sent.
                if (!mobile.getEditableText().toString().equals("") && !userName.equals("")) {
                    Toast.makeText(LoginActivity.this, "Please Enter either phone number or email.", Toast.LENGTH_SHORT).show();
                } else if (mobile.getEditableText().toString().equals("") && flagphone) {
                    Toast.makeText(LoginActivity.this, "Please enter valid number.", Toast.LENGTH_SHORT).show();
                } else if (userName.equals("") && (!flagphone)) {
                    Toast.makeText(LoginActivity.this, "Please Enter your email/phone id.", Toast.LENGTH_SHORT).show();
                    editEmail.requestFocus();

                } else if (password == null || password.equals("")) {
                    Toast.makeText(LoginActivity.this, "Please enter your password.", Toast.LENGTH_SHORT).show();
                    editPassword.requestFocus();
                }
                else {
                    fetchloginDetails();
                }
            }
        });
    }


    /**
     * Requests badge counts for a member and, on success, stores the first entry's inbox and
     * notification counts, refreshes the push token and hands it to RegisterDevice along with
     * iscasual, which decides the destination screen.
     */
    void fetchbadge(String memberid, final int iscasual) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url).build();
        RestInterface restInterface = adapter.create(RestInterface.class);
        restInterface.fetchbadge("GetBadgeCounts", memberid, new Callback<List<badgeResponce>>() {
            @Override
            public void success(List<badgeResponce> responcesArray, Response response) {
                InBoxCount = responcesArray.get(0).getInboxCounts();
                NotifyCount = responcesArray.get(0).getNotifyCounts();
                // A fresh service object is built with this activity as context and its token
                // refresh is run directly, after which the token is read back from the
                // refreshedToken preference; an empty string is sent if none is stored.
                MyAndroidFirebaseInstanceIdService mfs=new MyAndroidFirebaseInstanceIdService(LoginActivity.this);
                mfs.onTokenRefresh();
                SharedPreferences prefs=getSharedPreferences("profileData", Context.MODE_PRIVATE);
                String refreshedToken=prefs.getString("refreshedToken","");
                RegisterDevice(refreshedToken, iscasual);

            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(LoginActivity.this, "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }


    public void fetchloginDetails() {
        // Progress 50 marks the request as pending; every outcome of the call sets it to 100.
        btnSignIn.setProgress(50);
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url).build();
        restInterface = adapter.create(RestInterface.class);
        restInterface.LoginUser("MemberSignin", email_phone, password, new Callback<List<LoginResponce>>() {
            @Override
            public void success(List<LoginResponce> responcesArray, Response response) {
                // A return value of "1" in the first entry means the credentials were accepted; an
                // empty list or any other value is treated as a failed sign-in.
                if (!responcesArray.isEmpty() && responcesArray.get(0).getReturnValue().equals("1")) {
                    SharedPreferences.Editor editor = getSharedPreferences("profileData", MODE_PRIVATE).edit();
                    editor.putString("memberId", responcesArray.get(0).getMemberID());
                    editor.putString("username", email_phone);
                    editor.putString("password", password);
                    editor.putString("templateId",responcesArray.get(0).getCardTemplateID());
                    editor.putString("email", responcesArray.get(0).getEmail());
                    editor.putString("UsercardId", responcesArray.get(0).getUserCardID());
                    editor.putString("NotifyCount",responcesArray.get(0).getNotifyCount());
                    editor.putString("InBoxCount", responcesArray.get(0).getInBoxCount());
                    editor.putString("profilepic", responcesArray.get(0).getProfileImage());
                    editor.putString("designation", responcesArray.get(0).getDesignation());
                    editor.putString("phone", responcesArray.get(0).getMobileNo());
                    editor.putString("Name", responcesArray.get(0).getName());
                    editor.putString("QRCode",responcesArray.get(0).getQRCode());
                    // commit writes synchronously, so memberId is already stored when
                    // RegisterDevice later reads it back from the same preferences.
                    editor.commit();
                    btnSignIn.setProgress(100);
                    // getIsCasual passes through fetchbadge to RegisterDevice, where 0 sends the
                    // member to card creation and any other value sends them to the main screen.
                    fetchbadge(responcesArray.get(0).getMemberID(), responcesArray.get(0).getIsCasual());
                } else {
                    Toast.makeText(LoginActivity.this, "Invalid UserId/Password found . Please try again.", Toast.LENGTH_SHORT).show();
                    btnSignIn.setProgress(100);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(LoginActivity.this, "failed" + error, Toast.LENGTH_LONG).show();
                btnSignIn.setProgress(100);
            }
        });
    }

    /**
     * Registers the push token under the memberId saved at sign-in, then routes: iscasual 0 opens
     * CreateCard, and any other value opens MainActivity with the badge counts held in NotifyCount
     * and InBoxCount.
     */
    public void RegisterDevice(String deviceid, final int iscasual) {
        SharedPreferences prefs = getSharedPreferences("profileData", Context.MODE_PRIVATE);
        String memberId = prefs.getString("memberId", "");
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url).build();
        RestInterface restInterface = adapter.create(RestInterface.class);
        restInterface.RegisterDevice("AddNewDevice", memberId, deviceid, "",new Callback<ArrayList<RegisterResponce>>() {
            @Override
            public void success(ArrayList<RegisterResponce> responcesArray, Response response) {
                if (iscasual == 0) {
                    Intent i = new Intent(LoginActivity.this, CreateCard.class);
                    i.putExtra("from", "login");
                    startActivity(i);
                } else {
                    Intent i = new Intent(LoginActivity.this, MainActivity.class);
                    i.putExtra("from", "login");
                    i.putExtra("NotifyCount", NotifyCount);
                    i.putExtra("InBoxCount", InBoxCount);
                    startActivity(i);
                }
                // Finishing removes the sign-in screen so back from the next screen does not
                // return here; on failure the activity stays open.
                finish();
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(LoginActivity.this, "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Asynchronously fetches email, name and picture for the current Facebook access token through
     * the Graph API /me request and extracts the picture URL from the nested picture.data object;
     * malformed JSON is only logged.
     */
    private void getUserDetailsFromFB() {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email,name,picture");

        /* make the API call */
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me",
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                    /* handle the result */
                        JSONObject o = response.getJSONObject();

                        try {
                            JSONObject picture = o.getJSONObject("picture");
                            JSONObject data = picture.getJSONObject("data");
                            String pictureUrl = data.getString("url");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).executeAsync();
    }

    @Override
    public void onComplete() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends a new card built from the static fields in Constants plus defaultValue to the
     * AddUserCard action, using the memberId from preferences; a success response is not
     * inspected, and a failure shows a toast.
     */
    public void SubmitDetails(Boolean defaultValue) {
        SharedPreferences prefs = getSharedPreferences("profileData", Context.MODE_PRIVATE);
        String memberId = prefs.getString("memberId", "");
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url).build();
        RestInterface restInterface = adapter.create(RestInterface.class);
        restInterface.CreateCard("AddUserCard", "1", "null", Constants.templeateId, memberId, Constants.Name, Constants.Profession, Constants.Email, Constants.MobileNo, Constants.LandlineNo, Constants.Address1, Constants.Address2, Constants.City, Constants.State, Constants.postal, Constants.country, true, false, defaultValue, Constants.fb, Constants.li, Constants.tw, Constants.Website, "", "", Constants.audio, Constants.video,new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(LoginActivity.this, "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
