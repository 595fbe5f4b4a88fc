/*
 * Shows one business card with its optional audio and video messages, choosing what to load and
 * which buttons to show from the "from" intent extra. onCreate finds the views and sets their
 * listeners, branches on that origin to read ids and set visibility, shows a progress dialog and
 * then calls one loader. Each loader's Retrofit callback dismisses the dialog. For a non-empty
 * reply it copies the first record into the static Constants fields and then commits a new
 * CardFragment into fragment_container_Send. The audio and video handlers read Constants.audio and
 * Constants.video, so they act on the media URLs of the card loaded last. When the answer buttons
 * are visible, they send the member's decision to the server and, on a non-empty reply, return to
 * MainActivity.
 */
package com.dravevia.handshake.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.DefaultCardSetGet;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileDetailsActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    TextView nameValue, addressValue;



    public TextView landline, addressLine, city, state, pincode, language, mobile;

    /**
     * These stay visible only for the grid origin, with their layout labels, and for notifications
     * whose MsgType is "2", where they are relabelled; every other branch in onCreate hides them.
     */
    public Button reject, accept;

    /**
     * Overlay that starts playVideo when tapped; playVideo hides it, and GetCardDetails hides it
     * when the card has no video URL.
     */
    private ImageView playvideo;
    /**
     * Runs the default back handling, then stops audio and suspends video so playback does not
     * continue after leaving. The two card-create origins are skipped because they hide both media
     * layouts. Each check tests the Constants URL first, so for a card without that media the
     * player or view is not queried.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (from.equals("cardCreate")||from.equals("cardCreateskip"))
        {

        }
        else
        {
            // An empty audio URL makes the play tap return before touching the player, so the
            // player's state is not checked then.
            if(!Constants.audio.equals("")) {
                if(mPlayer.isPlaying()) {
                    mPlayer.stop();
                }

            }
            if(!Constants.video.equals(""))
            {
                if(videoview.isPlaying())
                {
                    // suspend() frees the view's playback resources instead of only pausing, so
                    // playing again needs the view to prepare again.
                    videoview.suspend();
                }
            }
        }


    }

    /**
     * Same stop logic as onBackPressed, so leaving the screen by any route, such as home or
     * another activity, also ends playback; after a back press both methods run, and the second
     * finds the media already stopped.
     */
    @Override
    protected void onPause() {


        super.onPause();
        if (from.equals("cardCreate")||from.equals("cardCreateskip"))
        {

        }
        else
        {
            if(!Constants.audio.equals("")) {
                if(mPlayer.isPlaying()) {
                    mPlayer.stop();
                }

            }
            if(!Constants.video.equals(""))
            {
                if(videoview.isPlaying())
                {
                    videoview.suspend();
                }
            }
        }

    }

    /**
     * Read from the intent after the origin branches; the create origins copy the same extra into
     * Constants.templeateId.
     */
    String templeateId;
    VideoView videoview;
    /**
     * Set only by the notifications branch; Approve and DisApprove send it to say which
     * notification they answer.
     */
    String UserNotifyID;
    TextView videomsg;
    /**
     * Signed-in member id from the profileData preferences, empty when none is stored; Accept and
     * RejectCard send it.
     */
    String memberId;
    private ImageView play, pause;
    private LinearLayout audioLayout;
    private RelativeLayout videoLayout;
    /**
     * Static, so every instance of this activity shares one reference; each onCreate replaces it
     * with a new player.
     */
    static MediaPlayer mPlayer;
    /**
     * from is the origin tag from the intent; it drives every branch in onCreate and the lifecycle
     * stop checks, and the loaders copy it into Constants.from.
     */
    String cardId = "", userID, userCardId, from;
    /**
     * Reassigned by onCreate and by each answer method; each network callback dismisses whichever
     * dialog the field holds when it runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Built when the instance is constructed, so Constants.url must already hold the endpoint by
     * then; the four answer methods use this client, while the loaders and AddView build their
     * own.
     */
    RestAdapter adapter = new RestAdapter.Builder()
            .setEndpoint(Constants.url)
            .build();
    final RestInterface restInterface = adapter.create(RestInterface.class);


    /**
     * Order matters: views and listeners come first, the origin branches then fix ids and
     * visibility, and the progress dialog is shown before the loader runs, because every loader
     * callback dismisses progressDialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_detailed);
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

        getSupportActionBar().setTitle("Card Details");

        // Replaces the plain title set just above with the same text rendered white through HTML
        // font markup.
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Card Details </font>"));


        Intent intent = getIntent();
        audioLayout = (LinearLayout) findViewById(R.id.audioLayout);
        videoLayout = (RelativeLayout) findViewById(R.id.videoLayout);

        accept = (Button) findViewById(R.id.acceptButton);
        reject = (Button) findViewById(R.id.rejectButton);


        play = (ImageView) findViewById(R.id.playBtn);
        playvideo=(ImageView) findViewById(R.id.playvideo);
        videomsg = (TextView) findViewById(R.id.videoavailabemessage);
        videoview = (VideoView) findViewById(R.id.videoView);

        mPlayer = new MediaPlayer();
        // Video refuses to start while the audio player runs, and the play tap refuses audio while
        // the video runs, so the two never play together through these buttons.
        playvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Constants.video.equals(""))
                {
                    Toast.makeText(ProfileDetailsActivity.this, "Video not available", Toast.LENGTH_SHORT).show();;
                    return;
                }
                if(mPlayer.isPlaying())
                {
                    Toast.makeText(ProfileDetailsActivity.this, "Audio is playing please wait or stop the audio.", Toast.LENGTH_SHORT).show();;
                    return;
                }
                else
                {
                    playVideo();
                }
            }
        });


        playstatus = (TextView) findViewById(R.id.playStatus);


        pause = (ImageView) findViewById(R.id.pauseBtn);
        // Stop, not pause, ends playback here; the icon, status text and isPlaying return to the
        // idle look, so the next play tap takes the start path again.
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.stop();
                isPlaying = false;
                playstatus.setVisibility(View.GONE);
                play.setImageDrawable(getResources().getDrawable(R.drawable.play));
                play.setEnabled(true);

            }
        });

        // Starts false so the first play tap takes the start path.
        isPlaying = false;
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while audio plays pauses it and shows the play icon; the flip below then
                // makes isPlaying false, so the tap after that goes through setDataSource and
                // prepare again.
                if (isPlaying) {

                    play.setImageDrawable(getResources().getDrawable(R.drawable.play));
                    mPlayer.pause();
                } else {
                    // These early returns skip the flip at the end of the handler, so isPlaying
                    // stays false.
                    if(Constants.audio.equals("")) {
                        Toast.makeText(ProfileDetailsActivity.this, "No audio message available .", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(videoview.isPlaying())
                    {
                        Toast.makeText(ProfileDetailsActivity.this, "Video is playing please wait or pause the video", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else
                    {
                        // The stream type is set before setDataSource and prepare, since
                        // MediaPlayer takes it only before preparing.
                        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                        try {
                            // Constants.audio holds the URL copied from the loaded card; any
                            // exception here skips the next line, so the status text appears only
                            // when the source is accepted.
                            mPlayer.setDataSource(Constants.audio);
                            playstatus.setVisibility(View.VISIBLE);
                        } catch (IllegalArgumentException e) {

                        } catch (SecurityException e) {

                        } catch (IllegalStateException e) {

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        try {
                            // prepare() blocks until the stream is ready, so the tap waits on the
                            // network before start() runs.
                            mPlayer.prepare();
                        } catch (IllegalStateException e) {

                        } catch (IOException e) {

                        }
                        mPlayer.start();

                        playstatus.setText("Playing audio message....");
                        // Completion returns the button to its idle state; clearing isPlaying
                        // means the next tap starts playback instead of pausing.
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                isPlaying = false;
                                play.setEnabled(true);
                                playstatus.setText("");
                                play.setImageDrawable(getResources().getDrawable(R.drawable.play));
                            }
                        });
                        // progressDialog is shown at the end of onCreate, before any tap can
                        // arrive, so the field is set here.
                        progressDialog.hide();
                    }

                }
                // Flips on each tap that paused or started the player; stop and completion set it
                // back. When it is true, the next tap pauses the player.
                isPlaying = !isPlaying;
            }
        });




        // profileData holds the signed-in member; memberId is empty when no id is stored.
        SharedPreferences prefs = getSharedPreferences("profileData", MODE_PRIVATE);
        memberId = prefs.getString("memberId", "");
        memberId = prefs.getString("memberId", "");
        // from must be present: every branch below calls equals on it.
        from = intent.getStringExtra("from");
        // Grid keeps both answer buttons; MsgType stays "1", so they call Accept and RejectCard
        // with this cardId.
        if (from.equals("grid")) {

            cardId = intent.getStringExtra("cardId");
            userID = intent.getStringExtra("userId");

            audioLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
        } else if (from.equals("notifications")) {

            // MsgType "2" turns the buttons into approve and reject of a forwarded card, and any
            // other value hides them. For example, MsgType "2" with ContactuserId "A", cardId "B"
            // and UserNotifyID "N" makes Approve send A, B and N.
            MsgType = intent.getStringExtra("MsgType");
            cardId = intent.getStringExtra("cardId");
            audioLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            userCardId = intent.getStringExtra("ContactuserId");
            UserNotifyID = intent.getStringExtra("UserNotifyID");
            if (MsgType.equals("2")) {
                accept.setText("Approve");
                reject.setText("Reject");
            } else {
                accept.setVisibility(View.GONE);
                reject.setVisibility(View.GONE);
            }

        } else if (from.equals("search")) {

            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            userID = intent.getStringExtra("userId");
            userCardId = intent.getStringExtra("userCardId");
            audioLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            // Search, cardList and cardListDefault record the view through AddView before the card
            // loads.
            AddView(userID, userCardId);

        } else if (from.equals("GetDefaultCard") || from.equals("views")) {

            // These origins load by user id through LoadCardDefault, not by card id.
            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            userID = intent.getStringExtra("userId");
            audioLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
        } else if (from.equals("GetMeetingCard")) {
            // The meeting card is fetched by user id through LoadCardMeeting.
            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            audioLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            userID = intent.getStringExtra("userId");
        } else if (from.equals("cardList")) {
            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            userID = intent.getStringExtra("userId");
            userCardId = intent.getStringExtra("userCardId");
            audioLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            AddView(userID, userCardId);

        }
        else if (from.equals("cardListDefault")) {
            // Here the card id comes from the "cardId" extra, and GetCardDetails later loads that
            // card.
            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            userID = intent.getStringExtra("userId");
            userCardId = intent.getStringExtra("cardId");
            audioLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            AddView(userID, userCardId);

        }
        else if (from.equals("cardCreate")||from.equals("cardCreateskip")) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            CardFragment card = new CardFragment();
            Constants.from=from;
            Constants.templeateId=intent.getStringExtra("templeateId");
            fragmentTransaction.replace(R.id.fragment_container_Send, card);
            fragmentTransaction.commit();
            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
        else if (from.equals("professional")) {
            // Same as the create branch, but the fragment is a CardFragmentprofessional.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            CardFragmentprofessional card = new CardFragmentprofessional();
            Constants.from=from;
            Constants.templeateId=intent.getStringExtra("templeateId");
            fragmentTransaction.replace(R.id.fragment_container_Send, card);
            fragmentTransaction.commit();
            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
        else {
            accept.setVisibility(View.GONE);
            reject.setVisibility(View.GONE);
            // Origins with no case above, "inbox" included, get no buttons and fall back to the
            // signed-in member's own id; "inbox" loads the card of its "cardId" extra.
            userID = prefs.getString("memberId", "");
            userCardId = intent.getStringExtra("cardId");
        }

        templeateId = intent.getStringExtra("templeateId");

        nameValue = (TextView) findViewById(R.id.tv_nameValue);
        addressValue = (TextView) findViewById(R.id.tv_addressvalue);

        // MsgType defaults to "1", so outside notifications with type "2" this button calls
        // Accept.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MsgType.equals("2")) {
                    Approve();
                } else {
                    Accept();
                }

            }
        });

        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MsgType.equals("2")) {
                    DisApprove();
                } else {
                    RejectCard();
                }

            }
        });
        // Shown after the branches so it exists before any loader callback can dismiss it; the
        // last argument makes it indeterminate.
        progressDialog = ProgressDialog.show(this, "", "Processing Request", true);
        // Loader choice by origin: grid and notifications load cardId, cardListDefault, search and
        // inbox load userCardId, GetDefaultCard and views load the default card and GetMeetingCard
        // the meeting card. For example, from "cardList" with userId "7" matches none of these and
        // calls LoadCardDefault("7").
        if (from.equals("grid")) {
            GetCardDetails(cardId);
        } else if (from.equals("cardListDefault") || from.equals("search")||from.equals("inbox")) {
            GetCardDetails(userCardId);
        } else if (from.equals("GetDefaultCard") || from.equals("views")) {
            LoadCardDefault(userID);
        } else if (from.equals("notifications")) {
            GetCardDetails(cardId);
        } else if (from.equals("GetMeetingCard")) {
            LoadCardMeeting(userID);
        } else {
            LoadCardDefault(userID);
        }
    }

    /**
     * Sends the GetCardMeeting action through GetDefault, the call LoadCardDefault makes with
     * DefaultCard. Only the first record is used, and an empty list only dismisses the dialog,
     * leaving the container unchanged. It fills Profession from the designation but leaves State,
     * City, country and Company as earlier loads set them, and it does not touch the thumbnail or
     * the no-video message.
     */
    public void LoadCardMeeting(String id) {

        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url)
                .build();

        RestInterface restInterface = adapter.create(RestInterface.class);
        restInterface.GetDefault("GetCardMeeting", id, new Callback<ArrayList<DefaultCardSetGet>>() {
            @Override
            public void success(ArrayList<DefaultCardSetGet> responcesArray, Response response) {


                // Dismissed before the size check, so an empty reply still clears the dialog.
                progressDialog.dismiss();
                if (responcesArray.size() > 0) {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    CardFragment card = new CardFragment();
                    // Constants fields are written before the commit, so they hold this card when
                    // the transaction runs.
                    Constants.Name = responcesArray.get(0).getName();
                    Constants.cardType=responcesArray.get(0).getCardType();
                    Constants.Address1 = responcesArray.get(0).getAddress1();
                    Constants.Address2 = responcesArray.get(0).getAddress2();
                    Constants.LandlineNo = responcesArray.get(0).getLandlineNo();
                    Constants.Email = responcesArray.get(0).getEmail();
                    Constants.Profession = responcesArray.get(0).getDesignation();
                    Constants.MobileNo = responcesArray.get(0).getMobileNo();
                    Constants.Website = responcesArray.get(0).getWebsite();
                    Constants.templeateId = responcesArray.get(0).getCardTemplateID();
                    Constants.video=responcesArray.get(0).getVideoURL();
                    Constants.audio=responcesArray.get(0).getAudioURL();
                    // Records the origin with the card data.
                    Constants.from=from;
                    Constants.fb=responcesArray.get(0).getFacebook();
                    Constants.tw=responcesArray.get(0).getTwitter();
                    Constants.li=responcesArray.get(0).getLinkedIn();
                    Constants.Latitude=responcesArray.get(0).getLatitude();
                    Constants.Longitude=responcesArray.get(0).getLongitude();
                    Constants.LogoURL=responcesArray.get(0).getLogourl();
                    fragmentTransaction.replace(R.id.fragment_container_Send, card);
                    fragmentTransaction.commit();
                }

            }

            @Override
            public void failure(RetrofitError error) {

                // Failure is silent apart from closing the dialog.
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Defaults to "1"; only the notifications branch overwrites it, from the intent, and "2"
     * routes the buttons to Approve and DisApprove.
     */
    String MsgType = "1";

    /**
     * Sends AcceptCard with the member id, the card id and true. A non-empty reply toasts, opens
     * MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an existing
     * MainActivity in the task, and finishes this screen; an empty reply only dismisses the
     * dialog. A failure puts the error text in a toast.
     */
    public void Accept() {
        progressDialog = ProgressDialog.show(this, "", "Processing Request", true);
        restInterface.RequestResponse("AcceptCard", memberId, cardId, true, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {

                progressDialog.dismiss();
                if (responcesArray.size() != 0) {
                    Toast.makeText(ProfileDetailsActivity.this, "Accepted.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ProfileDetailsActivity.this, MainActivity.class);
                    // Approve, RejectCard and DisApprove pass the same "profilr" value to
                    // MainActivity.
                    intent.putExtra("from", "profilr");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(ProfileDetailsActivity.this, "Failed." + error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Same flow as Accept, through RequestReject with the RejectCard action and no flag argument.
     */
    public void RejectCard() {
        progressDialog = ProgressDialog.show(this, "", "Processing Request", true);
        restInterface.RequestReject("RejectCard", memberId, cardId, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {

                progressDialog.dismiss();
                if (responcesArray.size() != 0) {
                    Toast.makeText(ProfileDetailsActivity.this, "Rejected.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ProfileDetailsActivity.this, MainActivity.class);
                    intent.putExtra("from", "profilr");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(ProfileDetailsActivity.this, "Failed" + error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Buffering dialog of the current playVideo call; each call creates a new one.
     */
    ProgressDialog pDialog;
    TextView playstatus;
    /**
     * True between a tap that started audio and the next tap; pause and completion also clear it.
     */
    boolean isPlaying;

    /**
     * The play overlay is hidden and a dialog that cannot be cancelled stays up. Only onPrepared,
     * which starts playback, or an error dismisses that dialog.
     */
    public void playVideo() {
        playvideo.setVisibility(View.GONE);
        pDialog = new ProgressDialog(ProfileDetailsActivity.this);
        pDialog.setTitle("Streaming video message ");
        pDialog.setMessage("Buffering...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        try {
            // The controller gives the view on-screen transport controls anchored to it; an
            // exception while parsing or setting the URL is logged, and setup continues with
            // requestFocus.
            MediaController mediacontroller = new MediaController(
                    this);
            mediacontroller.setAnchorView(videoview);
            Uri video = Uri.parse(Constants.video);
            videoview.setMediaController(mediacontroller);
            videoview.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoview.requestFocus();
        // The listeners are set after setVideoURI; the prepared callback starts playback, so
        // start() is not called directly here.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Close the progress bar and play the
            // video
            @Override
            public void onPrepared(MediaPlayer mp) {
                pDialog.dismiss();
                videoview.start();
            }
        });
        // A video that fails to load closes the dialog; VideoView then says it cannot play it.
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                pDialog.dismiss();
                return false;
            }
        });
    }

    /**
     * Accepts a forwarded card with AcceptForwardCard, sending userCardId from the ContactuserId
     * extra, cardId and UserNotifyID; only the notifications branch sets these, and only that
     * branch can set MsgType to "2". Success and failure handling match Accept.
     */
    public void Approve() {
        progressDialog = ProgressDialog.show(this, "", "Processing Request", true);
        restInterface.Approve("AcceptForwardCard", userCardId, cardId, UserNotifyID, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                progressDialog.dismiss();
                if (responcesArray.size() != 0) {
                    Toast.makeText(ProfileDetailsActivity.this, "Approved.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ProfileDetailsActivity.this, MainActivity.class);
                    intent.putExtra("from", "profilr");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(ProfileDetailsActivity.this, "Failed." + error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Rejects a forwarded card by notification id alone through RejectForwardCard; the reply is
     * handled as in Accept.
     */
    public void DisApprove() {
        progressDialog = ProgressDialog.show(this, "", "Processing Request", true);

        restInterface.RejectForwardCard("RejectForwardCard", UserNotifyID, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {
                progressDialog.dismiss();
                if (responcesArray.size() != 0) {
                    Toast.makeText(ProfileDetailsActivity.this, "Rejected.", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ProfileDetailsActivity.this, MainActivity.class);
                    intent.putExtra("from", "profilr");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(ProfileDetailsActivity.this, "Failed" + error, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the user's default card with the DefaultCard action. It reads the landline through
     * getLandline rather than getLandlineNo, and leaves State, City, country and Company as
     * earlier loads set them. It does not update the thumbnail or the no-video message.
     */
    public void LoadCardDefault(String id) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url)
                .build();
        RestInterface restInterface = adapter.create(RestInterface.class);

        restInterface.GetDefault("DefaultCard", id, new Callback<ArrayList<DefaultCardSetGet>>() {
            @Override
            public void success(ArrayList<DefaultCardSetGet> responcesArray, Response response) {

                progressDialog.dismiss();
                if (responcesArray.size() > 0) {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    CardFragment card = new CardFragment();


                    Constants.Name = responcesArray.get(0).getName();
                    Constants.Address1 = responcesArray.get(0).getAddress1();
                    Constants.Address2 = responcesArray.get(0).getAddress2();
                    Constants.LandlineNo = responcesArray.get(0).getLandline();
                    Constants.Email = responcesArray.get(0).getEmail();
                    // Clearing it keeps a designation left in Constants by an earlier load from
                    // staying set for this card.
                    Constants.Profession = "";
                    Constants.MobileNo = responcesArray.get(0).getMobileNo();
                    Constants.Website = responcesArray.get(0).getWebsite();
                    Constants.templeateId = responcesArray.get(0).getCardTemplateID();
                    Constants.from=from;
                    Constants.cardType=responcesArray.get(0).getCardType();
                    Constants.audio=responcesArray.get(0).getAudioURL();
                    Constants.video=responcesArray.get(0).getVideoURL();
                    Constants.fb=responcesArray.get(0).getFacebook();
                    Constants.tw=responcesArray.get(0).getTwitter();
                    Constants.li=responcesArray.get(0).getLinkedIn();
                    Constants.Latitude=responcesArray.get(0).getLatitude();
                    Constants.Longitude=responcesArray.get(0).getLongitude();
                    Constants.LogoURL=responcesArray.get(0).getLogourl();
                    fragmentTransaction.replace(R.id.fragment_container_Send, card);
                    fragmentTransaction.commit();
                }

            }

            @Override
            public void failure(RetrofitError error) {

                progressDialog.dismiss();

            }
        });


    }

    /**
     * Logs that the signed-in member viewed a card by sending AddViewLog with the member id, read
     * fresh from profileData, and userCardId. The reply is not used on success; a failure shows a
     * long toast. It does not touch the progress dialog, so it runs alongside the card load.
     */
    public void AddView(String id, String userCardId) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url)
                .build();
        RestInterface restInterface = adapter.create(RestInterface.class);
        SharedPreferences prefs = this.getSharedPreferences("profileData", MODE_PRIVATE);
        String memberId = prefs.getString("memberId", "");
        restInterface.AddViewLog("AddViewLog", memberId, userCardId, new Callback<List<RegisterResponce>>() {
            @Override
            public void success(List<RegisterResponce> responcesArray, Response response) {

                if (responcesArray.size() != 0) {


                }
            }

            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(ProfileDetailsActivity.this, "failed" + error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads a card by card id and fills the most fields: besides the shared ones it sets State,
     * City, country and Company, and it prepares the video area. Retrofit delivers this callback
     * on the main thread, so it can change views directly.
     */
    private void GetCardDetails(String cardId) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(Constants.url)
                .build();
        RestInterface restInterface = adapter.create(RestInterface.class);

        restInterface.GetCardDetails("GetCardDetails", cardId, new Callback<List<DefaultCardSetGet>>() {
            @Override
            public void success(List<DefaultCardSetGet> responcesArray, Response response) {

                progressDialog.dismiss();
                if (responcesArray.size() > 0) {
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    CardFragment card = new CardFragment();

                    Constants.Name = responcesArray.get(0).getName();
                    Constants.Address1 = responcesArray.get(0).getAddress1();
                    Constants.Address2 = responcesArray.get(0).getAddress2();
                    Constants.State = responcesArray.get(0).getState();
                    Constants.City = responcesArray.get(0).getCity();
                    Constants.country = responcesArray.get(0).getCompanyCountry();
                    Constants.LandlineNo = responcesArray.get(0).getLandlineNo();
                    Constants.Email = responcesArray.get(0).getEmail();
                    Constants.Profession = responcesArray.get(0).getDesignation();
                    Constants.MobileNo = responcesArray.get(0).getMobileNo();
                    Constants.Website = responcesArray.get(0).getWebsite();
                    Constants.templeateId = responcesArray.get(0).getCardTemplateID();
                    Constants.fb=responcesArray.get(0).getFacebook();
                    Constants.Company = responcesArray.get(0).getCompanyName();
                    Constants.tw=responcesArray.get(0).getTwitter();
                    Constants.li=responcesArray.get(0).getLinkedIn();
                    Constants.Latitude=responcesArray.get(0).getLatitude();
                    Constants.Longitude=responcesArray.get(0).getLongitude();
                    Constants.audio=responcesArray.get(0).getAudioURL();
                    Constants.video=responcesArray.get(0).getVideoURL();
                    Constants.cardType=responcesArray.get(0).getCardType();
                    Constants.LogoURL=responcesArray.get(0).getLogourl();
                    Constants.from=from;
                    // With no video URL the not-available message shows and the play overlay is
                    // hidden, so the video cannot be started from here.
                    if(Constants.video.equals(""))
                    {
                        videomsg.setVisibility(View.VISIBLE);
                        playvideo.setVisibility(View.GONE);

                    }
                    else
                    {
                        // The frame is taken from the same URL that playVideo later streams.
                        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(Constants.video, MediaStore.Images.Thumbnails.MINI_KIND);
                        // The extracted frame becomes the VideoView background, so a still of the
                        // video shows before playVideo runs.
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(thumbnail);
                        videoview.setBackgroundDrawable(bitmapDrawable);
                    }
                    if(Constants.audio.equals(""))
                    {
                    }

                    fragmentTransaction.replace(R.id.fragment_container_Send, card);
                    fragmentTransaction.commit();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // Unlike the default and meeting loaders, a failure here also shows the error text
                // in a long toast.
                Toast.makeText(ProfileDetailsActivity.this, "failed" + error, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
    }


}
