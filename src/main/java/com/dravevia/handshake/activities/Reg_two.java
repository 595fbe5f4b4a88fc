package com.dravevia.handshake.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.R;

import java.util.Arrays;

/**
 * Sign-up wizard step 2 (after Reg_One): address, city, state, postal code, country, landline and
 * website. Kept in Constants and in the "signupData" draft, then on to Reg_three.
 */
public class Reg_two extends AppCompatActivity {
    private EditText addressLine1, addressLine2, city, state, pinCode, landLine, website;
    private Spinner country;
    private String[] countriesArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_two);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Address Details</font>"));

        addressLine1 = (EditText) findViewById(R.id.reg_address1);
        addressLine2 = (EditText) findViewById(R.id.reg_address2);
        city = (EditText) findViewById(R.id.reg_city);
        state = (EditText) findViewById(R.id.reg_state);
        pinCode = (EditText) findViewById(R.id.reg_pincode);
        country = (Spinner) findViewById(R.id.reg_country);
        landLine = (EditText) findViewById(R.id.reg_landline);
        website = (EditText) findViewById(R.id.reg_website);
        Button next = (Button) findViewById(R.id.reg_next);

        countriesArray = getResources().getStringArray(R.array.countries);
        ArrayAdapter<String> spnCountryAdapter = new ArrayAdapter<String>(this, R.layout.spinner_row, countriesArray);
        spnCountryAdapter.setDropDownViewResource(R.layout.list_item);
        country.setAdapter(spnCountryAdapter);
        country.setSelection(0);

        country.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) Reg_two.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });

        SetSharedPrefranceValues();

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address1Str = addressLine1.getEditableText().toString().trim();
                String address2Str = addressLine2.getEditableText().toString().trim();
                String cityStr = city.getEditableText().toString().trim();
                String stateStr = state.getEditableText().toString().trim();
                String postalStr = pinCode.getEditableText().toString().trim();
                String countryStr = country.getSelectedItem().toString();
                String landLineStr = landLine.getEditableText().toString().trim();
                String websiteStr = website.getEditableText().toString().trim();

                Constants.Address1 = address1Str;
                Constants.Address2 = address2Str;
                Constants.City = cityStr;
                Constants.State = stateStr;
                Constants.postal = postalStr;
                Constants.country = countryStr;
                Constants.LandlineNo = landLineStr;
                Constants.Website = websiteStr;

                SharedPreferences.Editor editor = getSharedPreferences("signupData", MODE_PRIVATE).edit();
                editor.putString("Address1", address1Str);
                editor.putString("Address2", address2Str);
                editor.putString("City", cityStr);
                editor.putString("State", stateStr);
                editor.putString("postal", postalStr);
                editor.putString("country", countryStr);
                editor.putString("LandlineNo", landLineStr);
                editor.putString("Website", websiteStr);
                editor.commit();

                Intent reg_three = new Intent(Reg_two.this, Reg_three.class);
                startActivity(reg_three);
            }
        });
    }

    public void SetSharedPrefranceValues() {
        SharedPreferences prfs = getSharedPreferences("signupData", MODE_PRIVATE);
        addressLine1.setText(prfs.getString("Address1", ""));
        addressLine2.setText(prfs.getString("Address2", ""));
        city.setText(prfs.getString("City", ""));
        state.setText(prfs.getString("State", ""));
        pinCode.setText(prfs.getString("postal", ""));
        landLine.setText(prfs.getString("LandlineNo", ""));
        website.setText(prfs.getString("Website", ""));
        int position = Arrays.asList(countriesArray).indexOf(prfs.getString("country", ""));
        if (position >= 0) {
            country.setSelection(position);
        }
    }
}
