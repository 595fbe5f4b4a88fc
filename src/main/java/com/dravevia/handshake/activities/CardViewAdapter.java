/*
 * Builds the rows of a contact or card list in one of three modes picked by the from string.
 * "scanedcard" rows show a scanned card's image and open ScanedCardDetails. "cardBank" rows show a
 * profile picture and a checkbox and open ProfileDetailsActivity. Any other value hides the
 * checkbox and runs Search before it opens ContactSearchDetails. getView reuses rows through
 * ViewHolder tags, keeps each row's checkbox in step with the static selection lists and copies
 * those lists to Constants after every tick. The context must be an Activity, because getView
 * casts it to get the inflater.
 */
package com.dravevia.handshake.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.CardResponse;
import com.dravevia.handshake.POJO.ContactDetailsResponse;
import com.dravevia.handshake.POJO.RestInterface;
import com.dravevia.handshake.R;
import com.dravevia.handshake.scanCard.ScanedCardDetails;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 
 *
 * card view adapter class is a custodm adapter class and ArrayAdapter.
 * 
 * it shows contact list in card like view in android application 
 * This class  shows profile image, contact name and mobile number */
public class CardViewAdapter extends ArrayAdapter<CardResponse> {

	/**
	 * from must not be null, since getView and the click listeners call from.equals on it.
	 */
	public String from;
	/**
	 * Built once in the constructor and used only for scanned-card images loaded through Universal
	 * Image Loader.
	 */
	private DisplayImageOptions options;
	protected ImageLoader imageLoader;
	private Context mContext;
	private int layoutResourceId;
	private ArrayList<CardResponse> mGridData = new ArrayList<CardResponse>();
	/**
	 * These lists are static, so every adapter instance shares them; CardBank empties them each
	 * time it loads a tab. checkeditems holds scan card ids or user card ids, depending on the mode.
	 */
	public static ArrayList<String> checkeditems = new ArrayList<String>();
	/**
	 * Emails of ticked user cards in tick order; this list is filled only outside scanedcard mode.
	 */
	public static ArrayList<String> checkeditemsemail = new ArrayList<String>();
	/**
	 * Ticked row positions stored as strings, for example "3"; this list is filled only in
	 * scanedcard mode.
	 */
	public static  ArrayList<String> checkeditemsposition = new ArrayList<String>();

	public CardViewAdapter(Context context, int layoutResourceId,
			ArrayList<CardResponse> mGridData,String from) {
		super(context, layoutResourceId, mGridData);
		this.layoutResourceId = layoutResourceId;
		this.mContext = context;
		this.mGridData = mGridData;
		this.from = from;

		imageLoader = ImageLoader.getInstance(); // Get singleton instance
		// init configures the shared singleton; once it is configured, the library ignores calls
		// from later adapters.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// A missing or failed URL shows logo_login, and RGB_565 stores 2 bytes per pixel instead
		// of 4.
		options = new DisplayImageOptions.Builder() 
		.showImageForEmptyUri(R.drawable.logo_login) // show image for empty uri
		.showImageOnFail(R.drawable.logo_login)   // show image on fail
		.resetViewBeforeLoading(true)   // reset view before loading true 
		.cacheOnDisk(true)  // cache on disk true
		.imageScaleType(ImageScaleType.EXACTLY)  // image scale type exactly
		.bitmapConfig(Bitmap.Config.RGB_565)  // bitmapconfig
		.considerExifParams(true)   // consider exif params 
		.displayer(new FadeInBitmapDisplayer(300)) // fade the bitmap in
		.build();
	}

	/**
	 * Only this field changes; getView and getCount both read mGridData, so they follow the new
	 * list after the refresh.
	 */
	public void setGridData(ArrayList<CardResponse> mGridData) {
		// replace the contact list and refresh the view
		this.mGridData = mGridData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Counts the list that setGridData last set, not the one handed to the constructor.
		return mGridData.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final ViewHolder holder;

		// A new row is inflated only when there is none to recycle. Its views are found once and
		// kept as the tag, so later binds skip findViewById.
		if (row == null) {
			LayoutInflater inflater = ((Activity) mContext)
					.getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			// Scanned rows keep their image in cardimage, and other rows keep it in imageView;
			// each mode reads only its own field below.
			if(from.equals("scanedcard"))
			{
				holder.cardimage = (ImageView) row.findViewById(R.id.req_profilepic);
				holder.userName = (TextView) row.findViewById(R.id.contact_name);
				holder.phoneNumber = (TextView) row.findViewById(R.id.phone_number);
				holder.userCardChecked = (CheckBox) row.findViewById(R.id.checkBoxUserCard);
				holder.linearLayout = (LinearLayout) row.findViewById(R.id.layoutCardList);
			}
			else
			{
				holder.userName = (TextView) row.findViewById(R.id.contact_name);
				holder.userCardChecked = (CheckBox) row.findViewById(R.id.checkBoxUserCard);
				holder.phoneNumber = (TextView) row.findViewById(R.id.phone_number);
				holder.linearLayout = (LinearLayout) row.findViewById(R.id.layoutCardList);
				holder.imageView = (ImageView) row.findViewById(R.id.req_profilepic);
			}
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// position runs from 0 to getCount() - 1 over the current mGridData.
		final CardResponse item = mGridData.get(position);
		if(from.equals("scanedcard"))
		{
			holder.userName = (TextView) row.findViewById(R.id.contact_name);
			// Drops any Picasso load still bound to this view so it cannot replace the card image
			// set below.
			Picasso.with(holder.cardimage.getContext()).cancelRequest(holder.cardimage);
			// An empty background URL starts no load; the row shows the avatar, not a recycled
			// row's earlier card.
			if(!item.getBackgroundImage().equals("")) {
				// The load runs in the background; resetViewBeforeLoading clears a recycled row's
				// old picture before the new one arrives.
				imageLoader.displayImage(item.getBackgroundImage() , holder.cardimage, options, new SimpleImageLoadingListener()); 

			} else {
				imageLoader.cancelDisplayTask(holder.cardimage);
				holder.cardimage.setImageResource(R.drawable.dp_avtar);
			}
			holder.userName.setText(item.getName());
			holder.phoneNumber.setText(item.getMobileNo()); 
			// The listener is set on every bind, replacing the old one, so it holds this row's
			// current item.
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(CardViewAdapter.this.mContext,
							ScanedCardDetails.class);
					i.putExtra("name", item.getName());
					i.putExtra("image", item.getBackgroundImage());
					i.putExtra("email", item.getEmail());
					i.putExtra("website", item.getWebsite());
					i.putExtra("mobile", item.getMobileNo());
					i.putExtra("note", item.getNotes());
					i.putExtra("from", "adapter");
					CardViewAdapter.this.mContext.startActivity(i);


				}
			});
		}
		else
		{
			// getProfileImage must not return null, because equals is called on it.
			if(!item.getProfileImage().equals("")){
				// Picasso shows dp_avtar while loading and on error, and it cancels an older
				// request for the same view when it starts this one.
				Picasso.with(mContext.getApplicationContext()).load(item.getProfileImage()).placeholder(R.drawable.dp_avtar).error(R.drawable.dp_avtar).into(holder.imageView);
			} else {
				// No picture: a recycled row drops the one of its earlier contact.
				Picasso.with(mContext.getApplicationContext()).cancelRequest(holder.imageView);
				holder.imageView.setImageResource(R.drawable.dp_avtar);
			}
			// Only cardBank rows show the checkbox; hidden ones still get the listener below.
			if(!from.equals("cardBank")){
				holder.userCardChecked.setVisibility(View.GONE); //checkbox
			}else{
				holder.userCardChecked.setVisibility(View.VISIBLE); //checkbox
			}
			holder.userName.setText(item.getName());
			holder.phoneNumber.setText(item.getMobileNo());
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The entry is read at click time, so if setGridData swapped the list after
					// this bind, the click uses the new list's entry at the same index.
					if(from.equals("cardBank"))
					{
						Intent i = new Intent(mContext,ProfileDetailsActivity.class);
						i.putExtra("from", "cardListDefault");
						i.putExtra("userId", mGridData.get(position).getContactUserID());
						i.putExtra("cardId", mGridData.get(position).getUserCardID());
						i.putExtra("templeateId",mGridData.get(position).getCardTemplateID());
						mContext.startActivity(i);
					}else{
						// The mode string from is sent as the search text, and position later
						// picks an entry from the search results.
						Search(from,mGridData.get(position).getContactUserID(),position);
					}
				}
			});	
		}

		// The tick shows the stored selection, so a recycled row drops the tick of its earlier
		// contact; the earlier listener is taken off first, so this leaves the selection alone.
		holder.userCardChecked.setOnCheckedChangeListener(null);
		// Example: in scanedcard mode, a row whose ScanCardID is "12" is ticked only while
		// checkeditems holds "12"; other modes look up the UserCardID instead.
		holder.userCardChecked.setChecked(checkeditems.contains(from.equals("scanedcard") ? item.getScanCardID() : item.getUserCardID()));
		holder.userCardChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// add allows duplicates, and remove(Object) takes out only the first equal entry.
				if(isChecked)
				{
					if(from.equals("scanedcard"))
					{
						checkeditems.add(mGridData.get(position).getScanCardID());
						// The position is stored as text, so remove(""+position) below calls
						// remove(Object) and matches "3" by value, not by index.
						checkeditemsposition.add(""+position);
					}
					else
					{
						checkeditems.add(mGridData.get(position).getUserCardID());
						checkeditemsemail.add(mGridData.get(position).getEmail());
					}
				}
				else
				{
					if(from.equals("scanedcard"))
					{
						checkeditems.remove(mGridData.get(position).getScanCardID());
						checkeditemsposition.remove(""+position);
					}
					else
					{
						checkeditems.remove(mGridData.get(position).getUserCardID());
						checkeditemsemail.remove(mGridData.get(position).getEmail());
					}
				}
				// All three lists are handed to Constants after every change in either mode, so
				// Constants always receives the current selection.
				Constants.setBusinessCardChecked(checkeditems);
				Constants.setBusinessCardCheckedListEmails(checkeditemsemail);
				Constants.setCheckeditemsposition(checkeditemsposition);

			}
		});
		return row;
	}
	/**
	 * Looks up a contact with the given query and the saved member id, then opens
	 * ContactSearchDetails with the result at pos. pos must be smaller than the number of results,
	 * or get throws IndexOutOfBoundsException.
	 */
	public void Search(final String query, final String id, final int pos)
	{

		SharedPreferences profileData = mContext.getSharedPreferences("profileData", Context.MODE_PRIVATE);
		String memberId = profileData.getString("memberId", "");
		RestAdapter adapter = new RestAdapter.Builder().setEndpoint(Constants.url).build();
		RestInterface restInterface = adapter.create(RestInterface.class);

		restInterface.SearchUser("SearchContacts",query,memberId,new Callback<List<ContactDetailsResponse>>() {


			@Override
			public void success(
					List<ContactDetailsResponse> responcesArray,
					Response response) {
				// An empty result shows "User Not Found." and opens nothing.
				if(responcesArray.size() != 0)
				{
					Intent i = new Intent(mContext,ContactSearchDetails.class);
					i.getStringExtra("addressLine");
					i.putExtra("addressLine1", responcesArray.get(pos).getAddress1());
					i.putExtra("addressLine2", responcesArray.get(pos).getAddress2());
					i.putExtra("name", responcesArray.get(pos).getName());
					i.putExtra("email", responcesArray.get(pos).getEmail());
					i.putExtra("state",responcesArray.get(pos).getState());
					i.putExtra("mobile",responcesArray.get(pos).getMobileNo());
					i.putExtra("landline",responcesArray.get(pos).getLandlineNo());
					i.putExtra("language", responcesArray.get(pos).getLanguage());
					i.putExtra("pincde", responcesArray.get(pos).getPostal());
					i.putExtra("id", responcesArray.get(pos).getUserID());
					i.putExtra("ProfileImage", responcesArray.get(pos).getProfileImage());
					i.putExtra("id", responcesArray.get(pos).getUserID());
					i.putExtra("templeateId", responcesArray.get(pos).getCardTemplateID());
					i.putExtra("from", "search");
					i.putExtra("userCardId", responcesArray.get(pos).getCardID());
					mContext.startActivity(i);
				}
				else
				{
					Toast.makeText(mContext, "User Not Found.", Toast.LENGTH_SHORT).show();
				}					
			}

			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(mContext, "failed"+error, Toast.LENGTH_LONG).show();
			}

		});
	}
	/**
	 * Caches a row's views; only the fields for the row's mode are filled.
	 */
	static class ViewHolder {
		TextView userName,landline;
		TextView phoneNumber;
		ImageView cardimage,imageView;
		CheckBox userCardChecked;
		LinearLayout linearLayout;
	}

	/**
	 * Downloads an image in the background and puts it in the given ImageView, or dp_avtar when no
	 * bitmap comes back.
	 */
	public class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {
		ImageView imageView;

		public GetImageFromUrl(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			Bitmap bitmap = null;
			// With several URLs, each one is downloaded in turn and only the last bitmap is kept;
			// with none, the result is null.
			for (String url : urls) {
				bitmap = downloadImage(url);
			}
			return bitmap;
		}

		// Sets the Bitmap returned by doInBackground
		@Override
		protected void onPostExecute(Bitmap result) {
			// The result is null when the URL was bad, the status was not 200, or the bytes did
			// not decode.
			if (result == null) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.dp_avtar));
					}
				});
			}
			else
				imageView.setImageBitmap(result);
		}


		private Bitmap downloadImage(String url) {
			Bitmap bitmap = null;
			BitmapFactory.Options bmOptions;
			bmOptions = new BitmapFactory.Options();
			// A sample size of 1 decodes the image at full size.
			bmOptions.inSampleSize = 1;


			InputStream stream;
			try {
				stream = getHttpConnection(url);
				bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
				// stream is null when the server did not answer with 200
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return bitmap;
		}

		// Makes HttpURLConnection and returns InputStream
		private InputStream getHttpConnection(String urlString)
				throws IOException {
			InputStream stream = null;
			URL url = new URL(urlString);
			URLConnection connection = url.openConnection();

			try {
				// A URL that is not HTTP fails this cast, and the catch below turns that into a
				// null stream. A malformed URL fails earlier, in new URL, and goes to
				// downloadImage's IOException catch.
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();

				// Only a 200 answer yields a stream; codes such as 404 return null.
				if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					stream = httpConnection.getInputStream();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return stream;
		}
	}
}
