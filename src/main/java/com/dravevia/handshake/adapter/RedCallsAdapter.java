/*
 * Binds a RecyclerView of profile viewers, where each grid_item cell shows a viewer's name and
 * photo. onCreateViewHolder inflates a cell and looks up its views once. onBindViewHolder fills
 * those views from persons at the bound position. Tapping the photo opens ProfileDetailsActivity
 * with the viewer's card and user ids and "views" as the source.
 */
package com.dravevia.handshake.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevia.handshake.POJO.CardViewer;
import com.dravevia.handshake.R;
import com.dravevia.handshake.activities.ProfileDetailsActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RedCallsAdapter extends RecyclerView.Adapter<RedCallsAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount and every bind read it directly.
     */
    List< CardViewer > persons;
    /**
     * The context this adapter was built with.
     */
    private Context m_context;
    public static String jobCardNo = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView viewerName;
        LinearLayout lnrLayout;
        ImageView profilePic;

        public ViewHolder(View itemView) {
            super(itemView);
            viewerName = (TextView) itemView.findViewById(R.id.requesterName);
            profilePic = (ImageView) itemView.findViewById(R.id.req_profilepic);
            // A tap on the whole cell is caught and does nothing; only the photo opens a profile.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

        }
    }
    private String[] mDataset;
    public RedCallsAdapter(List< CardViewer > persons, Context context) {
        this.persons = persons;
        m_context = context;
    }

    @Override
    public RedCallsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(RedCallsAdapter.ViewHolder holder,
                                 final int position) {

        // Each bind reads the entry at the given position, so persons must stay in step with what
        // the view was told.
        holder.viewerName.setText(persons.get(position).getName());

        // An empty URL makes no request and shows the avatar, not a recycled holder's earlier
        // photo. Otherwise, both the placeholder and a failed load show the avatar.
        if(!persons.get(position).getProfileImage().equals("")) {
            Picasso.with(m_context.getApplicationContext()).load(persons.get(position).getProfileImage()).placeholder(R.drawable.dp_avtar).error(R.drawable.dp_avtar).into(holder.profilePic);
        } else {
            Picasso.with(m_context.getApplicationContext()).cancelRequest(holder.profilePic);
            holder.profilePic.setImageResource(R.drawable.dp_avtar);
        }
        // The listener captures this bind's position, and each rebind replaces it.
        holder.profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(m_context, ProfileDetailsActivity.class);
                i.putExtra("from", "views");

                i.putExtra("cardId", persons.get(position).getUserCardID());
                i.putExtra("userId", persons.get(position).getUserID());

                m_context.startActivity(i);

            }
        });

    }
    @Override
    public int getItemCount() {
        // The count follows the list's current size, so changes to persons only appear after a
        // notify call on this adapter.
        return persons.size();
    }
}
