/*
 * Shows the user's saved cards, each filled from the CardListResponse at its position. A card with
 * template id 0 uses the business layout, and any other id uses casual_card. setGridData replaces
 * the list that getCount and getView read. A tap opens ProfileDetailsActivity with the card's user
 * id and the row position as its template extra.
 */
package com.dravevia.handshake.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevia.handshake.POJO.CardListResponse;
import com.dravevia.handshake.R;
import com.dravevia.handshake.activities.ProfileDetailsActivity;

import java.util.ArrayList;

public class MyCardListAdapter extends ArrayAdapter<CardListResponse> {

    /**
     * Shared by reference with the caller; setGridData swaps it for another list.
     */
    private ArrayList<CardListResponse> profileList = new ArrayList<CardListResponse>();
    private Context mContext;

    public MyCardListAdapter(Context mContext, ArrayList<CardListResponse> profileList) {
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
    public int getItemViewType(int position) {
        // Positions 1 to 5 map to view types 1 to 5. Position 0 and any position past 5 give 0, so
        // position 7 gets type 0.
        int viewType=0;
        switch (position)
        {
            case 1: viewType= 1;
                break;
            case 2: viewType= 2;
                break;
            case 3: viewType= 3;
                break;
            case 4: viewType= 4;
                break;
            case 5: viewType= 5;
                break;

        }

        return viewType;
    }

    /**
     * Keeps the new list by reference and asks the view to redraw. The base adapter keeps the
     * constructor's list.
     */
    public void setGridData(ArrayList<CardListResponse> profileList) {
        this.profileList = profileList;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused: it may have another template's layout, so every row is
        // inflated for its own card: template id 0 uses business, any other id casual_card.
        View row = null;
        ViewHolder holder;

        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            int templeateId = profileList.get(position).getCardTemplateID();
            if (templeateId == 0)
                row = inflater.inflate(R.layout.business, parent, false);
            else
                row = inflater.inflate(R.layout.casual_card, parent, false);

            // Both layouts must contain these seven text views and Cardlayout, since all of them
            // are written without null checks.
            holder = new ViewHolder();
            holder.nameStr = (TextView) row.findViewById(R.id.NameStr);
            holder.professionStr = (TextView) row.findViewById(R.id.ProfessionStr);
            holder.addressStr = (TextView) row.findViewById(R.id.AddressStr);
            holder.phoneStr = (TextView) row.findViewById(R.id.PhoneStr);
            holder.landLineStr = (TextView) row.findViewById(R.id.LandLineStr);
            holder.emailStr = (TextView) row.findViewById(R.id.EmailStr);
            holder.websiteStr = (TextView) row.findViewById(R.id.WebSiteStr);
            holder.layout = (LinearLayout) row.findViewById(R.id.Cardlayout);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.nameStr.setText(profileList.get(position).getName());
        // The designation is cleared, not filled from the card.
        holder.professionStr.setText("");

        // The address is address1, a comma, address2, then the city on a new line; for example "A
        // , B \nC". Any null part shows as "null" through concatenation.
        holder.addressStr.setText(profileList.get(position).getAddress1() + " , " + profileList.get(position).getAddress2() + " \n" + profileList.get(position).getCity());
        holder.phoneStr.setText(profileList.get(position).getMobileNo());
        holder.landLineStr.setText(profileList.get(position).getLandlineNo());
        holder.emailStr.setText(profileList.get(position).getEmail());
        // Every card shows the same fixed website text, whatever the card data.
        holder.websiteStr.setText("www.businesscard.example");

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(mContext, ProfileDetailsActivity.class);
                i.putExtra("from", "cardList");
                i.putExtra("userId", profileList.get(position).getUserID());
                // templeateId carries the row position as a String, not the card's own template
                // id; position 3 sends "3".
                i.putExtra("templeateId", ""+position);
                mContext.startActivity(i);


            }

        });

        return row;
    }

    static class ViewHolder {
        LinearLayout layout;
        TextView nameStr;
        TextView addressStr;
        TextView professionStr;
        TextView emailStr;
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
