/*
 * Activity that shows the tutorial by putting a Tutorial fragment, with an empty arguments bundle,
 * into the containertut view of its layout.
 */
package com.dravevia.handshake.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.dravevia.handshake.R;

public class tutstart extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutstart);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Tutorial fragment=new Tutorial();
        Bundle bundle=new Bundle();
        fragment.setArguments(bundle);
        // replace removes any fragment already in the container before adding this one.
        transaction.replace(R.id.containertut, fragment);
        transaction.commit();
    }
}
