/*
 * Lists the signed-in member's default cards so one can be sent. onCreate reads memberId from the
 * profileData preferences and passes it to LoadCardDefault, which requests the DefaultCard action.
 * When the reply has at least one entry, it fills the card list view through SendCardListAdapter.
 * An empty reply or a failed request leaves the list blank.
 */
package com.dravevia.handshake.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.DefaultCardSetGet;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.adapter.SendCardListAdapter;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SendCardList extends AppCompatActivity {
    private Toolbar mToolbar;
    /**
     * Bound after the request has started, but the success callback sets its adapter, so the field
     * has to be assigned before a reply is handled.
     */
    ListView card;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_card);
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
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Send Card</font>"));

        SharedPreferences sharedPreferences = getSharedPreferences("profileData", MODE_PRIVATE);
        // An empty string is sent when no member id has been stored.
        String memberId = sharedPreferences.getString("memberId", "");
        LoadCardDefault(memberId);
        card = (ListView) findViewById(R.id.cardlist);

    }

    public void LoadCardDefault(String id) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = adapter.create(RestInterface.class);
        restInterface.GetDefault("DefaultCard", id, new Callback<ArrayList<DefaultCardSetGet>>() {
            @Override
            public void success(ArrayList<DefaultCardSetGet> responcesArray, Response response) {
                // Only a non-empty reply sets an adapter. With zero entries the list keeps what it
                // showed before, which on first load is nothing.
                if (responcesArray.size() != 0) {
                    SendCardListAdapter adapter = new SendCardListAdapter(SendCardList.this, responcesArray);
                    card.setAdapter(adapter);
                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
