/*
 * Collects a meeting's title, details, date, time and invitee emails, then posts them with the
 * "AddMeeting" request and opens Meeting_success with the id the server returns. Date and time
 * come from managed picker dialogs opened through showDialog; their listeners store the picked
 * values in mYear, mMonth, mDay, mHour and mMinute and write formatted text into dateDisplay and
 * timeDisplay. Invitees are added one at a time: each address is validated, appended to emailArray
 * with ";" between entries, and mirrored into et_emailArray. Submitting reads the title and
 * details fields plus the two display texts, and sends them only when all four and emailArray are
 * non-empty.
 */
package com.dravevia.handshake.meeting;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Meeting_Create extends AppCompatActivity {

    private Button btnSubmit;
    private ImageView addEmails;
    ProgressDialog progressDialog;
    private Toolbar mToolbar;
    private ImageView btnDelete;

    private ImageView btnSetDate;
    /**
     * Starting values handed to the date picker when it is first built; mMonth is zero-based like
     * DatePicker months, so every display path adds 1 to it.
     */
    int mYear = 2013 ;
    int mMonth = 0;
    int mDay = 11;

    int mYearForValidation = 2013 ;
    int mMonthForValidation = 0;
    int mDayForValidation = 11;

    private TextView txtDate;
    private TextView dateDisplay;
    private TextView timeDisplay;

    /**
     * The picked date as year, month and day digits joined with no separators, built in
     * updateDisplay with the same padding as the display text.
     */
    private String strDateValueForCurrentDate;
    private ImageView btnSetTime;
    private Button createMeetingBtn;
    private EditText et_email;
    private EditText et_meetingTitle;
    private EditText et_meetingDetails;
    private EditText et_emailArray;

    private String meetingDetailsStr;
    private String meetingTimeStr;
    private String meetingDateStr;
    private String meetingTitleStr;
    private TextView txtTime;
    /**
     * Semicolon-separated invitee list sent with the request; it starts empty, and submit is
     * refused while it stays empty.
     */
    private String emailArray ="";




    /**
     * Ids passed to showDialog and matched in onCreateDialog to choose which picker to build.
     */
    static final int TIME_DIALOG_ID = 0;
    static final int DATE_DIALOG_ID = 1;



    /** Callback received when the user "picks" a time in the dialog */
    int mHour;
    /**
     * Hour and minute last picked; both start at 0, which is what the time picker shows on its
     * first opening.
     */
    int mMinute;
    private TimePickerDialog.OnTimeSetListener mTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {
                // Stores the picked time and shows it zero-padded, e.g. hour 9 and minute 5 become
                // "09:05".
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mHour = hourOfDay;
                    mMinute = minute;
                    timeDisplay.setText(pad(mHour) + ":" + pad(mMinute));
                }
            };



    // the callback received when the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                // monthOfYear is zero-based, so each branch prints mMonth + 1 and pads it with a
                // zero when the index is below 9; the day is padded when below 10. Example: day 5
                // with month index 2 gives "05/03/" followed by the year.
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {

                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;


                    if (mMonth < 9 && mDay < 10) {
                        dateDisplay.setText(
                                new StringBuilder()
                                        .append("0").append(mDay).append("/")
                                        .append("0").append(mMonth + 1).append("/")
                                        .append(mYear)

                        );
                    } else if (mMonth < 9 && mDay >= 10) {
                        dateDisplay.setText(
                                new StringBuilder()
                                        .append(mDay).append("/")
                                        .append("0").append(mMonth + 1).append("/")
                                        .append(mYear)
                        );
                    } else if (mDay < 10 && mMonth >= 9) {
                        dateDisplay.setText(
                                new StringBuilder()
                                        .append("0").append(mDay).append("/")
                                        .append(mMonth + 1).append("/")
                                        .append(mYear)
                        );
                    } else {
                        dateDisplay.setText(
                                new StringBuilder()
                                        .append(mDay).append("/")
                                        .append(mMonth + 1).append("/")
                                        .append(mYear)
                        );
                    }
                    // updateDisplay writes the same date text again and also refreshes timeDisplay
                    // and strDateValueForCurrentDate, so it must run after the three fields above
                    // are set.
                    updateDisplay();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_create);

        //Custom ActionBar
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);  //Toolbar for actionbar
        /**Replacing ActionBar with Toolbar**/
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);      //back nav
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {  // for back nav to work fine
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Create Meeting</font>")); //setting the color to white.


             btnSetTime = (ImageView) findViewById(R.id.btnSetTime);
          btnSetDate = (ImageView) findViewById(R.id.btnSetDate);
          dateDisplay = (TextView) findViewById(R.id.dateDisplay);
          timeDisplay = (TextView) findViewById(R.id.timeDisplay);

        et_email = (EditText) findViewById(R.id.ET_email_add);
        et_meetingTitle = (EditText) findViewById(R.id.ET_meeting_title);
        et_meetingDetails = (EditText) findViewById(R.id.ET_meeting_details);
        et_emailArray = (EditText) findViewById(R.id.ET_emails);
      addEmails = (ImageView) findViewById(R.id.add_email);
        btnSubmit  = (Button) findViewById(R.id.create_meeting_button);

        SharedPreferences prefs = getSharedPreferences("profileData", Context.MODE_PRIVATE);
        final String memberId = prefs.getString("memberId", "");


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date and time are taken from the display text views, so exactly what the pickers
                // wrote is sent, in day/month/year and hour:minute form.
                meetingTitleStr = et_meetingTitle.getEditableText().toString();
                meetingDetailsStr = et_meetingDetails.getEditableText().toString();
                meetingDateStr = dateDisplay.getText().toString();
                meetingTimeStr = timeDisplay.getText().toString();

               // Title and details are not trimmed, so only a fully empty text is rejected;
               // emailArray must hold at least one address added through the add icon.
               if (!meetingDetailsStr.equals("") && !meetingTimeStr.equals("") && !meetingDateStr.equals("") && !meetingTitleStr.equals("") && !emailArray.equals("")){

                   CreateMeeting(meetingTitleStr , meetingDetailsStr , meetingDateStr , meetingTimeStr);

               }else {
                   Toast.makeText(Meeting_Create.this, "Please enter all required details . " , Toast.LENGTH_SHORT).show();
               }
            }
        });

        addEmails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  // do the functionality to add email ids for the meeting...
                // The typed address is trimmed before checking; an empty field and an invalid
                // address each get their own toast and leave emailArray unchanged.
                String email = et_email.getText().toString().trim();
                if (!email.equals("")) {
                    if (isValidEmail(email)){
                         if (!emailArray.equals("")){
                             // Rebuilds the list from the current text of et_emailArray rather
                             // than from emailArray, so edits made in that field are carried
                             // forward; e.g. "first" plus "second" gives "first;second".
                             emailArray = et_emailArray.getText()+";"+email;
                         }else {
                             emailArray = email;
                         }

                        // Clears the input for the next address and shows the whole list so far.
                        et_email.setText("");
                        et_emailArray.setText(emailArray);
                    } else Toast.makeText(Meeting_Create.this , "Please enter valid email Id." , Toast.LENGTH_SHORT).show();
                }else Toast.makeText(Meeting_Create.this , "please enter some email address." , Toast.LENGTH_SHORT).show();


            }
        });

        btnSetTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(TIME_DIALOG_ID);
            }
        });

        btnSetDate.setFocusable(true);
        btnSetDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
            }
        });
    }

    /**
     * Uses Android's Patterns.EMAIL_ADDRESS and requires the whole string to match, not just a
     * part of it.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    // updates the date we display in the TextView
    private void updateDisplay() {

        // Four branches cover the padding cases of a day below 10 and a month index below 9.
        // strDateValueForCurrentDate gets the same padding without separators: day 5 with month
        // index 2 gives the year followed by "0305", and day 15 with month index 10 gives the year
        // followed by "1115".
        if (mMonth < 9 && mDay < 10){
            dateDisplay.setText(
                    new StringBuilder()
                            .append("0").append(mDay).append("/")
                            .append("0").append(mMonth + 1).append("/")
                            .append(mYear)

            );
            Log.i("Year 1"  , "isss :" +  mYear);
            Log.i("Month 1"  , "isss :" + mMonth);
            Log.i("Day 1"  , "isss :" + mDay);
            strDateValueForCurrentDate = mYear + "0" + (mMonth + 1) + "0" +  mDay;
            Log.i("Date 1"  , "isss :" + strDateValueForCurrentDate);
        } else if (mMonth < 9 && mDay >= 10){
            dateDisplay.setText(
                    new StringBuilder()
                            .append(mDay).append("/")
                            .append("0").append(mMonth + 1).append("/")
                            .append(mYear)
            );
            Log.i("Year 2"  , "isss :" + mYear);
            Log.i("Month 2"  , "isss :" + mMonth);
            Log.i("Day 2"  , "isss :" + mDay);
            strDateValueForCurrentDate = mYear + "0" + (mMonth + 1) + mDay;
            Log.i("Date 2"  , "isss :" + strDateValueForCurrentDate);
        } else if (mDay < 10 && mMonth >= 9){
            dateDisplay.setText(
                    new StringBuilder()
                            .append("0").append(mDay).append("/")
                            .append(mMonth + 1).append("/")
                            .append(mYear)
            );
            Log.i("Year 3"  , "isss :" + mYear);
            Log.i("Month 3"  , "isss :" + mMonth);
            Log.i("Day 3"  , "isss :" + mDay);
            strDateValueForCurrentDate = mYear + "" + (mMonth + 1) + "0" + mDay;
            Log.i("Date 3"  , "isss :" + strDateValueForCurrentDate);
        } else {
            dateDisplay.setText(
                    new StringBuilder()
                            .append(mDay).append("/")
                            .append(mMonth + 1).append("/")
                            .append(mYear)
            );
            Log.i("Year 4"  , "isss :" + mYear);
            Log.i("Month 4"  , "isss :" + mMonth);
            Log.i("Day 4"  , "isss :" + mDay);
            strDateValueForCurrentDate = mYear + "" + (mMonth + 1) + mDay;
            Log.i("Date 4"  , "isss :" + strDateValueForCurrentDate);
        }



        // The time text is rebuilt from mHour and mMinute on every date change, so it reads
        // "00:00" when a date is picked before any time.
        timeDisplay.setText(
                new StringBuilder()
                        .append(pad(mHour)).append(":")
                        .append(pad(mMinute))
        );


    }
    /**
     * Left-pads a single-digit value with one zero: 7 becomes "07", while 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case TIME_DIALOG_ID:
                return new TimePickerDialog(this,
                        mTimeSetListener, mHour, mMinute, false);
            case DATE_DIALOG_ID:

                DatePickerDialog dp = new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
                // The minimum is one second before now, which disables earlier days while keeping
                // today selectable.
                dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                return dp;

        }
        // Any id other than the two above gets no dialog.
        return null;
    }

    /**
     * The parameters are the texts read by the submit handler, while emailArray is read from the
     * field at call time; memberId is re-read from "profileData" and is "" when absent.
     */
    private void CreateMeeting(String meetingTitleStr, String meetingDetailsStr, String meetingDateStr, String meetingTimeStr) {
        SharedPreferences prefs = getSharedPreferences("profileData", Context.MODE_PRIVATE);
        final String memberId = prefs.getString("memberId", "");

        // Indeterminate, non-cancelable-by-design spinner; both callbacks dismiss it.
        progressDialog = ProgressDialog.show(this, "", "Create Meeting...", true);


        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = restAdapter.create(RestInterface.class);
        // The request takes member id, title, date, time, details and emails in that order, which
        // differs from this method's parameter order.
        restInterface.CreateMeeting("AddMeeting", memberId , meetingTitleStr,  meetingDateStr, meetingTimeStr, meetingDetailsStr,  emailArray, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                progressDialog.dismiss();


                // The reply list must hold at least one entry, since the return message of its
                // first entry is passed on as the meeting id.
                Intent i = new Intent(Meeting_Create.this, Meeting_success.class);
                i.putExtra("meetingId" ,responcesArray.get(0).getReturnMessage());; // the success message is actually the meeting id....
                startActivity(i);
                // Finishing this form means closing the success screen does not return to the
                // filled-in form.
                finish();

            }

            @Override
            public void failure(RetrofitError error) {
                // Failure only closes the spinner; the form keeps all its input so the user can
                // submit again.
                progressDialog.dismiss();
            }
        });
    }
}
