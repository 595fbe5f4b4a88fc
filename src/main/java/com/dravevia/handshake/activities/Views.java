/*
 * Screen that lists who viewed the signed-in member's cards. onCreate sets up the toolbar, hides
 * the empty-state text, reads memberId from the "profileData" preferences and shows a progress
 * dialog before calling ViewLogByUserID. That method makes an asynchronous Retrofit call whose
 * callback either fills the ListView through ViewedAdapter or shows the empty-state text. On
 * failure the callback only dismisses the dialog, leaving the list blank.
 */
package com.dravevia.handshake.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.CardViewer;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.adapter.ViewedAdapter;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Views extends AppCompatActivity {


    /**
     * Kept across calls, so a second ViewLogByUserID call appends to the entries already shown.
     */
    private ArrayList<CardViewer> viewerList;
    ListView notificationList;
    private ViewedAdapter mNotifyAdapter;
    private Toolbar mToolbar;
    /**
     * Empty-state message, hidden until a response says there is nothing to list.
     */
    TextView nonotification;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_fragment);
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
        // The title goes through Html.fromHtml so the font tag colours it white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">Views </font>"));
        notificationList = (ListView) findViewById(R.id.notificationList);
        nonotification = (TextView) findViewById(R.id.nonotification);
        nonotification.setVisibility(View.GONE);

        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = adapter.create(RestInterface.class);
        viewerList = new ArrayList<CardViewer>();

        SharedPreferences mPrefs = getSharedPreferences("profileData", MODE_PRIVATE);

        // Falls back to an empty string when no member id was saved, and that empty id is still
        // sent to the server.
        String memberId = mPrefs.getString("memberId", "");

        // The dialog must exist before the request starts, because both callback paths dismiss it.
        progressDialog = ProgressDialog.show(this, "", "Fetching Views...", true);
        ViewLogByUserID(memberId);
    }

    /**
     * Builds its own RestAdapter on Constants.url and queries the view log for the given member
     * id. Retrofit delivers the callback on the main thread, so it can update views directly.
     */
    public void ViewLogByUserID(final String id) {

        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        RestInterface restInterface = adapter.create(RestInterface.class);

        restInterface.ViewLogByUserID("ViewLogByUserID", id, true , new Callback<ArrayList<CardViewer>>() {
            @Override
            public void success(ArrayList<CardViewer> responcesArray, Response response) {

                // Only a non-empty response installs an adapter; an empty one closes the dialog
                // and shows the empty-state message.
                if (responcesArray.size() != 0) {
                    nonotification.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                    // Each result is copied field by field into a new CardViewer before it is
                    // added to viewerList.
                    for (int i = 0; i < responcesArray.size(); i++) {
                        nonotification.setVisibility(View.GONE);
                        CardViewer item = new CardViewer();
                        item.setUserID(responcesArray.get(i).getUserID());
                        item.setName(responcesArray.get(i).getName());
                        item.setUserCardID(responcesArray.get(i).getUserCardID());
                        item.setViewDate(responcesArray.get(i).getViewDate());
                        item.setProfileImage(responcesArray.get(i).getProfileImage());
                        item.setMsgType(responcesArray.get(i).getMsgType());
                        item.setContactUserID(responcesArray.get(i).getContactUserID());
                        item.setUserNotifyID(responcesArray.get(i).getUserNotifyID());
                        viewerList.add(item);
                    }
                    // A new adapter is built over the whole viewerList on each success.
                    mNotifyAdapter = new ViewedAdapter(Views.this,
                            viewerList);

                    notificationList.setAdapter(mNotifyAdapter);
                } else {
                    nonotification.setVisibility(View.VISIBLE);
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {

                // No message is shown on failure, so the list stays empty and the empty-state text
                // stays hidden.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed(){
        // Also used by the toolbar's up arrow, which calls this to close the screen.
        super.onBackPressed();
    }
}
