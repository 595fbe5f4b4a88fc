/*
 * Shows the professional card behind a scanned QR code and lets the user save it. onCreate passes
 * the intent's barcodeValue to getScanedQRCodeDetails, which sends GetPFCardByQRCode. On a
 * non-empty reply, the first card's fields are copied into the static Constants, Constants.from
 * becomes QRScanResult, the confirm button appears and a CardFragmentprofessional fills the
 * container. Confirm opens a dialog, and either answer calls ConfirmPFCard. ConfirmPFCard posts
 * the member id and Constants.CardID and, on a non-empty reply, returns to MainActivity with the
 * screens above it cleared. Cancel returns to MainActivity the same way without saving.
 */
package com.dravevia.handshake.activities;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.CardResponse;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileDetailsActivityProfessionalScaned extends AppCompatActivity {



    TextView nameValue;
    private Toolbar mToolbar;
    private ProgressDialog progressDialog;
    private Button confirm;
    private Button cancel;



    String from,templeateId;

    String cardId = "", userCardId, UserNotifyID;


    String memberId;
    String userID, templateid;
    RestAdapter adapter = new RestAdapter.Builder()
            .setEndpoint(Constants.url)
            .build();

    final RestInterface restInterface = adapter.create(RestInterface.class);

    String MsgType = "1";

    public TextView addressLine,language;
    public TextView landline;
    public TextView city;
    public TextView pincode;
    public TextView mobile;
    public TextView state;




    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bar_code_resultactivity);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle("Card Details");
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">  Professional Card Details </font>"));
        confirm=(Button)findViewById(R.id.acceptButton);
        // Nothing to confirm until the scanned code's card arrives.
        confirm.setVisibility(View.GONE);
        cancel=(Button)findViewById(R.id.rejectButton);





        Intent i = getIntent();


        String barcodeValue=i.getStringExtra("barcodeValue");
        // Started before memberId is read below. That order works because memberId is used only by
        // ConfirmPFCard, which needs the confirm button, and that button appears only after the
        // reply arrives.
        getScanedQRCodeDetails(barcodeValue);


        SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
        memberId = prefs.getString("memberId", "");


        memberId = prefs.getString("memberId", "");

        from=i.getStringExtra("from");

        // Captured from the static value at creation time, before the scan reply overwrites
        // Constants.templeateId with the scanned card's template.
        templateid = Constants.templeateId;



        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either answer saves the scanned card through ConfirmPFCard and closes the
                // dialog. Only the boolean sent to the server differs.
                final AlertDialog.Builder dialog = new AlertDialog.Builder(ProfileDetailsActivityProfessionalScaned.this);
                dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfirmPFCard(true);
                        dialog.dismiss();
                    }

                }).setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConfirmPFCard(false);
                        dialog.dismiss();
                    }
                }).
                        setMessage("Do you want to share your card").show();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving. CLEAR_TOP drops the screens above MainActivity if it is
                // already in the task, and finish() closes this one.
                Intent intent = new Intent(ProfileDetailsActivityProfessionalScaned.this, MainActivity.class);
                intent.putExtra("from", "profilr");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });



        templeateId = i.getStringExtra("templeateId");
        nameValue = (TextView) findViewById(R.id.tv_nameValue);



    }

    @Override
    protected void onResume() {
        super.onResume();



    }


    public void getScanedQRCodeDetails(String barCode) {
        // The indeterminate dialog stays up until a callback dismisses it. Both the success path,
        // including an empty reply, and the failure path dismiss it.
        progressDialog = ProgressDialog.show(this, "",
                "Fetching Cards...", true);
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url)
                .build();

        //to call the server
        final RestInterface restInterface = adapter.create(RestInterface.class);

        restInterface.getScanedQRCodeDetails("GetPFCardByQRCode", barCode, new Callback<List<CardResponse>>() {
            @Override
            public void success(List<CardResponse> responcesArray, Response response) {
                // An empty list leaves the confirm button hidden and no card fragment added. Only
                // the progress dialog closes.
                if (responcesArray.size() > 0) {


                    // Only the first card of the reply is used, and any further entries are
                    // ignored.
                    int i=0;
                    CardResponse cardResponse=new CardResponse();

                    Constants.Name=responcesArray.get(i).getName();
                    Constants.Address1=responcesArray.get(i).getAddress1();
                    Constants.Address2=responcesArray.get(i).getAddress2();
                    Constants.LandlineNo=responcesArray.get(i).getLandlineNo();
                    Constants.Email=responcesArray.get(i).getEmail();
                    Constants.Profession=responcesArray.get(i).getDesignation();
                    Constants.MobileNo=responcesArray.get(i).getMobileNo();
                    Constants.Website=responcesArray.get(i).getWebsite();
                    Constants.templeateId=responcesArray.get(i).getCardTemplateID();
                    Constants.fb=responcesArray.get(i).getFacebook();
                    Constants.tw=responcesArray.get(i).getTwitter();
                    Constants.li=responcesArray.get(i).getLinkedIn();
                    Constants.templeateId=responcesArray.get(i).getCardTemplateID();
                    // ConfirmPFCard and ShareCard send Constants.CardID later. It is set before
                    // confirm becomes visible, so the button can never be pressed without a card
                    // id.
                    Constants.CardID=responcesArray.get(i).getUserCardID();
                    // Replaces any earlier value, such as submitted from the card-creation screen,
                    // so other code reading Constants.from sees that the current card came from a
                    // scan.
                    Constants.from="QRScanResult";
                    confirm.setVisibility(View.VISIBLE);



                        // A new fragment is committed after the Constants fields are filled, so it
                        // is created after the scanned values are in place.
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                        CardFragmentprofessional card = new CardFragmentprofessional();

                    fragmentTransaction.replace(R.id.fragment_container_professional_scaned, card);
                        fragmentTransaction.commit();








                }
                progressDialog.dismiss();


            }


            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(ProfileDetailsActivityProfessionalScaned.this, "Server not responding " + error, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Posts SharePFCard with the mobile number and CardID held in Constants. It dismisses
     * progressDialog on success and shows a toast only when the reply list is non-empty. Failure
     * does nothing.
     */
    public void ShareCard(boolean yesOrNo) {

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url)
                .build();

        //to call the server
        final RestInterface restInterface = adapter.create(RestInterface.class);


        restInterface.ShareCardPF("SharePFCard",Constants.MobileNo,Constants.CardID, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                progressDialog.dismiss();

                if (responcesArray.size() > 0) {

                    Toast.makeText(ProfileDetailsActivityProfessionalScaned.this, "Card Shared Scccessfully", Toast.LENGTH_SHORT).show();


                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Sends memberId as the raw preference string, without parsing, together with the scanned
     * CardID and the chosen flag.
     */
    public void ConfirmPFCard(boolean YesOrNo) {
        progressDialog = ProgressDialog.show(this, "",
                "Processing Request", true);

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url)
                .build();

        //to call the server
        final RestInterface restInterface = adapter.create(RestInterface.class);


        restInterface.ConfirmPFCard("ConfirmPFCard",memberId,Constants.CardID, YesOrNo, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                progressDialog.dismiss();

                // Navigation happens only for a non-empty reply. An empty list closes the dialog
                // and leaves the user on this screen with no message.
                if (responcesArray.size() > 0) {

                    Toast.makeText(ProfileDetailsActivityProfessionalScaned.this, "Card Saved Scccessfully", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(ProfileDetailsActivityProfessionalScaned.this, MainActivity.class);
                    intent.putExtra("from", "profilr");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Shows the Retrofit error text and keeps the screen open, so the user can press
                // confirm again.
                Toast.makeText(ProfileDetailsActivityProfessionalScaned.this, "Server not responding " + error, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
    }

    }
