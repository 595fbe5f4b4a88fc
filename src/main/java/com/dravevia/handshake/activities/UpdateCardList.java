/*
 * Edit-card screen: onCreate wires the toolbar's up arrow to back, finds the fifteen text fields,
 * and fills them and the hidden card state (id, template, default flag, audio, video) from the
 * launching intent's extras. Save checks the name, phone and email fields through
 * UpdateCard.isFilledIn and only then calls UpdateUserCard. UpdateUserCard posts every field plus
 * the hidden state in one Retrofit call behind a progress dialog. Its success callback judges the
 * first response item and either returns to the card list or stays with the server's message on
 * screen.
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

/**
 * Edits one of the member's casual cards, prefilled from AdapterCardList's extras, and saves it
 * with UpdateUserCard; on success CardList is reopened so the list reloads. "Add a field" opens
 * AddUserCard for this card (a name and value option).
 */
public class UpdateCardList extends AppCompatActivity {

    private Toolbar mToolbar;
    private EditText name, profession, email, phone, landline, address1, address2, city, state,
            country, pinCode, facebook, twitter, linkedin, website;
    /**
     * Carried from the intent to the save request unchanged; the form never shows or edits them,
     * so the request repeats what the card already had.
     */
    private String userCardId, audio, video;
    /**
     * Read from the extra spelled "templeateId"; a missing extra gives 0, which is then sent as
     * the string "0".
     */
    private int templateId;
    private boolean isDefault;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_card_list);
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
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Edit Card</font>"));

        name = (EditText) findViewById(R.id.card_name);
        profession = (EditText) findViewById(R.id.card_profession);
        email = (EditText) findViewById(R.id.card_email);
        phone = (EditText) findViewById(R.id.card_phone);
        landline = (EditText) findViewById(R.id.card_landline);
        address1 = (EditText) findViewById(R.id.card_address1);
        address2 = (EditText) findViewById(R.id.card_address2);
        city = (EditText) findViewById(R.id.card_city);
        state = (EditText) findViewById(R.id.card_state);
        country = (EditText) findViewById(R.id.card_country);
        pinCode = (EditText) findViewById(R.id.card_pincode);
        facebook = (EditText) findViewById(R.id.card_facebook);
        twitter = (EditText) findViewById(R.id.card_twitter);
        linkedin = (EditText) findViewById(R.id.card_linkedin);
        website = (EditText) findViewById(R.id.card_website);
        Button save = (Button) findViewById(R.id.saveButton);
        Button addOption = (Button) findViewById(R.id.addOptionButton);

        Intent i = getIntent();
        templateId = i.getIntExtra("templeateId", 0);
        isDefault = i.getBooleanExtra("isDefault", false);
        // Each string extra goes through UpdateCard.text before use, so every field and the saved
        // state take whatever that helper makes of a missing extra.
        userCardId = UpdateCard.text(i.getStringExtra("userCardId"));
        audio = UpdateCard.text(i.getStringExtra("audio"));
        video = UpdateCard.text(i.getStringExtra("video"));
        name.setText(UpdateCard.text(i.getStringExtra("name")));
        profession.setText(UpdateCard.text(i.getStringExtra("designation")));
        email.setText(UpdateCard.text(i.getStringExtra("email")));
        phone.setText(UpdateCard.text(i.getStringExtra("phone")));
        landline.setText(UpdateCard.text(i.getStringExtra("landline")));
        address1.setText(UpdateCard.text(i.getStringExtra("address1")));
        address2.setText(UpdateCard.text(i.getStringExtra("address2")));
        city.setText(UpdateCard.text(i.getStringExtra("city")));
        state.setText(UpdateCard.text(i.getStringExtra("state")));
        country.setText(UpdateCard.text(i.getStringExtra("country")));
        pinCode.setText(UpdateCard.text(i.getStringExtra("pinCode")));
        facebook.setText(UpdateCard.text(i.getStringExtra("facebook")));
        twitter.setText(UpdateCard.text(i.getStringExtra("twitter")));
        linkedin.setText(UpdateCard.text(i.getStringExtra("linkedin")));
        // The website extra key starts with a capital W, unlike the others; it has to match the
        // key the launching screen puts.
        website.setText(UpdateCard.text(i.getStringExtra("Website")));

        addOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the card id is passed and this screen is not finished, so edits typed here
                // but not yet saved are not carried to AddUserCard and are still here on return.
                Intent option = new Intent(UpdateCardList.this, AddUserCard.class);
                option.putExtra("cardId", userCardId);
                startActivity(option);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when the check on name, phone and email passes;
                // otherwise nothing is sent and no dialog appears.
                if (UpdateCard.isFilledIn(UpdateCardList.this, name, phone, email)) {
                    UpdateUserCard();
                }
            }
        });
    }

    /**
     * Posts the form as it stands. The memberId comes from the "profileData" preferences and is an
     * empty string when none is stored. The dialog is kept in a field so whichever callback runs
     * can dismiss it.
     */
    private void UpdateUserCard() {
        SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
        String memberId = prefs.getString("memberId", "");
        progressDialog = ProgressDialog.show(this, "", "Updating Card...", true);
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = restAdapter.create(RestInterface.class);
        // Arguments are positional: pinCode goes before country and linkedin before twitter,
        // unlike the form's order, and isDefault is sent as the text "true" or "false". Reordering
        // any of them binds values to other parameters of RestInterface.UpdateUserCard.
        restInterface.UpdateUserCard("UpdateUserCard", userCardId, "1", "null", String.valueOf(templateId),
                memberId, UpdateCard.value(name), UpdateCard.value(profession), UpdateCard.value(email), UpdateCard.value(phone),
                UpdateCard.value(landline), UpdateCard.value(address1), UpdateCard.value(address2), UpdateCard.value(city), UpdateCard.value(state), UpdateCard.value(pinCode), UpdateCard.value(country),
                true, false, true, "" + isDefault,
                UpdateCard.value(facebook), UpdateCard.value(linkedin), UpdateCard.value(twitter), UpdateCard.value(website), "", "", audio, video,
                new Callback<List<RegisterResponce>>() {
                    @Override
                    public void success(List<RegisterResponce> responcesArray, Response response) {
                        // Dismissed first, so every outcome, an empty list included, closes the
                        // dialog.
                        progressDialog.dismiss();
                        // Only a first item whose return value is "1" counts as saved; for an
                        // empty list no toast is shown and the form stays as it is.
                        if (responcesArray.size() > 0 && responcesArray.get(0).getReturnValue().equals("1")) {
                            Toast.makeText(UpdateCardList.this, responcesArray.get(0).getReturnMessage(), Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(UpdateCardList.this, CardList.class);
                            // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
                            // CardList in the task rather than stacking a second list; finish
                            // closes this screen even when no CardList was there.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else if (responcesArray.size() > 0) {
                            Toast.makeText(UpdateCardList.this, responcesArray.get(0).getReturnMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Network or parse failures also close the dialog and keep the form; the
                        // toast reads "failed" followed by the error's string form.
                        progressDialog.dismiss();
                        Toast.makeText(UpdateCardList.this, "failed" + error, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
