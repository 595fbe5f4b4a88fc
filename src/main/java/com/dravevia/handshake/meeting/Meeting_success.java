/*
 * Shows the meeting id passed in the "meetingId" extra and closes when OK is pressed.
 */
package com.dravevia.handshake.meeting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravevia.handshake.R;

public class Meeting_success extends Activity {

    TextView meeting_id;
    Button button_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_id);

        meeting_id = (TextView) findViewById(R.id.TV_meeting_id);
        button_ok = (Button) findViewById(R.id.ok_button);

      String meetingId =  getIntent().getStringExtra("meetingId");
        meeting_id.setText(meetingId);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Meeting_Create has already finished itself, so closing here returns to the
                // screen that opened the form.
                finish();
            }
        });
    }
}
