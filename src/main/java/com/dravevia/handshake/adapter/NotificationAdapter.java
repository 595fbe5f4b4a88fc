/*
 * Shows notification rows, each with the message text, a profile photo and how long ago the card
 * was viewed, and opens the related profile on tap. getView inflates a new row on every call. It
 * loads the photo through Picasso or sets a default avatar, and turns the view-date string into
 * relative text. GetImageFromUrl is a separate AsyncTask that downloads one image over HTTP into a
 * given ImageView, falling back to the avatar when no bitmap comes back.
 */
package com.dravevia.handshake.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevia.handshake.POJO.CardViewer;
import com.dravevia.handshake.R;
import com.dravevia.handshake.activities.ProfileDetailsActivity;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NotificationAdapter extends ArrayAdapter<CardViewer> {
    public class Holder {
        TextView name;
        TextView designation;
        ImageView imageView;
        LinearLayout layoutCardList;
        TextView viewTime;
    }


    Context context;
    int[] imageId;
    String[] result;
    private static LayoutInflater inflater = null;
    /**
     * Shared by reference with the base adapter; every row reads its data from it by position.
     */
    private ArrayList<CardViewer> profileList = new ArrayList<CardViewer>();

    public NotificationAdapter(Context context, ArrayList<CardViewer> profileList) {
        super(context, R.layout.card_one, profileList);
        this.context = context;
        this.profileList = profileList;
    }

    @Override
    public int getCount() {
        return profileList.size();
    }

    @Override
    public CardViewer getItem(int position) {
        return profileList.get(position);
    }

    /**
     * Row ids are just positions, so an id changes whenever the list order changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and holder, so convertView is never reused.
        Holder holder = new Holder();
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View row;
        // Inflating with a null root drops the layout_ attributes set on the row's root in the
        // XML.
        row = inflater.inflate(R.layout.notification_list_row, null);
        holder.imageView = (ImageView) row.findViewById(R.id.req_profilepic);
        holder.name = (TextView) row.findViewById(R.id.contact_name);
        holder.layoutCardList= (LinearLayout) row.findViewById(R.id.layoutCardList);
        holder.viewTime = (TextView) row.findViewById(R.id.viewTime);

      holder.name.setText(profileList.get(position).getMessage());

        // A missing image (null, empty or the text "null") gets the default avatar.
        if(profileList.get(position).getProfileImage() == null || profileList.get(position).getProfileImage().equals("") ||
                profileList.get(position).getProfileImage().equalsIgnoreCase("null")) {
            // In this case the avatar sits on a black background.
            holder.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dp_avtar));
            holder.imageView.setBackgroundColor(Color.parseColor("#000000"));
            Toast.makeText(context,"Empty",Toast.LENGTH_SHORT).show();
        }else

        {
            // Any pending Picasso load for this ImageView is cancelled before a new one starts.
            Picasso.with(holder.imageView.getContext()).cancelRequest(holder.imageView);
            if(!profileList.get(position).getProfileImage().equals("")) {
                Picasso.with(holder.imageView.getContext()).load(profileList.get(position).getProfileImage()).into(holder.imageView);
            }
        }


        Date currentDate = new Date();
        String dtStart = profileList.get(position).getViewDate();
        // Parsing needs this exact pattern, including the spaces around the colon and an AM/PM
        // marker. Month abbreviations follow the device's default locale.
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy hh : mm a");
        try
        {
            long viewedAt = format.parse(dtStart).getTime();
            Calendar c = Calendar.getInstance();
            long now = 	currentDate.getTime();
            c.getTimeInMillis();
            // now is set again from Calendar, so the span is measured up to this moment.
            now=c.getTimeInMillis();
            // A minimum resolution of 0 lets spans under a minute show in seconds; a gap of 300000
            // ms reads as "5 minutes ago".
            CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(viewedAt,now,0);
            holder.viewTime.setText(relativeTime);
        }
        catch (ParseException e)
        {
            // On a parse failure the error is only logged, and viewTime keeps its layout text.
            e.printStackTrace();
        }

        // A tap sends "notifications" as the source plus five ids read from the entry at this
        // position.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent i = new Intent(context, ProfileDetailsActivity.class);
                    i.putExtra("from", "notifications");

                    i.putExtra("cardId", profileList.get(position).getUserCardID());
                    i.putExtra("userId", profileList.get(position).getUserID());
                    i.putExtra("ContactuserId", profileList.get(position).getContactUserID());
                    i.putExtra("MsgType", profileList.get(position).getMsgType());
                    i.putExtra("UserNotifyID", profileList.get(position).getUserNotifyID());

                    context.startActivity(i);

            }
        });
        return row;
    }

    /**
     * Downloads a bitmap off the main thread and sets it into the ImageView given to the
     * constructor.
     */
    public class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public GetImageFromUrl(ImageView imageView) {
            this.imageView = imageView;
        }
        @Override
        protected Bitmap doInBackground(String... url) {
            Bitmap bitmap = null;
            // With several URLs, each is fetched in turn and only the last bitmap is returned.
            for (String urlLink : url) {
                bitmap = downloadImage(urlLink);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // When no bitmap came back, the default avatar is shown instead.
            if (result == null) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dp_avtar));
                    }
                });
                // show empty image
            } else {
                imageView.setImageBitmap(result);
            }
        }

        private Bitmap downloadImage(String url) {
            Bitmap bitmap = null;
            InputStream stream = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // A sample size of 1 decodes the image at full resolution.
            bmOptions.inSampleSize = 1;

            try {
                stream = getHttpConnection(url);
                bitmap = BitmapFactory.decodeStream(stream, null, bmOptions);
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e1) {
                // An IOException is logged, and the method returns the bitmap as set so far, which
                // is null if decoding never finished.
                e1.printStackTrace();
            }
            return bitmap;
        }

        // Makes HttpURLConnection and returns its InputStream, or null unless the response is 200
        private InputStream getHttpConnection(String urlString) throws IOException {
            InputStream stream = null;
            // A malformed URL or a failure to open throws out to downloadImage, which logs it.
            URL url = new URL(urlString);
            URLConnection connection = url.openConnection();

            try {
                // Any failure from here on, including a cast error for a URL that is not HTTP or a
                // network error, is logged and gives a null stream.
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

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
