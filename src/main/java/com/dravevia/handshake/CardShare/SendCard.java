/*
 * Screen for sending one card: an upper container shows a CardFragment preview, and a lower one
 * holds the chosen way of sending, with the multiple-number tab open first. onCreate stores the
 * intent's userCardId under UsercardId in profileData and fills the static Constants fields, which
 * MultipleSendFragment reads. When the screen is opened from CardBank, the card is fetched from
 * the server first, and the preview and Constants are filled only when that answer comes back. The
 * three tab buttons each replace the lower fragment and call SetTabIndicator to restyle the tabs.
 */
package com.dravevia.handshake.CardShare;

import android.app.ActivityManager;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.DefaultCardSetGet;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.activities.CardFragment;

import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SendCard extends AppCompatActivity{
    String cardId,usercardId,nameValueStr,addressValueStr,mobileNumberStr;
    TextView name, address;
    /**
     * Static, and replaced with a new cache each time the contacts tab is tapped.
     */
    public  static ThumbnailCache cacheManager;
    private Toolbar mToolbar;
    private TextView  contactsBtn,mannualBtn,multipleBtn,SelectorcontactsBtn,Selectormuliple;
    /**
     * Shown only in the CardBank case and dismissed by the GetCardDetails callback.
     */
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_card);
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
        getSupportActionBar().setTitle("Send Card");
        // Replaces the title set just above with the same text in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Send Card</font>"));

        SelectorcontactsBtn   = (TextView) findViewById(R.id.SelectorcontactsBtn);
        Selectormuliple  = (TextView) findViewById(R.id.SelectormultiplBtn);
        name = (TextView) findViewById(R.id.tv_nameValue);
        address = (TextView) findViewById(R.id.tv_addressvalue);
        contactsBtn   = (TextView) findViewById(R.id.contactsBtn);
         mannualBtn  = (TextView) findViewById(R.id.mannualBtn);
        multipleBtn  = (TextView) findViewById(R.id.multiplBtn);


        Intent i = getIntent();
        // commit() writes synchronously, so UsercardId is stored before MultipleSendFragment reads
        // it in onCreateView.
        SharedPreferences.Editor editor = getSharedPreferences("profileData", Context.MODE_PRIVATE).edit();
        cardId=i.getStringExtra("userCardId");
        editor.putString("UsercardId", cardId);
        editor.commit();

        // The "from" extra must be present. For CardBank, Constants.cardId keeps userCardId while
        // cardId switches to the intent's cardId for the fetch; until that fetch succeeds,
        // Constants.from, IsCasual and the other fields keep their earlier values.
        if (i.getStringExtra("from").equals("CardBank")) {
            progressDialog = ProgressDialog.show(this, "", "fetchinh card info", true);
            Constants.cardId = cardId;
            cardId = i.getStringExtra("cardId");
            GetCardDetails(i.getStringExtra("cardId"));
        } else {
            // Any other caller passes every card field as extras. These are copied into Constants
            // and the preview is shown at once, with Constants.from set to "send" so that
            // MultipleSendFragment uses ShareCardByMobNo.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            CardFragment card = new CardFragment();
            Constants.corporateId  = i.getStringExtra("corporateId");
            Constants.Name         = i.getStringExtra("nameValue");
            Constants.Address1     = i.getStringExtra("address1");
            Constants.Address2     = i.getStringExtra("address2");
            Constants.LandlineNo   = i.getStringExtra("landLineStr");
            Constants.Email        = i.getStringExtra("emailStr");
            Constants.Profession   = i.getStringExtra("professionStr");
            Constants.MobileNo     = i.getStringExtra("phoneStr");
            Constants.Website      = i.getStringExtra("websiteStr");
            Constants.templeateId  = i.getStringExtra("templateId");
            Constants.from         = "send";
            Constants.IsProfessional = i.getStringExtra("IsProfessional");
            Constants.IsCasual     = i.getStringExtra("IsCasual");
            Constants.fb           = i.getStringExtra("facebook");
            Constants.tw           = i.getStringExtra("twitter");
            Constants.li           = i.getStringExtra("linkedIn");
            Constants.cardId       = i.getStringExtra("userCardId");
            Constants.Longitude    = i.getStringExtra("Longitude");
            Constants.Latitude     = i.getStringExtra("Latitude");
            Constants.Company      = i.getStringExtra("company");
            Constants.cardType     = i.getStringExtra("cardtype");
            fragmentTransaction.replace(R.id.fragment_container_Send, card);
            fragmentTransaction.commit();
        }



        // The send fragments go through the support fragment manager, while the preview uses the
        // framework FragmentManager.
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MultipleSendFragment fragment = new MultipleSendFragment();
        transaction.replace(R.id.fragment_container_shareCard, fragment);
        transaction.commit();
        // Marks the multiple tab, matching the fragment added just above.
        SetTabIndicator(multipleBtn);

          /*Fragment Transaction*/
                mannualBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                SendCardFragment fragment = new SendCardFragment();
                transaction.replace(R.id.fragment_container_shareCard, fragment);
                transaction.commit();
                SetTabIndicator(mannualBtn);
            }
        });

        multipleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                MultipleSendFragment fragment = new MultipleSendFragment();
                transaction.replace(R.id.fragment_container_shareCard, fragment);
                transaction.commit();
                SetTabIndicator(multipleBtn);
            }
        });

        contactsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                ContactPickerFragment fragment = new ContactPickerFragment();
                transaction.replace(R.id.fragment_container_shareCard, fragment);
                transaction.commit();
                // Memory class is given in megabytes, so 64 gives 1024*1024*64/8 = 8388608 for
                // cacheSize.
                int memClass = ((ActivityManager) SendCard.this.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
                // Use 1/8th of the available memory for this memory cache.
                int cacheSize = 1024 * 1024 * memClass / 8;

                cacheManager = new ThumbnailCache(cacheSize);
                SetTabIndicator(contactsBtn);
            }
        });
    }
    /**
     * Fetches one card by id. On a non-empty answer, the first record fills Constants,
     * Constants.cardId becomes the fetched id in place of userCardId, and Constants.from becomes
     * "Cardsend", so MultipleSendFragment then forwards with ForwardCard. A CardFragment preview
     * is then shown.
     */
    private void GetCardDetails(final String cardId) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = adapter.create(RestInterface.class);
        restInterface.GetCardDetails("GetCardDetails"  , cardId, new retrofit.Callback<List<DefaultCardSetGet>>() {
            @Override
            public void success(List<DefaultCardSetGet> responcesArray, Response response) {
                // A screen turned or closed meanwhile is gone with its dialog.
                if (getSupportFragmentManager().isDestroyed()) return;
                progressDialog.dismiss();
                // An empty list only closes the dialog; nothing is added to the preview container.
                if (responcesArray.size() > 0) {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    CardFragment card = new CardFragment();
                    Constants.Name = responcesArray.get(0).getName();
                    Constants.cardId = cardId;
                    Constants.Address1 = responcesArray.get(0).getAddress1();
                    Constants.Address2 = responcesArray.get(0).getAddress2();
                    Constants.State = responcesArray.get(0).getState();
                    Constants.City = responcesArray.get(0).getCity();
                    Constants.country = responcesArray.get(0).getCompanyCountry();
                    Constants.LandlineNo = responcesArray.get(0).getLandline();
                    Constants.Email = responcesArray.get(0).getEmail();
                    Constants.Profession = responcesArray.get(0).getDesignation();
                    Constants.MobileNo = responcesArray.get(0).getMobileNo();
                    Constants.Website = responcesArray.get(0).getWebsite();
                    Constants.templeateId = responcesArray.get(0).getCardTemplateID();
                    Constants.fb = responcesArray.get(0).getFacebook();
                    Constants.tw = responcesArray.get(0).getTwitter();
                    Constants.li = responcesArray.get(0).getLinkedIn();
                    Constants.cardType = responcesArray.get(0).getCardType();
                    Constants.from = "Cardsend";
                    fragmentTransaction.replace(R.id.fragment_container_Send, card);
                    // commitAllowingStateLoss lets the swap go through even when the answer
                    // arrives after the activity's state was saved, where commit() would throw.
                    fragmentTransaction.commitAllowingStateLoss();

                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getSupportFragmentManager().isDestroyed()) return;
                progressDialog.dismiss();
                Toast.makeText(SendCard.this, "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * The multiple and contacts cases swap the selector views and give the manual tab back its
     * plain colours. The manual case hides both selectors and recolors the tab backgrounds and
     * texts instead.
     */
    private void SetTabIndicator(TextView tab) {
        // Any other tab id changes nothing.
        switch (tab.getId()){
            case R.id.mannualBtn:
                contactsBtn.setBackgroundColor(Color.TRANSPARENT);
                contactsBtn.setTextColor(Color.WHITE);
                multipleBtn.setBackgroundColor(Color.TRANSPARENT);
                multipleBtn.setTextColor(Color.WHITE);
                mannualBtn.setBackgroundColor(Color.WHITE);
                mannualBtn.setTextColor(this.getResources().getColor(R.color.blue_normal));
                SelectorcontactsBtn.setVisibility(View.GONE);
                Selectormuliple.setVisibility(View.GONE);
                break;
            // Only the manual button is reset here; the contacts and multiple buttons keep the
            // transparent and white colours the manual case gave them.
            case R.id.multiplBtn:
                SelectorcontactsBtn.setVisibility(View.GONE);
                Selectormuliple.setVisibility(View.VISIBLE);
                mannualBtn.setBackgroundColor(Color.TRANSPARENT);
                mannualBtn.setTextColor(Color.WHITE);
                break;
            case R.id.contactsBtn:
                SelectorcontactsBtn.setVisibility(View.VISIBLE);
                Selectormuliple.setVisibility(View.GONE);
                mannualBtn.setBackgroundColor(Color.TRANSPARENT);
                mannualBtn.setTextColor(Color.WHITE);
                break;
        }
    }
}
