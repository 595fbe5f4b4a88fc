/*
 * Binds a list of CardViewer records to rows: getView recycles or inflates a row, writes the
 * viewer's name and a relative view time from viewTime, loads the photo with Picasso, and sets a
 * click listener for that position.
 */
package com.dravevia.handshake.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevia.handshake.POJO.CardViewer;
import com.dravevia.handshake.R;
import com.dravevia.handshake.activities.ProfileDetailsActivity;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * List adapter of Views: who viewed the member's cards (name, photo, when). Tapping a row opens
 * that viewer's card, as RedCallsAdapter does.
 */
public class ViewedAdapter extends ArrayAdapter<CardViewer> {

    private Context context;
    private ArrayList<CardViewer> list;

    public ViewedAdapter(Context context, ArrayList<CardViewer> list) {
        super(context, R.layout.viewed_list_row, list);
        this.context = context;
        // The same list handed to ArrayAdapter is kept for getView, so both read one list and
        // changes to it show after notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous viewer's text, image and listener; each is
        // overwritten below.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.viewed_list_row, parent, false);
        }
        TextView name = (TextView) row.findViewById(R.id.viewerName);
        TextView time = (TextView) row.findViewById(R.id.viewTime);
        ImageView picture = (ImageView) row.findViewById(R.id.req_profilepic);

        final CardViewer viewer = list.get(position);
        name.setText(viewer.getName());
        time.setText(viewTime(viewer.getViewDate()));

        // Cancels a Picasso load still pending for this recycled ImageView, so an older viewer's
        // photo can't arrive after this one's and show in the wrong row.
        Picasso.with(context).cancelRequest(picture);
        String url = viewer.getProfileImage();
        // A null or empty URL skips Picasso and shows the default avatar directly; a failed load
        // falls back to the same avatar.
        if (url != null && !url.equals("")) {
            Picasso.with(context).load(url).placeholder(R.drawable.dp_avtar).error(R.drawable.dp_avtar).into(picture);
        } else {
            picture.setImageResource(R.drawable.dp_avtar);
        }

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProfileDetailsActivity.class);
                // The extras tell ProfileDetailsActivity it was opened from the views list and
                // which card and user to show.
                i.putExtra("from", "views");
                i.putExtra("cardId", viewer.getUserCardID());
                i.putExtra("userId", viewer.getUserID());
                context.startActivity(i);
            }
        });
        return row;
    }

    /** "3 minutes ago" for a date in the server's format (as NotificationAdapter reads it), else the text as given. */
    private static String viewTime(String viewDate) {
        if (viewDate == null) {
            return "";
        }
        try {
            // Parsed with an English locale so month abbreviations parse on any device language;
            // text not in this pattern is returned unchanged. A minResolution of 0 lets
            // differences under a minute show in seconds.
            long time = new SimpleDateFormat("dd-MMM-yyyy hh : mm a", Locale.ENGLISH).parse(viewDate).getTime();
            return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), 0).toString();
        } catch (ParseException e) {
            return viewDate;
        }
    }
}
