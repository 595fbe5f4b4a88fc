/*
 * Shows the member's saved cards in three tabs (casual, business and scanned), which it loads from
 * a Retrofit web service, and acts on the ticked rows through the options menu. A tab click sets
 * inCardtab and clears the selection. It then calls supportInvalidateOptionsMenu so
 * onPrepareOptionsMenu rebuilds the menu for that tab, and calls getCardDetails with the server
 * method that lists that tab's cards. Each menu action first reloads BusinessCardCheckedList from
 * a Constants getter and asks for a YES/NO confirmation. It then either calls a service whose
 * success callback reloads the list (delete, move, contact details) or starts another screen
 * (edit, share, mail chooser). getCardDetails and ShareCard create the shared progressDialog, and
 * the callbacks dismiss it.
 */
package com.dravevia.handshake.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.CardShare.SendCard;
import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.CardResponse;
import com.dravevia.handshake.POJO.DefaultCardSetGet;
import com.dravevia.handshake.POJO.RegisterResponce;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.scanCard.ScanedCardDetails;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CardBank extends AppCompatActivity {
	ListView cardList;
	TextView business;
	TextView casualCards;
	private CardViewAdapter mCardAdapter;
	/**
	 * Holds copies of the rows from the last non-empty fetch, in server order. The edit action
	 * turns a ticked position string into an index into this list. An empty response hides the
	 * list but leaves these rows in place.
	 */
	private ArrayList<CardResponse> mCardData;
	/**
	 * Holds one of "Casual", "Business" or "scaned". It decides which menu items show and which
	 * delete or move service runs. It starts as "Casual", or as "scaned" when the screen is opened
	 * from a scan update.
	 */
	private String inCardtab;
	private Toolbar mToolbar;
	/**
	 * Replaced by every getCardDetails or ShareCard call, so a dismiss in any callback acts on the
	 * most recently opened dialog.
	 */
	ProgressDialog progressDialog;
	/**
	 * Read from the "profileData" preferences in onCreate. It is an empty string when nothing is
	 * stored, and it is sent to the server unchanged in the member-scoped requests.
	 */
	String memberId;
	private ImageView comingsoon;
	/**
	 * Static and public, so every instance shares this one reference. Each menu case replaces it
	 * with the list from a Constants getter: ticked positions for edit, ticked emails for email
	 * and getBusinessCardChecked for the other actions.
	 */
	public static ArrayList<String> BusinessCardCheckedList= new ArrayList<>();
	TextView scanedCards;
	/**
	 * selectorsbusiness, selectorscasual and selectorscanedCards mark the active tab. Each tab
	 * click shows its own marker and hides the other two.
	 */
	TextView selectorsbusiness;
	TextView selectorscasual;
	TextView selectorscanedCards;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Constants.BusinessCardCheckedList.clear();
	}

	/**
	 * Wires the views, the toolbar and the three tab listeners, then loads the first tab. memberId
	 * must be read before that first getCardDetails call, because the request sends it.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.card_bank);
		cardList=(ListView) findViewById(R.id.card_listView);
		mCardData =new ArrayList<>();
		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint(Constants.url)
				.build();

		RestInterface restInterface = adapter.create(RestInterface.class);
		casualCards=(TextView)findViewById(R.id.casualCard);
		business=(TextView)findViewById(R.id.businessCard);
		scanedCards=(TextView)findViewById(R.id.scanedCards);
		selectorscanedCards = (TextView)findViewById(R.id.SelectorscanedCards);
		selectorsbusiness = (TextView)findViewById(R.id.SelectobusinessCard);
		selectorscasual = (TextView)findViewById(R.id.SelectorcasualCard);
		comingsoon=(ImageView)findViewById(R.id.comingsoon);
		mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// The title is passed through Html.fromHtml so the font tag renders it in white.
		getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\">   Card Bank</font>"));

		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		inCardtab="Casual";
		SharedPreferences prefs = getSharedPreferences("profileData",
				MODE_PRIVATE);
		memberId = prefs.getString("memberId", "");
		// The launching intent must carry a "from" extra, because equals is called on it directly
		// and a missing extra would throw a NullPointerException. The value "scanupdate" opens the
		// screen on the scanned tab. Any other value opens it on the casual tab.
		if(getIntent().getStringExtra("from").equals("scanupdate")){
			BusinessCardCheckedList.clear();
			Toast.makeText(this,"start",Toast.LENGTH_SHORT).show();
			// inCardtab is set here before the menu is first prepared, so onPrepareOptionsMenu
			// already builds the scanned-tab menu without an explicit invalidate.
			inCardtab = "scaned";
			getCardDetails("GetSCardList");
			selectorscasual.setVisibility(View.GONE);
			selectorsbusiness.setVisibility(View.GONE);
			selectorscanedCards.setVisibility(View.VISIBLE);
			cardList.setVisibility(View.VISIBLE);
			comingsoon.setVisibility(View.GONE);
		}
		else {
			// On this path the tab markers keep whatever visibility the layout gives them.
			getCardDetails("UserPersCards");
		}

		// Business tab: it fetches "UserBizCards", clears the ticked list, switches inCardtab and
		// refreshes the menu so the edit item hides and the move and share items show.
		business.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getCardDetails("UserBizCards");
				selectorscasual.setVisibility(View.GONE);
				selectorsbusiness.setVisibility(View.VISIBLE);
				selectorscanedCards.setVisibility(View.GONE);
				BusinessCardCheckedList.clear();
				inCardtab="Business";
				// Makes the framework call onPrepareOptionsMenu again with the new inCardtab. That
				// is why inCardtab is assigned just before this call.
				supportInvalidateOptionsMenu();
				comingsoon.setVisibility(View.GONE);

			}
		});
		// Casual tab: same steps as the business tab, with "UserPersCards" and inCardtab "Casual".
		casualCards.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BusinessCardCheckedList.clear();
				inCardtab="Casual";
				supportInvalidateOptionsMenu();
				getCardDetails("UserPersCards");
				selectorscasual.setVisibility(View.VISIBLE);
				selectorsbusiness.setVisibility(View.GONE);
				selectorscanedCards.setVisibility(View.GONE);
				comingsoon.setVisibility(View.GONE);

			}
		});scanedCards.setOnClickListener(new View.OnClickListener() {

			// Scanned tab: same steps with "GetSCardList" and inCardtab "scaned". It also makes
			// the list visible in case a previous empty result hid it.
			@Override
			public void onClick(View arg0) {
				BusinessCardCheckedList.clear();
				inCardtab="scaned";
				supportInvalidateOptionsMenu();
				getCardDetails("GetSCardList");
				selectorscasual.setVisibility(View.GONE);
				selectorsbusiness.setVisibility(View.GONE);
				selectorscanedCards.setVisibility(View.VISIBLE);
				cardList.setVisibility(View.VISIBLE);
				comingsoon.setVisibility(View.GONE);

			}
		});



	}
	/**
	 * methodName is the server method that picks the list: "UserPersCards", "UserBizCards" or
	 * "GetSCardList". The method opens a progress dialog, sends CardRequest with memberId, and
	 * rebuilds mCardData and the adapter from the reply. A new RestAdapter is built on every call.
	 * The delete and move callbacks call this again to refresh the tab after a change.
	 */
	public void getCardDetails( final String methodName) {
		progressDialog = ProgressDialog.show(this, "",
				"Fetching Cards...", true);
		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint(Constants.url)
				.build();

		RestInterface restInterface = adapter.create(RestInterface.class);

		// Retrofit 1 delivers these callbacks on the Android main thread, so they can touch the
		// views and dialogs directly.
		restInterface.CardRequest(methodName, memberId,new Callback<List<CardResponse>>() {


			@Override
			public void success(List<CardResponse> responcesArray, Response response) {

				// The rows below are rebuilt unticked, so the ticks of the earlier list go too.
				CardViewAdapter.checkeditems.clear();
				CardViewAdapter.checkeditemsemail.clear();
				CardViewAdapter.checkeditemsposition.clear();
				// An empty reply hides the ListView and keeps the old rows and adapter. A
				// non-empty reply replaces all rows.
				if(responcesArray.size()>0){
					cardList.setVisibility(View.VISIBLE);
					mCardData.clear();
					// Copies twelve fields of each reply item into a new CardResponse. The index
					// in mCardData then equals the index in the reply; for example the third reply
					// item is mCardData.get(2).
					for(int i=0;i<responcesArray.size();i++){
						CardResponse item=new CardResponse();
						item.setName(responcesArray.get(i).getName());
						item.setMobileNo(responcesArray.get(i).getMobileNo());
						item.setContactUserID(responcesArray.get(i).getContactUserID());
						item.setCardTemplateID(responcesArray.get(i).getCardTemplateID());
						item.setUserCardID(responcesArray.get(i).getUserCardID());
						item.setProfileImage(responcesArray.get(i).getProfileImage());
						item.setBackgroundImage(responcesArray.get(i).getBackgroundImage());
						item.setWebsite(responcesArray.get(i).getWebsite());
						item.setEmail(responcesArray.get(i).getEmail());
						item.setNotes(responcesArray.get(i).getNotes());
						item.setScanCardID(responcesArray.get(i).getScanCardID());
						item.setUserID(responcesArray.get(i).getUserID());
						mCardData.add(item);
					}
					// The scanned list gets the adapter mode "scanedcard" and the casual and
					// business lists get "cardBank". A new adapter is set on every successful
					// fetch.
					if(methodName.equals("GetSCardList")){
						mCardAdapter=new CardViewAdapter(CardBank.this, R.layout.bank_card_item, mCardData,"scanedcard");
					}
					else
					{
						mCardAdapter=new CardViewAdapter(CardBank.this, R.layout.bank_card_item, mCardData,"cardBank");

					}
					cardList.setAdapter(mCardAdapter);
				}
				else
				{
					cardList.setVisibility(View.GONE);
				}

				// Reached for both empty and non-empty replies. The failure branch below dismisses
				// on its own.
				progressDialog.dismiss();

			}

			@Override
			public void failure(RetrofitError error) {

				// The toast text is "failed" followed by the RetrofitError's string form.
				Toast.makeText(CardBank.this, "failed" + error, Toast.LENGTH_LONG).show();
				progressDialog.dismiss();

			}
		});

	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu){
		if(inCardtab.equals("scaned")){
			MenuItem movetob=menu.findItem(R.id.movetob);
			movetob.setVisible(false);
			MenuItem movetoc=menu.findItem(R.id.movetoc);
			movetoc.setVisible(false);
			SpannableString smovetoc = new SpannableString(movetoc.getTitle());
			smovetoc.setSpan(new ForegroundColorSpan(Color.parseColor("#f2f2f2")), 0, smovetoc.length(), 0);
			movetoc.setTitle(smovetoc);
			MenuItem edit=menu.findItem(R.id.edit);
			edit.setVisible(true);
			SpannableString sedit = new SpannableString(edit.getTitle());
			sedit.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, sedit.length(), 0);
			edit.setTitle(sedit);
			MenuItem sharecard=menu.findItem(R.id.sharecard);
			sharecard.setVisible(false);
			SpannableString ssharecard = new SpannableString(sharecard.getTitle());
			ssharecard.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, ssharecard.length(), 0);
			sharecard.setTitle(ssharecard);
			MenuItem delete=menu.findItem(R.id.delete);
			SpannableString sdelete = new SpannableString(delete.getTitle());
			sdelete.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, sdelete.length(), 0);
			delete.setTitle(sdelete);
			MenuItem addtocontacts=menu.findItem(R.id.addtocontacts);
			addtocontacts.setVisible(false);
			SpannableString saddtocontacts = new SpannableString(addtocontacts.getTitle());
			saddtocontacts.setSpan(new ForegroundColorSpan(Color.parseColor("#f2f2f2")), 0, saddtocontacts.length(), 0);
			addtocontacts.setTitle(saddtocontacts);
			MenuItem email=menu.findItem(R.id.email);
			email.setVisible(false);
			SpannableString semail = new SpannableString(email.getTitle());
			semail.setSpan(new ForegroundColorSpan(Color.parseColor("#f2f2f2")), 0, semail.length(), 0);
			email.setTitle(semail);

		}
		else
		{
			MenuItem movetob=menu.findItem(R.id.movetob);
			SpannableString s = new SpannableString(movetob.getTitle());
			s.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, s.length(), 0);
			movetob.setTitle(s);
			MenuItem edit=menu.findItem(R.id.edit);
			SpannableString sedit = new SpannableString(edit.getTitle());
			sedit.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, sedit.length(), 0);
			edit.setTitle(sedit);
			MenuItem movetoc=menu.findItem(R.id.movetoc);
			SpannableString smovetoc = new SpannableString(movetoc.getTitle());
			smovetoc.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, smovetoc.length(), 0);
			movetoc.setTitle(smovetoc);
			MenuItem sharecard=menu.findItem(R.id.sharecard);
			SpannableString ssharecard = new SpannableString(sharecard.getTitle());
			ssharecard.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, ssharecard.length(), 0);
			sharecard.setTitle(ssharecard);
			MenuItem delete=menu.findItem(R.id.delete);
			SpannableString sdelete = new SpannableString(delete.getTitle());
			sdelete.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, sdelete.length(), 0);
			delete.setTitle(sdelete);
			MenuItem addtocontacts=menu.findItem(R.id.addtocontacts);
			SpannableString saddtocontacts = new SpannableString(addtocontacts.getTitle());
			saddtocontacts.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, saddtocontacts.length(), 0);
			addtocontacts.setTitle(saddtocontacts);
			MenuItem email=menu.findItem(R.id.email);
			SpannableString semail = new SpannableString(email.getTitle());
			semail.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, semail.length(), 0);
			email.setTitle(semail);

			// Visibility is set after the titles are recoloured, so every item is styled whether
			// or not it ends up shown.
			movetob.setVisible(true);
			sharecard.setVisible(true);
			addtocontacts.setVisible(true);
			delete.setVisible(true);
			movetoc.setVisible(true);
			email.setVisible(true);
			edit.setVisible(false);


		}
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.popup_menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case follows the same pattern: reload the selection from Constants, show "Please
		// select atleast one Card" when it is empty, otherwise ask for confirmation. Any id that
		// matches no case, such as the toolbar home item, falls through to super.
		switch (item.getItemId()) {
			case R.id.edit:
				// For edit the entries are list positions as strings, not card ids, because they
				// are parsed into an index into mCardData below.
				BusinessCardCheckedList=Constants.getCheckeditemsposition();
				if(BusinessCardCheckedList.size()<=0){
					Toast.makeText(CardBank.this, "Please select atleast one Card", Toast.LENGTH_SHORT).show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CardBank.this);
					builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {


							// Only exactly one ticked card opens the editor. Zero or two or more
							// only show a toast, and the dialog is dismissed either way.
							if (BusinessCardCheckedList.size() <= 0) {
								Toast.makeText(CardBank.this, "Please select atleast one Card", Toast.LENGTH_SHORT).show();
							} else if (BusinessCardCheckedList.size() > 1) {
								Toast.makeText(CardBank.this, "Please select only one Card", Toast.LENGTH_SHORT).show();
							} else {
								Intent i=new Intent(CardBank.this,ScanedCardDetails.class);
								// Resolves the position string to the row that is shown. For
								// example, "2" gives mCardData.get(2), the third card from the
								// last fetch.
								CardResponse carditem = mCardData.get(Integer.parseInt(BusinessCardCheckedList.get(0)));
								i.putExtra("name", carditem.getName());
								i.putExtra("image", carditem.getBackgroundImage());
								i.putExtra("email", carditem.getEmail());
								i.putExtra("website", carditem.getWebsite());
								i.putExtra("mobile", carditem.getMobileNo());
								i.putExtra("note", carditem.getNotes());
								i.putExtra("ScanCardID", carditem.getScanCardID());
								i.putExtra("UserID",carditem.getUserID());
								// The background image is sent twice, under both "image" and
								// "imageUrl".
								i.putExtra("imageUrl",carditem.getBackgroundImage());
								// "from" = "edit" is passed so the scan details screen is opened
								// for editing this card.
								i.putExtra("from","edit");
								startActivity(i);
								Constants.BusinessCardCheckedList.clear();
							}
							dialog.dismiss();
						}
					}).setMessage("Do you want edit the selected Card ?").show();
				}
				break;
			case R.id.delete:
				// Delete sends one request per ticked card. The tab picks the service: scanned
				// cards use DeleteScanedCradFromCardBank, and casual and business cards use
				// DeleteCardFromCardBank with a type that decides which list is reloaded.
				BusinessCardCheckedList=Constants.getBusinessCardChecked();
				if(BusinessCardCheckedList.size()<=0){
					Toast.makeText(CardBank.this, "Please select atleast one Card", Toast.LENGTH_SHORT).show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CardBank.this);
					builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Each successful delete reloads the list on its own, so deleting
							// three cards can trigger three fetches.
							for(int i=0;i<BusinessCardCheckedList.size();i++)
							{
								if(inCardtab.equals("Casual")){
									DeleteCardFromCardBank(BusinessCardCheckedList.get(i),"casual");
								}
								else  if(inCardtab.equals("scaned")){
									DeleteScanedCradFromCardBank(BusinessCardCheckedList.get(i));
								}
								else
								{
									DeleteCardFromCardBank(BusinessCardCheckedList.get(i),"business");
								}
							}
							dialog.dismiss();
						}
					}).setMessage("Do you want to delete the selected Cards ?").show();

				}
				break;
			case R.id.email:
				// For email the list holds the ticked cards' email addresses rather than ids.
				BusinessCardCheckedList=Constants.getBusinessCardCheckedListEmails();
				if(BusinessCardCheckedList.size()<=0){
					Toast.makeText(CardBank.this, "Please select atleast one Card", Toast.LENGTH_SHORT).show();
				}
				else {
					AlertDialog.Builder builder = new AlertDialog.Builder(CardBank.this);
					builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Joins the addresses with commas, with no separator before the first.
							// For example, entries A, B and C give "A,B,C". The joined string
							// becomes the single element of EXTRA_EMAIL.
							String emails = "";
							for (int i = 0; i < BusinessCardCheckedList.size(); i++) {
								if (i == 0) {
									emails = BusinessCardCheckedList.get(i);
								} else {
									emails = emails + "," + BusinessCardCheckedList.get(i);
								}
							}
							Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
							emailIntent.setType("plain/text");

							emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emails});
							emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
							// The body starts with five blank lines and ends with the app's
							// sign-off text.
							emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n\n\n\n\n" + "Sent from HandShake App...");


							// Always shows the system chooser so the user picks the mail app, with
							// request code 0.
							startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 0);
							dialog.dismiss();
						}
					}).setMessage("Do you want to email  the selected Cards ?").show();
				}

				break;
			case R.id.movetob:
				// Moving to business only proceeds from the casual tab. From any other tab it
				// shows "Already in business" and sends nothing.
				BusinessCardCheckedList=Constants.getBusinessCardChecked();

				if(BusinessCardCheckedList.size()<=0){
					Toast.makeText(CardBank.this, "Please select atleast one Card", Toast.LENGTH_SHORT).show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CardBank.this);
					builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(BusinessCardCheckedList.size()<=0){
								Toast.makeText(CardBank.this, "Please select atleast one Card", Toast.LENGTH_SHORT).show();
							}
							if(inCardtab.equals("Casual")) {
								for (int i = 0; i < BusinessCardCheckedList.size(); i++) {

									// The loop index is passed along so that only the callback for
									// the last ticked card refreshes the casual list.
									MoveCasualToBusiness(BusinessCardCheckedList.get(i), i);

								}
							}
							else
							{
								Toast.makeText(CardBank.this, "Already in business", Toast.LENGTH_SHORT).show();

							}
							dialog.dismiss();
						}
					}).setMessage("Do you want to move the selected Cards ?").show();
				}
				break;
			case R.id.movetoc:
				// Moving to casual is refused in the casual tab. The scanned tab hides this item,
				// so in practice it runs from the business tab, one request per ticked card.
				BusinessCardCheckedList=Constants.getBusinessCardChecked();
				if(BusinessCardCheckedList.size()<=0){
					Toast.makeText(CardBank.this, "Please select atleast one Card", Toast.LENGTH_SHORT).show();
				}
				else
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(CardBank.this);
					builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(inCardtab.equals("Casual")){
								Toast.makeText(CardBank.this, "Already in Casual", Toast.LENGTH_SHORT).show();
							}
							else
							{
								if(BusinessCardCheckedList.size()<=0){
									Toast.makeText(CardBank.this, "Please select atleast one Card", Toast.LENGTH_SHORT).show();
								}
								for (int i = 0; i < BusinessCardCheckedList.size(); i++) {

									// Each successful move reloads the business list, which the
									// moved card has just left.
									MoveBusinessToCasual(BusinessCardCheckedList.get(i));

								}

							}
							dialog.dismiss();
						}
					}).setMessage("Do you want to move the selected Cards ?").show();

				}
				break;
			case R.id.sharecard:
				// Sharing opens SendCard for exactly one ticked card, with that card's id and
				// "from" = "CardBank". The loop therefore runs only once.
				BusinessCardCheckedList=Constants.getBusinessCardChecked();
				if(BusinessCardCheckedList.size()<=0){
					Toast.makeText(CardBank.this, "Please select atleast one Card", Toast.LENGTH_SHORT).show();
				}
				else {
					AlertDialog.Builder builder = new AlertDialog.Builder(CardBank.this);
					builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {


							if (BusinessCardCheckedList.size() <= 0) {
								Toast.makeText(CardBank.this, "Please select atleast one Card", Toast.LENGTH_SHORT).show();
							} else if (BusinessCardCheckedList.size() > 1) {
								Toast.makeText(CardBank.this, "Please select only one Card", Toast.LENGTH_SHORT).show();
							} else {

								for (int i = 0; i < BusinessCardCheckedList.size(); i++) {
									Intent sendcard=new Intent(CardBank.this,SendCard.class);
									sendcard.putExtra("cardId",BusinessCardCheckedList.get(i));
									sendcard.putExtra("from","CardBank");
									startActivity(sendcard);
									Constants.BusinessCardCheckedList.clear();

								}

							}
							dialog.dismiss();
						}
					}).setMessage("Do you want to share the selected Card?").show();
				}
				break;
			case R.id.addtocontacts:
				// Adding to contacts accepts exactly one ticked card and fetches its full details
				// before opening the contacts screen.
				BusinessCardCheckedList=Constants.getBusinessCardChecked();
				if(BusinessCardCheckedList.size()<=0){
					Toast.makeText(CardBank.this, "Please select atleast one Card", Toast.LENGTH_SHORT).show();
				}
				else {
					AlertDialog.Builder builder = new AlertDialog.Builder(CardBank.this);
					builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("YES", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (BusinessCardCheckedList.size() <= 0) {
								Toast.makeText(CardBank.this, "Please select atleast one Card", Toast.LENGTH_SHORT).show();
							} else if (BusinessCardCheckedList.size() > 1) {
								Toast.makeText(CardBank.this, "Please select only one Card", Toast.LENGTH_SHORT).show();
							} else {
								for (int i = 0; i < BusinessCardCheckedList.size(); i++) {
									GetCardDetails(BusinessCardCheckedList.get(i));

								}
							}
							dialog.dismiss();
						}
					}).setMessage("Do you want to add the selected card to contacts ?").show();
				}

				break;

			default:
				break;
		}

		// The switch cases always break rather than return, so super's result is returned for
		// every item.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sends "GetCardDetails" with only the card id. On a non-empty reply it opens the system
	 * insert-contact screen, prefilled with the first item's name, mobile number and email; the
	 * user still confirms the save there. An empty reply does nothing, and a failure only shows a
	 * toast. This method is separate from getCardDetails, which loads whole lists.
	 */
	private void GetCardDetails(String cardId) {
		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint(Constants.url)
				.build();
		RestInterface restInterface = adapter.create(RestInterface.class);
		restInterface.GetCardDetails("GetCardDetails",cardId, new Callback<List<DefaultCardSetGet>>() {


			@Override
			public void success(List<DefaultCardSetGet> responcesArray, Response response) {
				// progressDialog is set before any menu action can run, because onCreate always
				// calls getCardDetails on both of its paths.
				progressDialog.dismiss();

				if(responcesArray.size()>0){
					// ACTION_INSERT on Contacts.CONTENT_URI asks the contacts app to create a new
					// contact from the Insert extras.
					Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
					intent.putExtra(ContactsContract.Intents.Insert.NAME, responcesArray.get(0).getName());
					intent.putExtra(ContactsContract.Intents.Insert.PHONE,  responcesArray.get(0).getMobileNo());
					intent.putExtra(ContactsContract.Intents.Insert.EMAIL, responcesArray.get(0).getEmail());

					startActivity(intent);
				}


			}

			@Override
			public void failure(RetrofitError error) {

				Toast.makeText(CardBank.this, "failed" + error, Toast.LENGTH_LONG).show();

			}
		});
	}

	/**
	 * Sends "DeleteUserCard" with memberId and one card id. cardtype is "casual" or "business" and
	 * decides which list is reloaded after a non-empty reply. The shared selection in Constants is
	 * cleared on any success, even when the reply is empty. A failure only shows a toast.
	 */
	public void DeleteCardFromCardBank(String cardid,final String cardtype) {
		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint(Constants.url)
				.build();
		RestInterface restInterface = adapter.create(RestInterface.class);
		restInterface.DeleteCradFromCardBank("DeleteUserCard", memberId, cardid, new Callback<List<RegisterResponce>>() {


			@Override
			public void success(List<RegisterResponce> responcesArray, Response response) {


				if (responcesArray.size() > 0) {
					if (cardtype.equals("casual")) {
						getCardDetails("UserPersCards");

					} else {
						getCardDetails("UserBizCards");

					}
				}
				progressDialog.dismiss();
				Constants.BusinessCardCheckedList.clear();
			}

			@Override
			public void failure(RetrofitError error) {

				Toast.makeText(CardBank.this, "failed" + error, Toast.LENGTH_LONG).show();

			}
		});

	}
	/**
	 * Scanned cards are deleted by their id alone through "DeleteSCard", without memberId. On a
	 * non-empty reply the scanned list is reloaded.
	 */
	public void DeleteScanedCradFromCardBank(String cardid) {
		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint(Constants.url)
				.build();
		RestInterface restInterface = adapter.create(RestInterface.class);
		restInterface.DeleteScanedCradFromCardBank("DeleteSCard", cardid, new Callback<List<RegisterResponce>>() {


			@Override
			public void success(List<RegisterResponce> responcesArray, Response response) {


				if (responcesArray.size() > 0) {

					getCardDetails("GetSCardList");
				}
				progressDialog.dismiss();
				Constants.BusinessCardCheckedList.clear();
			}

			@Override
			public void failure(RetrofitError error) {

				Toast.makeText(CardBank.this, "failed" + error, Toast.LENGTH_LONG).show();

			}
		});

	}
	/**
	 * Goes through the MoveCardToBiz interface method but passes the server method name
	 * "MoveCardToCasual". After a non-empty reply it reloads the business list, where the card
	 * used to be.
	 */
	public void MoveBusinessToCasual(String cardid) {
		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint(Constants.url)
				.build();
		RestInterface restInterface = adapter.create(RestInterface.class);
		restInterface.MoveCardToBiz("MoveCardToCasual", memberId, cardid, new Callback<List<RegisterResponce>>() {


			@Override
			public void success(List<RegisterResponce> responcesArray, Response response) {


				if (responcesArray.size() > 0) {
					Constants.BusinessCardCheckedList.clear();
					progressDialog.dismiss();
					getCardDetails("UserBizCards");
				}
				progressDialog.dismiss();
			}

			@Override
			public void failure(RetrofitError error) {

				Toast.makeText(CardBank.this, "failed" + error, Toast.LENGTH_LONG).show();
				progressDialog.dismiss();

			}
		});

	}
	/**
	 * Opens a "Moveing Card..." progress dialog, then sends the same "MoveCardToCasual" request as
	 * MoveBusinessToCasual, with the same reload of the business list after a non-empty reply.
	 */
	public void ShareCard(String cardid) {
		progressDialog = ProgressDialog.show(this, "",
				"Moveing Card...", true);
		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint(Constants.url)
				.build();
		RestInterface restInterface = adapter.create(RestInterface.class);
		restInterface.MoveCardToBiz("MoveCardToCasual", memberId, cardid, new Callback<List<RegisterResponce>>() {


			@Override
			public void success(List<RegisterResponce> responcesArray, Response response) {


				if (responcesArray.size() > 0) {
					Constants.BusinessCardCheckedList.clear();
					progressDialog.dismiss();
					getCardDetails("UserBizCards");
				}
				progressDialog.dismiss();
			}

			@Override
			public void failure(RetrofitError error) {

				Toast.makeText(CardBank.this, "failed" + error, Toast.LENGTH_LONG).show();
				progressDialog.dismiss();

			}
		});

	}
	/**
	 * i is the card's index in the selection loop, so for three ticked cards the calls carry i =
	 * 0, 1 and 2. Only the callback where BusinessCardCheckedList.size() equals i + 1, here i = 2,
	 * clears the selection and reloads the casual list. The reload happens when that reply
	 * arrives, even if replies for earlier cards come back later. This method opens no progress
	 * dialog of its own.
	 */
	public void MoveCasualToBusiness(String cardid,final int i) {
		RestAdapter adapter = new RestAdapter.Builder()
				.setEndpoint(Constants.url)
				.build();
		RestInterface restInterface = adapter.create(RestInterface.class);
		restInterface.MoveCardToBiz("MoveCardToBiz", memberId, cardid, new Callback<List<RegisterResponce>>() {


			@Override
			public void success(List<RegisterResponce> responcesArray, Response response) {


				// Refresh only once, after the last selected card has been moved
				if (responcesArray.size() > 0 && BusinessCardCheckedList.size()==i+1) {
					Constants.BusinessCardCheckedList.clear();
					progressDialog.dismiss();
					getCardDetails("UserPersCards");
				}
			}

			@Override
			public void failure(RetrofitError error) {

				// A failed move only shows a toast, so a failure on the last card leaves the list
				// unreloaded.
				Toast.makeText(CardBank.this, "failed" + error, Toast.LENGTH_LONG).show();

			}
		});

	}

}
