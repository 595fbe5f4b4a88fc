/*
 * Shows one meeting's header details and its audience list, both taken from a parcelable list of
 * MeetingDetails passed in the launching intent under "meetingArray". The header reads element 0
 * of that list, while the whole list feeds MeetingListAdapter for the ListView. A refresh icon
 * re-runs the "GetMeetingAudience" request for the same meeting. A non-empty reply starts a new
 * instance of this activity with the fresh list and finishes the current one, so only one copy
 * stays on the back stack.
 */
package com.dravevia.handshake.meeting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.MeetingDetails;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.adapter.MeetingListAdapter;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MeetingList extends AppCompatActivity {

    /**
     * Held as a field so the Retrofit callbacks in SearchMeeting can dismiss the spinner shown
     * before the request.
     */
    ProgressDialog progressDialog;
    private Toolbar mToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_list_activity);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);  //Toolbar for actionbar
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);      //back nav
        // Routes the toolbar's up arrow to onBackPressed, so it closes this screen the same way as
        // the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {  // for back nav to work fine
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle("Meeting Room");
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Meeting Room</font>")); //setting the color to white.


      // Final so the refresh listener below can capture it; the list must hold at least one entry
      // because both the header and the refresh read element 0.
      final  ArrayList<MeetingDetails> audience = getIntent().getParcelableArrayListExtra("meetingArray");
        String id = getIntent().getStringExtra("id");

        TextView creator = (TextView) findViewById(R.id.meeting_creator);
        TextView title = (TextView) findViewById(R.id.meeting_title);
        TextView discription = (TextView) findViewById(R.id.meeting_discription);
        TextView meeting_id = (TextView) findViewById(R.id.meeting_id);
        TextView meeting_time = (TextView) findViewById(R.id.meeting_time);
        TextView meeting_date = (TextView) findViewById(R.id.meeting_date);

        // Every header field is read from the first entry only; the remaining entries reach the
        // screen only through the adapter.
        creator.setText(audience.get(0).getCreaterX());
        meeting_id.setText(audience.get(0).getMeetingUniqueID());
        title.setText(audience.get(0).getMeetingTitle());
        discription.setText(audience.get(0).getMeetingXX());
        meeting_time.setText(audience.get(0).getMeetingTime());
        meeting_date.setText(audience.get(0).getMeetingDate());

        ImageView refresh = (ImageView) findViewById(R.id.refresh);
         refresh.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // Uses the meeting's unique id from the current data rather than the "id" extra,
                 // so refresh still works in an instance started by a refresh, which gets no "id"
                 // extra.
                 SearchMeeting(audience.get(0).getMeetingUniqueID());
             }
         });

        ListView audienceList = (ListView) findViewById(R.id.meeting_list);
        MeetingListAdapter adapter = new MeetingListAdapter(this, audience);
        audienceList.setAdapter(adapter);




    }

    /**
     * Sends "GetMeetingAudience" with the meeting id and the member id stored under "profileData",
     * which falls back to "" when none is saved. The call is asynchronous, so the spinner is
     * dismissed inside both callbacks.
     */
    private void SearchMeeting(String Id ){
        SharedPreferences prefs = getSharedPreferences("profileData", Context.MODE_PRIVATE);
        final String memberId = prefs.getString("memberId", "");

        progressDialog = ProgressDialog.show(this, "", "Fetching Meeting...", true);

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = restAdapter.create(RestInterface.class);
        restInterface.GetMeetinDetalis("GetMeetingAudience", Id, memberId, new Callback<ArrayList<MeetingDetails>>() {
            @Override
            public void success(ArrayList<MeetingDetails> responcesArray, Response response) {
                progressDialog.dismiss();

                // An empty reply leaves the current screen and its data as they are and only shows
                // a toast.
                if (responcesArray.size() > 0) {
                    Intent i = new Intent(MeetingList.this, MeetingList.class);
                    i.putParcelableArrayListExtra("meetingArray", responcesArray);
                    startActivity(i);
                    // Finishing after starting the replacement keeps back navigation from
                    // returning to the older list.
                    finish();
                } else {
                    Toast.makeText(MeetingList.this, "No Details found for this Id.", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or conversion failure the spinner closes with no message and the
                // old data stays on screen.
                progressDialog.dismiss();
            }
        });
    }
}
