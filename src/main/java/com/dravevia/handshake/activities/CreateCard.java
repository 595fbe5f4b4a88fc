/*
 * Shows a card-template picker below a toolbar that has a back arrow and a white title. It builds
 * seven template entries with IDs 0 to 6 and hands them, with the caller's "from" extra, to
 * CardListAdapter, which renders the list.
 */
package com.dravevia.handshake.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravevia.handshake.POJO.CardListResponse;
import com.dravevia.handshake.R;
import com.dravevia.handshake.adapter.CardListAdapter;

import java.util.ArrayList;

public class CreateCard extends AppCompatActivity {

    private Toolbar mToolbar;
    byte b[];
    String imageCode;
    CheckBox isBusiness;
    CheckBox isCasual;
    Button createCard, uploadImage;
    ImageView profilePic;
    ProgressDialog pd;
    private String selectedImagePath;
    private int selectedImageIndex = 0;
    private String countryStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_card);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar arrow calls onBackPressed, so it behaves the same as the system Back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Html.fromHtml turns the font tag into styled text, so the title shows in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Create Card</font>"));

        ListView card = (ListView) findViewById(R.id.cardlist);
        final ArrayList<CardListResponse> list = new ArrayList<CardListResponse>();

        // Each entry gets only a template ID. The loop gives IDs 0 through 6, seven items in all.
        for (int i = 0; i < 7; i++) {
            final CardListResponse listitem = new CardListResponse();
            listitem.setCardTemplateID(i);
            list.add(listitem);
        }

        // "from" is null when the extra is missing, and it is passed to the adapter unchanged.
        String from = getIntent().getStringExtra("from");
        CardListAdapter adapter = new CardListAdapter(this, list, from);

        card.setAdapter(adapter);

    }

}
