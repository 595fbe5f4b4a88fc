/*
 * Builds the user dashboard in onCreateView and reaches its host through getActivity(). It wires
 * the eight footer buttons to FooterMenu listeners and reads the member id and template id from
 * the "profileData" preferences. It then starts two asynchronous requests: default cards fill a
 * ViewPager with a circle indicator, and the view log fills a horizontal RecyclerView.
 * captureImageFromCamera saves a photo to a fixed file. onActivityResult turns either a camera
 * photo or a gallery pick into a file path and opens ResultsActivity with that path and the result
 * file name.
 */
package com.dravevia.handshake.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.FooterMenu;
import com.dravevia.handshake.POJO.CardViewer;
import com.dravevia.handshake.POJO.DefaultCardSetGet;
import com.dravevia.handshake.POJO.ProfileDetails;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.adapter.RedCallsAdapter;
import com.dravevia.handshake.adapter.ViewPagerAdapterDefault;
import com.dravevia.handshake.scanCard.ResultsActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DashBoardUser extends BaseSampleActivity implements
        View.OnClickListener {


    /**
     * Request codes that onActivityResult uses to tell a camera result (0) from a gallery result
     * (1).
     */
    private final int TAKE_PICTURE = 0;
    private final int SELECT_FILE = 1;
    /**
     * Name of the result file in the app's private files directory. It is deleted before each new
     * ResultsActivity launch.
     */
    private String resultUrl = "result.txt";
    private FooterMenu menuObject;
    private LinearLayout create, inbox, meeting, views;
    private ImageView cardbank, send, scan, mycards;


    public ArrayList<ProfileDetails> profileArray;
    public ArrayList<DefaultCardSetGet> profileArrayDefault;
    public static final int MEDIA_TYPE_IMAGE = 1;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    TextView tv_dashboard;
    TextView graph, notification;
    RecyclerView recyclerView;
    ImageView searchButton;
    EditText et_search;

    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    String templateId;
    String from;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.user_card_activity, container, false);
        // FooterMenu supplies a ready click listener for each of the eight footer buttons wired
        // below.
        menuObject = new FooterMenu(getActivity());
        create = (LinearLayout) rootView.findViewById(R.id.create_dash);
        inbox = (LinearLayout) rootView.findViewById(R.id.inbox_dash);
        meeting = (LinearLayout) rootView.findViewById(R.id.meeting_dash);
        views = (LinearLayout) rootView.findViewById(R.id.views_dash);

        cardbank = (ImageView) rootView.findViewById(R.id.cardbank_dash);
        send = (ImageView) rootView.findViewById(R.id.send_dash);
        scan = (ImageView) rootView.findViewById(R.id.scan_dash);
        mycards = (ImageView) rootView.findViewById(R.id.mycards_dash);

        create.setOnClickListener(menuObject.create);
        inbox.setOnClickListener(menuObject.inbox);
        meeting.setOnClickListener(menuObject.meeting);
        views.setOnClickListener(menuObject.views);

        cardbank.setOnClickListener(menuObject.cardBank);
        send.setOnClickListener(menuObject.send);
        scan.setOnClickListener(menuObject.scan);
        mycards.setOnClickListener(menuObject.mycards);
        // The indicator is attached to the pager only in LoadCardDefault, after default cards
        // arrive.
        mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("profileData", Context.MODE_PRIVATE);
        String memberId = sharedPreferences.getString("memberId", "");
        // templateId falls back to "0" when none is stored, and it is passed on to
        // ViewPagerAdapterDefault.
        templateId = sharedPreferences.getString("templateId", "0");
        from = getActivity().getIntent().getStringExtra("from");

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.viewedlist);
        recyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Both calls return at once. The pager and the list get adapters only later, in the
        // Retrofit success callbacks.
        LoadCardDefault(memberId);
        ViewLogByUserID(memberId);

        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    private static Uri getOutputMediaFileUri() {
        return Uri.fromFile(getOutputMediaFile());
    }

    /**
     * Always returns the same image.jpg in a subfolder of the public Pictures directory, so each
     * capture overwrites the previous one. Returns null when that folder cannot be created.
     */
    private static File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted using Environment.getExternalStorageState() before doing this.
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "ABBYY Cloud OCR SDK Demo App");
        // Create a storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                // Failed to create directory
                return null;
            }
        }
        // Create a media file name
        return new File(mediaStorageDir.getPath() + File.separator + "image.jpg");
    }

    /**
     * Asks the camera app to write the full-size photo to the fixed file. If no file can be
     * prepared, it shows a toast and starts nothing.
     */
    public void captureImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = getOutputMediaFile();
        if (photo == null) {
            Toast.makeText(getActivity(), "Can not save the photo.", Toast.LENGTH_SHORT).show();
            return;
        }
        // A content Uri: Android 7+ refuses to hand a file:// Uri to another app.
        Uri fileUri = FileProvider.getUriForFile(getContext(), "com.dravevia.handshake.fileprovider", photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Stays null when the gallery lookup finds no path, and it is passed to ResultsActivity
        // anyway.
        String selectedImagePath = null;
        Toast.makeText(getActivity(), "on activity result", Toast.LENGTH_SHORT).show();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PICTURE:
                    // The camera was told where to write, so the path is rebuilt from the fixed
                    // file rather than read from data, which may carry no Uri in that case.
                    Uri selectedImageUri = getOutputMediaFileUri();
                    selectedImagePath = selectedImageUri.getPath();
                    break;
                case SELECT_FILE:
                    final Uri imageUri = data.getData();
                    String[] projection = {MediaStore.Images.Media.DATA};
                    // Queries the picked content Uri for its DATA column, which holds the image's
                    // file path.
                    Cursor cur = getActivity().managedQuery(imageUri, projection, null, null, null);
                    // No cursor, row or DATA column leaves the path null: ResultsActivity says so.
                    if (cur != null && cur.moveToFirst() && cur.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                        selectedImagePath = cur.getString(cur
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                    }
                    break;
            }

            // Removes the previous result file so that ResultsActivity never sees an old result.
            // If the file does not exist, nothing happens.
            getActivity().deleteFile(resultUrl);
            Intent results = new Intent(getActivity(), ResultsActivity.class);
            results.putExtra("IMAGE_PATH", selectedImagePath);
            results.putExtra("RESULT_PATH", resultUrl);
            startActivity(results);
        }
    }

    public void LoadCardDefault(String id) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = adapter.create(RestInterface.class);
        // On success, the list is kept in profileArrayDefault even when it is empty, but the pager
        // is set up only for a non-empty list. A failure is ignored and leaves the pager empty.
        restInterface.GetDefault("DefaultCard", id, new Callback<ArrayList<DefaultCardSetGet>>() {
            @Override
            public void success(ArrayList<DefaultCardSetGet> responcesArray, Response response) {
                profileArrayDefault = responcesArray;
                if (responcesArray.size() != 0) {

                    pagerAdapter = new ViewPagerAdapterDefault(getActivity(), responcesArray, templateId);
                    viewPager.setAdapter(pagerAdapter);
                    mIndicator.setViewPager(viewPager);

                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    public void ViewLogByUserID(String id) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
        final RestInterface restInterface = adapter.create(RestInterface.class);
        // An empty list or a failure leaves the RecyclerView without an adapter, so nothing is
        // shown.
        restInterface.ViewLogByUserID("ViewLogByUserID", id, false, new Callback<ArrayList<CardViewer>>() {
            @Override
            public void success(ArrayList<CardViewer> responcesArray, Response response) {
                if (responcesArray.size() != 0) {
                    mAdapter = new RedCallsAdapter(responcesArray, getActivity());
                    recyclerView.setAdapter(mAdapter);
                }

            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }


}
