/*
 * Shows one location: onCreate builds a "latitude,longitude" string from Constants.Latitude and
 * Constants.Longitude, writes both numbers into a text view and, on the button, sends a geo: view
 * intent to whatever map app can handle it.
 */
package com.dravevia.handshake.locationServices;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.R;

/**
 * The card's location (Constants.Latitude / Constants.Longitude) in its plainest form: the
 * coordinates as text and a button that hands them to the device's map app.
 */
public class MapActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow behaves like the back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Location</font>"));

        // Captured once in onCreate; later changes to the Constants values don't reach the button
        // until the screen is created again.
        final String location = Constants.Latitude + "," + Constants.Longitude;
        TextView coordinates = (TextView) findViewById(R.id.coordinates);
        coordinates.setText("Latitude: " + Constants.Latitude + "\nLongitude: " + Constants.Longitude);

        Button openMap = (Button) findViewById(R.id.openMap);
        openMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The q parameter repeats the point so map apps place a marker on it: latitude 1.5
                // and longitude 2.5 give geo:1.5,2.5?q=1.5,2.5.
                Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + location + "?q=" + location));
                // Checking resolveActivity first avoids the ActivityNotFoundException that
                // startActivity throws when no installed app handles geo: links.
                if (map.resolveActivity(getPackageManager()) != null) {
                    startActivity(map);
                } else {
                    Toast.makeText(MapActivity.this, "No map app found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
