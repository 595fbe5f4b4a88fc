/*
 * Shows the contacts that match a search string passed in the query intent extra, using the
 * signed-in member's id from the profileData preferences. onCreate reads both values and calls
 * Search, which asks the server for SearchContacts. On success it copies each returned contact
 * into a CardResponse held in mCardData, then binds them to the list through CardViewAdapter. An
 * empty reply reveals the resultsnotfound text instead, and a failure shows the error in a toast.
 */
package com.dravevia.handshake.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.CardResponse;
import com.dravevia.handshake.POJO.ContactDetailsResponse;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchResults extends AppCompatActivity {
    Button business, casualCards;
    private Toolbar mToolbar;
    private CardViewAdapter mCardAdapter;
    /**
     * Created once in onCreate and only appended to, so a second Search call adds its results
     * after the first ones instead of replacing them.
     */
    private ArrayList<CardResponse> mCardData;
    ListView cardList;
    /**
     * Made visible only when the server returns an empty list; nothing here hides it again.
     */
    TextView resultsnotfound;
    String memberId;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searched_list);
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
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Search Results</font>"));

        cardList = (ListView) findViewById(R.id.card_listView);
        resultsnotfound = (TextView) findViewById(R.id.resultsnotfound);
        mCardData = new ArrayList<>();

        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = adapter.create(RestInterface.class);

        SharedPreferences shared = getSharedPreferences("profileData", MODE_PRIVATE);
        // An empty string is passed on to the search when no member id has been stored.
        memberId = shared.getString("memberId", "");
        final String query = getIntent().getStringExtra("query");

        Search(query, memberId);

        cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });


    }

    public void Search(final String query, String id) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = adapter.create(RestInterface.class);
        restInterface.SearchUser("SearchContacts", query, id, new Callback<List<ContactDetailsResponse>>() {

            @Override
            public void success(List<ContactDetailsResponse> responcesArray, Response response) {
                // Zero results leave the list without an adapter and show the not-found text
                // instead.
                if (responcesArray.size() == 0) {
                    resultsnotfound.setVisibility(View.VISIBLE);
                } else {
                    for (int i = 0; i < responcesArray.size(); i++) {
                        CardResponse item = new CardResponse();
                        item.setName(responcesArray.get(i).getName());
                        item.setMobileNo(responcesArray.get(i).getMobileNo());
                        // The contact's UserID is stored as ContactUserID on the card item; the
                        // other fields keep their names.
                        item.setContactUserID(responcesArray.get(i).getUserID());
                        item.setCardTemplateID(responcesArray.get(i).getCardTemplateID());
                        item.setCardID(responcesArray.get(i).getCardID());
                        item.setProfileImage(responcesArray.get(i).getProfileImage());
                        mCardData.add(item);
                    }

                    // One adapter is built over the whole list after the loop, and the query is
                    // handed to it too.
                    mCardAdapter = new CardViewAdapter(SearchResults.this, R.layout.bank_card_item, mCardData, query);
                    cardList.setAdapter(mCardAdapter);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(SearchResults.this, "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }
}
