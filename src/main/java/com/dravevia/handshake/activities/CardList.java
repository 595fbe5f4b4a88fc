/*
 * Shows the signed-in member's cards in a list. onCreate sets up the toolbar, reads the member id
 * saved under "profileData" and asks the server for that member's cards through a Retrofit
 * callback. The answer comes after onCreate has returned, so the list stays empty until then. The
 * cards are then handed to AdapterCardList, or the screen closes with a notice when the member has
 * none.
 */
package com.dravevia.handshake.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.CardListResponse;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.adapter.AdapterCardList;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Card list show list of created card acitivity.
 */
public class CardList extends AppCompatActivity{

	ListView card;
	private AdapterCardList mCardAdapter;
	private Toolbar mToolbar; //Toolbarr object

	/** Sets up the toolbar and loads the user's cards from the server into the list.
	 *  Closes the screen when the user has no cards.
	 * */	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_list);

		mToolbar= (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The title goes through Html.fromHtml inside a font tag so that it shows in white on the
		// toolbar.
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">"+"Card List"+"</font>"));
		card = (ListView)findViewById(R.id.cardlist);
		//fetch member id from shared prefrence 
		SharedPreferences profileData =  getSharedPreferences("profileData", MODE_PRIVATE);
		// With no saved member id this is an empty string, and the request is still sent with it.
		String memberId = profileData.getString("memberId", "");
		RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
		RestInterface restInterface = adapter.create(RestInterface.class);
		// The callback form of a Retrofit 1 call runs in the background and delivers success or
		// failure on the main thread, so the views can be touched inside it.
		restInterface.GetCardList("GetUserCardList",memberId,new Callback<ArrayList<CardListResponse>>() {

			@Override
			public void success(
					ArrayList<CardListResponse> responcesArray,
					Response response) {
				if(responcesArray.size() != 0)
				{
					mCardAdapter = new AdapterCardList(CardList.this,responcesArray);
					card.setAdapter(mCardAdapter);
				}
				else
				{
					// The toast is made after finish(), but it still appears because a toast is
					// not tied to the closing activity's window.
					finish();
					Toast.makeText(CardList.this, "No Card In your list Please create Card.", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// On failure the screen stays open with an empty list, and the toast shows the
				// error's text.
				Toast.makeText(CardList.this, "failed"+error, Toast.LENGTH_LONG).show();
			}

		});
	}

}
