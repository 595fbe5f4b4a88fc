/*
 * Shows the same seven card templates as CreateCard, but uses the create_card_quick layout and has
 * no toolbar. The entries and the caller's "from" extra go to CardListAdapter, which renders the
 * list.
 */
package com.dravevia.handshake.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravevia.handshake.POJO.CardListResponse;
import com.dravevia.handshake.R;
import com.dravevia.handshake.adapter.CardListAdapter;

import java.util.ArrayList;

public class CreateCardProfessional extends AppCompatActivity {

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
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_card_quick);

        ListView card = (ListView) findViewById(R.id.cardlist);
        final ArrayList<CardListResponse> list = new ArrayList<CardListResponse>();


        // Builds seven entries with template IDs 0 to 6, the same set CreateCard builds.
        for (int i = 0; i < 7; i++) {
            final CardListResponse listitem = new CardListResponse();
            listitem.setCardTemplateID(i);
            list.add(listitem);
        }

        // "from" is passed through as-is and may be null if the caller did not set it.
        String from = getIntent().getStringExtra("from");
        CardListAdapter adapter = new CardListAdapter(this, list, from);

        card.setAdapter(adapter);

    }

}
