/*
 * Asks for a meeting id and sends the "GetMeetingAudience" request with it and the stored member
 * id. A non-empty reply opens MeetingList with the returned MeetingDetails list under
 * "meetingArray" and the typed id under "id"; an empty reply or a failure shows a toast instead.
 * This screen stays open underneath, so going back from MeetingList returns to the search field.
 */
package com.dravevia.handshake.meeting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.CardViewer;
import com.dravevia.handshake.POJO.MeetingDetails;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.adapter.NotificationAdapter;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Meeting_view extends Activity {

    ProgressDialog progressDialog;
     private ArrayList<CardViewer> viewerList;
    private NotificationAdapter mNotifyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_search);

        final EditText meetingId = (EditText) findViewById(R.id.ET_meeting_id);
        Button searchMeeting = (Button) findViewById(R.id.get_meetiing);
        searchMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = null;
                id = meetingId.getEditableText().toString();
                // The text is not trimmed, so only a fully empty field is caught here; spaces are
                // sent as typed.
                if (id.equals("")){
                    Toast.makeText(Meeting_view.this, "Please Enter Meeting ID." , Toast.LENGTH_SHORT).show();
                }else {
                    SearchMeeting(id);
                }
            }
        });


    }

    /**
     * Id is final so the callback can put it into the intent; memberId is "" when no "memberId" is
     * stored under "profileData".
     */
    private void SearchMeeting(final String Id){
        SharedPreferences prefs = getSharedPreferences("profileData", Context.MODE_PRIVATE);
        final String memberId = prefs.getString("memberId", "");

        progressDialog = ProgressDialog.show(this, "", "Fetching Meeting...", true);

        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = restAdapter.create(RestInterface.class);
        restInterface.GetMeetinDetalis("GetMeetingAudience", Id, memberId, new Callback<ArrayList<MeetingDetails>>() {
               @Override
              public void success(ArrayList<MeetingDetails> responcesArray, Response response) {
                   progressDialog.dismiss();

                   // MeetingList reads element 0 for its header, so it is started only when the
                   // reply has entries.
                   if (responcesArray.size() > 0) {
                       Intent i = new Intent(Meeting_view.this, MeetingList.class);

                    i.putParcelableArrayListExtra("meetingArray", responcesArray);
                       i.putExtra("id",Id);
                   startActivity(i);
                   } else {
                       Toast.makeText(Meeting_view.this, "No Details found for this Id.", Toast.LENGTH_SHORT).show();
                   }


              }

              @Override
              public void failure(RetrofitError error) {
                  progressDialog.dismiss();
                  // Appends the RetrofitError's string form so the reason for the failure is
                  // visible in the toast.
                  Toast.makeText(Meeting_view.this, "failed" + error, Toast.LENGTH_LONG).show();
              }
        });




    }
}
