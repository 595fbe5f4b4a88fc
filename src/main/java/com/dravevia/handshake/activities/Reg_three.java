/*
 * Collects the three social network handles as the last sign-up step, saves them, then asks the
 * server to send a one-time code to Constants.MobileNo. When the screen opens, values saved
 * earlier are read back from the signupData preferences, so returning here shows what was typed
 * before. Tapping finish stores the trimmed text in Constants fields and in signupData, shows a
 * blocking progress dialog and starts the request. The reply either opens the OTP activity or
 * closes the dialog and shows the error.
 */
package com.dravevia.handshake.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class Reg_three extends AppCompatActivity {
    /**
     * Input boxes for the three handles; they must be bound before SetSharedPrefranceValues writes
     * into them.
     */
    private EditText facebook_id, twitter_id, linkedIn_id;
    private String facebookStr, twitterStr, linkedinStr;
    /**
     * Created lazily by showProgressDialog on the first tap and reused on later taps.
     */
    private ProgressDialog mProgressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_three);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Social Network Details</font>"));

        facebook_id = (EditText) findViewById(R.id.reg_fb);
        twitter_id = (EditText) findViewById(R.id.reg_tw);
        linkedIn_id = (EditText) findViewById(R.id.reg_li);

        Button finish = (Button) findViewById(R.id.reg_finish);
        // Runs after the three findViewById calls because it calls setText on those fields;
        // calling it earlier would hit null references.
        SetSharedPrefranceValues();

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                facebookStr = facebook_id.getEditableText().toString().trim();
                twitterStr = twitter_id.getEditableText().toString().trim();
                linkedinStr = linkedIn_id.getEditableText().toString().trim();
                Constants.fb = facebookStr;
                Constants.tw = twitterStr;
                Constants.li = linkedinStr;
                // commit writes synchronously, so the values are saved before the request starts.
                // SetSharedPrefranceValues reads back these same keys.
                SharedPreferences sharedPreferences = getSharedPreferences("signupData", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("fb", facebookStr);
                editor.putString("tw", twitterStr);
                editor.putString("li", linkedinStr);
                editor.commit();
                showProgressDialog();
                SentOtp();

            }
        });

    }

    /**
     * Missing keys default to the empty string, so a first visit shows blank fields.
     */
    public void SetSharedPrefranceValues() {
        SharedPreferences prfs = getSharedPreferences("signupData", MODE_PRIVATE);
        facebookStr = prfs.getString("fb", "");
        twitterStr = prfs.getString("tw", "");
        linkedinStr = prfs.getString("li", "");


        facebook_id.setText(facebookStr);
        twitter_id.setText(twitterStr);
        linkedIn_id.setText(linkedinStr);
    }

    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Sending OTP...");
            mProgressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot dismiss it; only hideProgressDialog closes it,
            // once the request ends either way.
            mProgressDialog.setCancelable(false);
        }

        mProgressDialog.show();
    }

    private void hideProgressDialog() {
        // The isShowing check makes this do nothing when the dialog was never shown or is already
        // gone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void SentOtp() {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = adapter.create(RestInterface.class);
        // The first argument names the server action; the reply arrives as a list of
        // RegisterResponce.
        restInterface.SendOtp("SendOTPCode", Constants.MobileNo, new Callback<List<RegisterResponce>>() {

            @Override
            public void success(List<RegisterResponce> responcesArray, Response
                    response) {
                Toast.makeText(Reg_three.this, "OTP Sent", Toast.LENGTH_LONG).show();
                hideProgressDialog();
                Intent i = new Intent(Reg_three.this, OTP.class);
                // Only the first element is read, and its return message becomes the otp extra;
                // the from extra is set to Register.
                i.putExtra("otp", responcesArray.get(0).getReturnMessage());
                i.putExtra("from", "Register");
                startActivity(i);

            }

            @Override
            public void failure(RetrofitError error) {
                // The dialog is closed first so finish can be tapped again; the error's text is
                // appended to the toast.
                hideProgressDialog();
                Toast.makeText(Reg_three.this, "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
