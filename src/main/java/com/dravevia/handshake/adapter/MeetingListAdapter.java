/*
 * Lists meeting contacts by name, one meeting_row per entry, and opens the contact's profile on
 * tap. Rows are recycled through a ViewHolder kept as the view's tag. setGridData swaps in a new
 * list, which getCount, getItem and getView then read by position.
 */
package com.dravevia.handshake.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevia.handshake.POJO.MeetingDetails;
import com.dravevia.handshake.R;
import com.dravevia.handshake.activities.ProfileDetailsActivity;

import java.util.ArrayList;

public class MeetingListAdapter extends ArrayAdapter<MeetingDetails> {

    private Context mContext;
    private ArrayList<MeetingDetails> profileList = new ArrayList<MeetingDetails>();

    /**
     * The same list goes to the base adapter and to profileList, which supplies the row count and
     * the row data.
     */
    public MeetingListAdapter(Context mContext, ArrayList<MeetingDetails> profileList) {
        super(mContext, R.layout.card_one, profileList);
        this.mContext = mContext;
        this.profileList = profileList;
    }

    @Override
    public int getCount() {
        // Counts the list that setGridData last set, not the one handed to the constructor.
        return profileList.size();
    }

    @Override
    public MeetingDetails getItem(int position) {
        return profileList.get(position);
    }
    @Override
    public int getItemViewType(int position) {
        // Position 1 gets view type 1, and every other position gets 0.
        int viewType=0;
        switch (position)
        {
            case 1: viewType= 1;
                break;

        }

        return viewType;
    }

    /**
     * Keeps the given list by reference and redraws. The base adapter still holds the list given
     * to the constructor.
     */
    public void setGridData(ArrayList<MeetingDetails> profileList) {
        this.profileList = profileList;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // A null convertView is inflated and its holder stored as the tag. A recycled row reuses
        // that tag, so every recycled row must come from this same layout.
        if (row == null) {
            holder = new ViewHolder();
            row = ((Activity) mContext).getLayoutInflater().inflate(R.layout.meeting_row, parent, false);
            holder.nameStr = (TextView) row.findViewById(R.id.meeting_contact_name);
            holder.layoutCardList= (LinearLayout) row.findViewById(R.id.layoutCardList);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Two leading spaces pad the name. A null from getMemberX prints as "null" through string
        // concatenation.
        holder.nameStr.setText("  " + profileList.get(position).getMemberX());
        // A new listener is set on every bind, so a recycled row opens the entry at its current
        // position.
        holder.layoutCardList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(mContext, ProfileDetailsActivity.class);
                i.putExtra("from", "GetMeetingCard");
                // The profile screen gets "GetMeetingCard" as its source and the member id as
                // userId.
                i.putExtra("userId", profileList.get(position).getMemberID());
                mContext.startActivity(i);

            }

        });

        return row;
    }

    public class ViewHolder {
        LinearLayout layout;
        LinearLayout layoutCardList;
        TextView nameStr;
        TextView professionStr;
        TextView emailStr;
        TextView addressStr;
        TextView landLineStr;
        TextView phoneStr;
        TextView websiteStr;
        TextView Name;
        TextView Address1;
        TextView Address2;
        TextView State;
        TextView Country;
        TextView Postal;
        TextView MobileNo;
        TextView Email;
        TextView Gender;
        TextView City;
        TextView LandlineNo;
        TextView UserID;
        TextView ProfileImage;
        TextView Language;
        TextView Password;
        TextView CardID;
        TextView CorporateID;
    }
}
