/*
 * Entry screen for the meeting feature: a toolbar with back navigation and two buttons, one
 * opening Meeting_view to look up a meeting by id and one opening Meeting_Create to make a new
 * one.
 */
package com.dravevia.handshake.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;

import com.dravevia.handshake.R;

public class Meeting_MainActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private Button createMeeting;
    private Button getMeeting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_main_activity);


        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);  //Toolbar for actionbar
        /**Replacing ActionBar with Toolbar**/
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);      //back nav
        // Sends the toolbar's up arrow to onBackPressed, so it leaves this screen like the back
        // key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {  // for back nav to work fine
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Meeting</font>")); //setting the color to white.



        createMeeting = (Button) findViewById(R.id.create_meetiing);
        getMeeting = (Button) findViewById(R.id.get_meetiing);

        // This activity is not finished when either screen starts, so backing out of Meeting_view
        // or Meeting_Create returns here.
        getMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Meeting_MainActivity.this, Meeting_view.class);
                startActivity(i);
            }
        });

        createMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Meeting_MainActivity.this, Meeting_Create.class);
                startActivity(i);
            }
        });

    }




}
