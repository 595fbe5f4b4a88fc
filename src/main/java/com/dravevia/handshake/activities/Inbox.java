/*
 * Fetches the signed-in member's contact card requests from the REST endpoint and lists them,
 * opening a profile screen when a row is tapped. onCreate reads memberId from the profileData
 * preferences, shows a blocking progress dialog and issues the asynchronous CardRequests call. Its
 * success callback fills mGridData and only then attaches the adapter. The item click listener is
 * registered right away but reads mGridData by position, so it relies on the list being filled
 * before any row exists to tap. Back and the toolbar's up arrow both return to MainActivity.
 */
package com.dravevia.handshake.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.ContactRequestResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Inbox extends AppCompatActivity {
    private Toolbar mToolbar;
    ListView gridView;
    /**
     * Copies of the fetched requests, in server order; row positions from the ListView index
     * straight into this list, so the adapter and the click handler must share it.
     */
    private ArrayList<ContactRequestResponce> mGridData;
    private GridViewAdapter mGridAdapter;
    ProgressDialog progressDialog;
    TextView norequest;
    String cardId, userId,templeateId;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(Inbox.this, MainActivity.class);
        i.putExtra("from", "profilr");
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inbox_fragment);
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
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Inbox</font>"));
       gridView = (ListView) findViewById(R.id.grid_view);
      norequest=(TextView)findViewById(R.id.norequest);
        // Kept hidden while the request is in flight; the success callback decides whether it
        // shows.
        norequest.setVisibility(View.GONE);
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url).build();
        RestInterface restInterface = adapter.create(RestInterface.class);
        mGridData = new ArrayList<ContactRequestResponce>();
        SharedPreferences prefs = getSharedPreferences("profileData", Context.MODE_PRIVATE);
        String memberId = prefs.getString("memberId", "");
        // Indeterminate dialog; both the success and the failure callback dismiss it.
        progressDialog = ProgressDialog.show(Inbox.this, "", "Fetching Cards...", true);
        restInterface.ContactRequests("CardRequests", memberId, new Callback<List<ContactRequestResponce>>() {
            @Override
            public void success(List<ContactRequestResponce> responcesArray, Response response) {
                progressDialog.dismiss();
                ContactRequestResponce item;
                // Shown first and hidden again on the first loop pass, so it stays visible only
                // for an empty result: 0 requests leave it shown, while 3 requests hide it.
                norequest.setVisibility(View.VISIBLE);
                for (int i = 0; i < responcesArray.size(); i++) {
                    //Create a new item with attributes
                    norequest.setVisibility(View.GONE);
                    // Each response entry is copied field by field into a new object before being
                    // added.
                    item = new ContactRequestResponce();
                    item.setName(responcesArray.get(i).getName());
                    item.setEmail(responcesArray.get(i).getEmail());
                    item.setCardID(responcesArray.get(i).getCardID());
                    item.setUserID(responcesArray.get(i).getUserID());
                    item.setCardTemplateID(responcesArray.get(i).getCardTemplateID());
                    item.setContactRequestSent(responcesArray.get(i).getContactRequestSent());
                    item.setProfileImage(responcesArray.get(i).getProfileImage());
                    //Add item object in arraylist
                    mGridData.add(item);
                    cardId=responcesArray.get(i).getCardID();
                    userId=responcesArray.get(i).getCardID();
                    templeateId="6";
                }
                //Pass the arraylist (mGridData) to the adapter
                mGridAdapter = new GridViewAdapter(Inbox.this, R.layout.inbox_list_row, mGridData);
                //Pass the adapter to the AdapterView
                gridView.setAdapter(mGridAdapter);

            }
            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(Inbox.this, "failed" + error, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
        // Registered before the response arrives; taps can only happen once the adapter has rows,
        // and position then matches the index in mGridData.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Inbox.this, ProfileDetailsActivity.class);
                i.putExtra("from", "grid");
                i.putExtra("cardId", mGridData.get(position).getCardID());
                i.putExtra("userId", mGridData.get(position).getUserID());
                i.putExtra("templeateId", mGridData.get(position).getCardTemplateID());
                i.putExtra("MsgType", "1");
                startActivity(i);
            }
        });
    }
}
