package com.dravevia.handshake.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevia.handshake.POJO.ContactRequestResponce;
import com.dravevia.handshake.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * List adapter of the card requests (Inbox, InboxFragment): each row, inflated from the given
 * layout, shows the requester's name and photo.
 */
public class GridViewAdapter extends ArrayAdapter<ContactRequestResponce> {

    private Context context;
    private int layoutResourceId;

    public GridViewAdapter(Context context, int layoutResourceId, ArrayList<ContactRequestResponce> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        }
        TextView name = (TextView) row.findViewById(R.id.requesterName);
        ImageView picture = (ImageView) row.findViewById(R.id.req_profilepic);

        ContactRequestResponce item = getItem(position);
        name.setText(item.getName());
        Picasso.with(context).cancelRequest(picture);
        String url = item.getProfileImage();
        if (url != null && !url.equals("")) {
            Picasso.with(context).load(url).placeholder(R.drawable.dp_avtar).error(R.drawable.dp_avtar).into(picture);
        } else {
            picture.setImageResource(R.drawable.dp_avtar);
        }
        return row;
    }
}
