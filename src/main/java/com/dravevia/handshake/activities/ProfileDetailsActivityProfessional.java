/*
 * Previews a professional card and offers pay, edit and cancel actions. onCreate places a
 * CardFragmentprofessional in the container and copies the intent's templeateId into
 * Constants.templeateId. On the professionaledit route it hides every action. Edit starts
 * UpdateCard for a result. When the result code is 2, the returned fields are written to the
 * static Constants and a new fragment replaces the old one. Constants.from is then set to
 * submitted, so the following onResume shows the actions again. Pay requires the terms checkbox
 * and hands the template id to PaymentDummy, which sends the Constants values.
 */
package com.dravevia.handshake.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.CreateCard.CreateCardTab;
import com.dravevia.handshake.POJO.DefaultCardSetGet;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileDetailsActivityProfessional extends AppCompatActivity {



    TextView nameValue;
    private Toolbar mToolbar;
    private ProgressDialog progressDialog;
    private Button editCard;
    private Button pay;
    private Button cancel;
    private TextView tandc;
    public CheckBox tandccheck;
    private TextView price;



    ProgressDialog pDialog;

    String from,templeateId;

    String cardId = "", userCardId, UserNotifyID;


    String memberId;
    String userID, templateid;
    /**
     * Instance-level client built when the activity object is created. LoadCardMeeting builds its
     * own adapter instead of using this one.
     */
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
        setContentView(R.layout.professional_card_payment);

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
        pay=(Button)findViewById(R.id.pay);
        editCard=(Button)findViewById(R.id.editcard);
        cancel=(Button)findViewById(R.id.cancelcard);
        tandc=(TextView)findViewById(R.id.tandc);

        tandccheck=(CheckBox)findViewById(R.id.tandccheck);
        price=(TextView)findViewById(R.id.price);


        Intent i = getIntent();

        SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
        memberId = prefs.getString("memberId", "");


        memberId = prefs.getString("memberId", "");

        // from must be present. equalsIgnoreCase below is called on it, so a missing extra throws
        // NullPointerException.
        from=i.getStringExtra("from");

        // Read under the key templeateId, the same key onCreate later copies into
        // Constants.templeateId and into the templeateId field.
        templateid = i.getStringExtra("templeateId");

        // On the professionaledit route the screen is view-only. The price, the terms controls and
        // all buttons stay hidden until onResume finds Constants.from equal to submitted.
        if(from.equalsIgnoreCase("professionaledit"))
        {
            pay.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
            editCard.setVisibility(View.GONE);
            tandc.setVisibility(View.GONE);
            tandccheck.setVisibility(View.GONE);
            price.setVisibility(View.GONE);




        }

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Paying is blocked until the terms box is ticked. Only the template id travels in
                // the intent, and the card content stays in Constants for PaymentDummy to read.
                if(tandccheck.isChecked()) {


                    Intent intent = new Intent(ProfileDetailsActivityProfessional.this, PaymentDummy.class);
                    intent.putExtra("templateId", templateid);
                    startActivity(intent);





                }
                else

                {
                    Toast.makeText(ProfileDetailsActivityProfessional.this,"Please accept terms and conditions.",Toast.LENGTH_SHORT).show();

                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to CreateCardTab with from set to professionalcard. CLEAR_TOP drops the
                // screens above it if it is already in the task, and finish() closes this one.
                Intent intent = new Intent(ProfileDetailsActivityProfessional.this, CreateCardTab.class);
                intent.putExtra("from", "professionalcard");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        editCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ProfileDetailsActivityProfessional.this, UpdateCard.class);


                // Uses request code 2. onActivityResult tests only the result code, not this
                // request code.
                startActivityForResult(intent,2);
            }

              });


        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CardFragmentprofessional card = new CardFragmentprofessional();
        // Stored statically, so code that cannot see this intent can still read the chosen
        // template. The same value is also kept in the templeateId field below.
        Constants.templeateId = getIntent().getStringExtra("templeateId");

        fragmentTransaction.replace(R.id.fragment_container_professional, card);
        fragmentTransaction.commit();
        templeateId = i.getStringExtra("templeateId");
        nameValue = (TextView) findViewById(R.id.tv_nameValue);



    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // the edited card details come back with result code 2
        if(resultCode==2) {



            // Each extra overwrites its static Constants field. An extra that is absent from the
            // result intent writes null into that field.
            Constants.City=data.getStringExtra("cityStr");
            Constants.Name=data.getStringExtra("nameStr");
            Constants.Email=data.getStringExtra("emailStr");
            Constants.Address1=data.getStringExtra("addressStr");
            Constants.MobileNo=data.getStringExtra("phoneStr");

            Constants.LandlineNo=data.getStringExtra("landlineStr");
            Constants.State=data.getStringExtra("stateStr");
            Constants.country=data.getStringExtra("countryStr");
            Constants.Address2=data.getStringExtra("address2Str");
            Constants.postal=data.getStringExtra("pinCodeStr");
            Constants.Profession=data.getStringExtra("professionStr");
            Constants.fb=data.getStringExtra("facebookStr");
            Constants.tw=data.getStringExtra("twitterStr");
            Constants.li=data.getStringExtra("linkedinStr");
            Constants.audio=data.getStringExtra("audio");
            Constants.video=data.getStringExtra("video");
            Constants.Website=data.getStringExtra("websiteStr");




            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // A new fragment instance replaces the current one, so the container holds a fresh
            // fragment after the Constants values change.
            CardFragmentprofessional card = new CardFragmentprofessional();

            fragmentTransaction.replace(R.id.fragment_container_professional, card);
            fragmentTransaction.commit();
            // The activity result is delivered before onResume, so onResume sees this value on the
            // same return from UpdateCard and makes the actions visible.
            Constants.from="submitted";

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Constants.from is static, so a value set by any screen decides this. It must be
        // non-null, or equals throws NullPointerException.
        if(Constants.from.equals("submitted")) {
            pay.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
            editCard.setVisibility(View.VISIBLE);
            tandc.setVisibility(View.VISIBLE);
            tandccheck.setVisibility(View.VISIBLE);
            price.setVisibility(View.VISIBLE);


        }





    }

    /**
     * Sends GetCardMeeting for the given id and dismisses progressDialog on either outcome.
     * progressDialog must therefore have been shown before this is called.
     */
    public void LoadCardMeeting(String id) {


        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url)
                .build();

        //to call the server
        final RestInterface restInterface = adapter.create(RestInterface.class);

        // Callbacks run after the request completes, so the dialog stays up until the server
        // replies or the call fails.
        restInterface.GetDefault("GetCardMeeting", id, new Callback<ArrayList<DefaultCardSetGet>>() {
            @Override
            public void success(ArrayList<DefaultCardSetGet> responcesArray, Response response) {
                progressDialog.dismiss();
                if (responcesArray.size() > 0) {

                }


            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();

            }

        });
    }

    }
