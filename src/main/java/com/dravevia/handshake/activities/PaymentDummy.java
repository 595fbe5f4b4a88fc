/*
 * Lets the user record a professional card as paid or not paid, then register a QR string for the
 * member. Both buttons call SubmitDetails, which differs only in the paid flag. It posts the card
 * content from the static Constants fields with the template id from the launching intent. Only
 * when that request succeeds does SendQRCode run, so the two server calls happen strictly in
 * order. A successful QR call returns to MainActivity, and a failure at either step shows a toast
 * and keeps this screen open.
 */
package com.dravevia.handshake.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class PaymentDummy extends Activity {

    private Button success;
    private Button cancel;
    private String templateId;
    /**
     * Shared by both requests. Each method replaces it with a new dialog, so a callback dismisses
     * the dialog created by the latest call.
     */
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paymentdummy);
        success=(Button)findViewById(R.id.success);
        cancel=(Button)findViewById(R.id.cancel);

        // Read once and captured by both listeners. It is null when the launcher put no templateId
        // extra, and parseInt would then throw.
        templateId=getIntent().getStringExtra("templateId");
        success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success button sends isPayed true and the cancel button sends false.
                // Otherwise the request is identical.
                SubmitDetails(templateId,true);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitDetails(templateId,false);
            }
        });

    }

    public void SubmitDetails(String templateId, boolean isPayed)
    {
        pd = new ProgressDialog(this);
        pd.show();
        SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
        String memberId=prefs.getString("memberId", "");

        // memberId must hold a decimal integer. An empty or non-numeric value makes parseInt throw
        // NumberFormatException before any dialog is dismissed or request is sent.
        int userid=Integer.parseInt(memberId);
        int templateIdint=Integer.parseInt(templateId);
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url)
                .build();

        //to call the server
        final RestInterface restInterface = adapter.create(RestInterface.class);
        // The card content comes from static Constants fields rather than parameters, so those
        // fields must already be filled, for example by the edit screen's result.
        restInterface.CreateCardProfessional("AddPFCard",templateIdint,userid,Constants.Name,Constants.Profession,Constants.Email,Constants.MobileNo,
                Constants.LandlineNo,Constants.Address1,Constants.Address2,Constants.City,Constants.State,Constants.postal,
                Constants.country,true,Constants.fb,Constants.li,Constants.tw,Constants.Website,Constants.audio,Constants.video,isPayed,new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                pd.dismiss();

                // Chained inside the success callback so the QR code is registered only after the
                // card was added.
                SendQRCode();

            }

            @Override
            public void failure(RetrofitError error) {
                pd.dismiss();
                Toast.makeText(PaymentDummy.this, "failed"+error,Toast.LENGTH_LONG).show();
            }

        });
    }

    public void SendQRCode()
    {
        pd = new ProgressDialog(this);
        pd.show();
        SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
        String memberId=prefs.getString("memberId", "");
        String username=prefs.getString("Name", "");
        String email=prefs.getString("email", "");
        int userid=Integer.parseInt(memberId);
        String QRCode;
        QRCode=memberId+username+email;
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url)
                .build();

        //to call the server
        final RestInterface restInterface = adapter.create(RestInterface.class);
        restInterface.MemberQRCode("MemberQRCode",userid,QRCode,new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                pd.dismiss();


                Intent intent = new Intent(PaymentDummy.this, MainActivity.class);
                intent.putExtra("from", "profilr");
                // If MainActivity is already in the task, CLEAR_TOP removes the screens above it,
                // so back does not lead to the payment or card screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();


            }

            @Override
            public void failure(RetrofitError error) {
                pd.dismiss();
                Toast.makeText(PaymentDummy.this, "failed"+error,Toast.LENGTH_LONG).show();
            }

        });
    }
}
