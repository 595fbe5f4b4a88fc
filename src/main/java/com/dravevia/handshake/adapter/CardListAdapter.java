/*
 * Builds a fixed grid of seven card-template previews with placeholder captions, each of which
 * opens the profile editor for the template it shows. getView picks a layout from the template id
 * that cardListResponse holds at the same position and fills it with sample text. Two of its
 * branches also show the company name from profileList, which only setGridData fills. A tap picks
 * the target activity and its "from" extra from the constructor's from string, and sends a
 * template id worked out from the position rather than from cardListResponse. The professional
 * path also writes Constants.from, a static field shared beyond this adapter.
 */
package com.dravevia.handshake.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevia.handshake.Constants;
import com.dravevia.handshake.POJO.CardListResponse;
import com.dravevia.handshake.POJO.ProfileDetails;
import com.dravevia.handshake.R;
import com.dravevia.handshake.activities.ProfileDetailsActivity;
import com.dravevia.handshake.activities.ProfileDetailsActivityProfessional;

import java.util.ArrayList;

public class CardListAdapter extends ArrayAdapter<ProfileDetails> {

    private Context mContext;
    /**
     * Picks the tap target: "skip", "professional", or any other value for the default card-create
     * path. onClick calls equals on it, so it must not be null.
     */
    private String from;
    /**
     * Starts empty and is filled only by setGridData. getItem and the two company-name branches
     * read it by position, so it must reach every position that those paths use.
     */
    private ArrayList<ProfileDetails> profileList = new ArrayList<ProfileDetails>();
    /**
     * Supplies each position's template id in getView. Seven rows are always shown, so it needs at
     * least seven entries or get throws IndexOutOfBoundsException.
     */
    private ArrayList<CardListResponse> cardListResponse = new ArrayList<CardListResponse>();

    /**
     * The base ArrayAdapter gets no list, so getCount and getItem are overridden to work without it.
     */
    public CardListAdapter(Context mContext, ArrayList<CardListResponse> cardListResponse, String from) {
        super(mContext, R.layout.card_one);
        this.mContext = mContext;
        this.cardListResponse = cardListResponse;
        this.from = from;
    }

    @Override
    public int getCount() {
        // The grid always shows seven cells, whatever the sizes of the two lists.
        return 7;
    }

    @Override
    public ProfileDetails getItem(int position) {
        return profileList.get(position);
    }

    @Override
    public int getItemViewType(int position) {

        // Positions 0 to 6 each get their own view type, and any other position falls back to 0;
        // for example, position 4 gives type 4.
        return position == 0 ? 0 :
                position == 1 ? 1 : position == 2 ? 2 :
                        position == 3 ? 3 : position == 4 ? 4 :
                                position == 5 ? 5 : position == 6 ? 6 : 0;
    }

    /**
     * Keeps the given list by reference and asks the attached view to redraw.
     */
    public void setGridData(ArrayList<ProfileDetails> profileList) {
        this.profileList = profileList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;

        // A fresh row and holder are made on every call, so convertView is never reused and the
        // holder is never stored as a tag.
        ViewHolder holder = new ViewHolder();
        int templateId =0;
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        // The layout comes from this template id, while the id sent on tap comes from the
        // position, so the two can differ. Ids 0 to 6 and 14 have their own layouts, and every
        // other id uses templeate_three.
        templateId=cardListResponse.get(position).getCardTemplateID();
        if (templateId == 0) {
            row = inflater.inflate(R.layout.templeate_one, parent, false);
        } else if (templateId == 1) {
            row = inflater.inflate(R.layout.templeate_two, parent, false);
        } else if (templateId == 2) {
            row = inflater.inflate(R.layout.templeate_casual_five, parent, false);
        } else if (templateId == 3) {
            row = inflater.inflate(R.layout.templeate_casual_six, parent, false);
        } else if (templateId == 4) {
            row = inflater.inflate(R.layout.aakahhospital, parent, false);
        } else if (templateId == 5) {
            row = inflater.inflate(R.layout.flag_template, parent, false);
        } else if (templateId == 6) {
            row = inflater.inflate(R.layout.train_template, parent, false);
        } else if(templateId==14){
            row = inflater.inflate(R.layout.snap_kiran_template, parent, false);
            // Only this branch and the fallback fill the company name, read from profileList at
            // the same position.
            holder.CompanyName= (TextView) row.findViewById(R.id.companyName);
            holder.CompanyName.setText(profileList.get(position).getCompanyName());
        } else {
            row = inflater.inflate(R.layout.templeate_three, parent, false);
            holder.CompanyName= (TextView) row.findViewById(R.id.companyName);
            holder.CompanyLogo = (ImageView) row.findViewById(R.id.logo);
            holder.CompanyName.setText(profileList.get(position).getCompanyName());
        }

        // Every layout chosen above must contain these eight text views and Cardlayout, because
        // they are written without null checks.
        holder.nameStr = (TextView) row.findViewById(R.id.NameStr);
        holder.professionStr = (TextView) row.findViewById(R.id.ProfessionStr);
        holder.address1 = (TextView) row.findViewById(R.id.address1);
        holder.address2 = (TextView) row.findViewById(R.id.address2);
        holder.phoneStr = (TextView) row.findViewById(R.id.PhoneStr);
        holder.landLineStr = (TextView) row.findViewById(R.id.LandLineStr);
        holder.emailStr = (TextView) row.findViewById(R.id.EmailStr);
        holder.websiteStr = (TextView) row.findViewById(R.id.WebSiteStr);
        holder.layout = (LinearLayout) row.findViewById(R.id.Cardlayout);

        // The captions are fixed placeholder text, not profile data, so every preview reads the
        // same.
        holder.nameStr.setText("Name");
        holder.professionStr.setText("Designation");
        holder.address1.setText("Address");
        holder.address2.setText("Address");
        holder.phoneStr.setText("Mobile Number");
        holder.landLineStr.setText("Landline");
        holder.emailStr.setText("Email Address");
        holder.websiteStr.setText("Website");

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i;

                // Only "professional" opens ProfileDetailsActivityProfessional. The other two
                // paths open the same activity and differ only in the "from" extra they send.
                if (from.equals("skip")) {
                    i = new Intent(mContext, ProfileDetailsActivity.class);
                    i.putExtra("from", "cardCreateskip");
                } else if (from.equals("professional")) {
                    i = new Intent(mContext, ProfileDetailsActivityProfessional.class);
                    i.putExtra("from", "professionaledit");
                    Constants.from = "professionaledit";
                } else {
                    i = new Intent(mContext, ProfileDetailsActivity.class);
                    i.putExtra("from", "cardCreate");
                }
                // Positions 0 and 1 send ids 1 and 2; for example, position 0 gives 0 + 1 = 1, and
                // position 3 is overridden below to 3 + 6 = 9.
                int selectedTemplateId = position + 1;

                // positions 2 to 6 map to template ids 8 to 12
                if (position == 2) {
                    selectedTemplateId = position + 6;
                } else if (position == 3) {
                    selectedTemplateId = position + 6;
                } else if (position == 4) {
                    selectedTemplateId = position + 6;
                } else if (position == 5) {
                    selectedTemplateId = position + 6;
                } else if (position == 6) {
                    selectedTemplateId = position + 6;
                }


                // The id is sent as a String extra, made by appending an empty string.
                i.putExtra("templeateId", selectedTemplateId + "");
                mContext.startActivity(i);

            }

        });


        return row;
    }

    /**
     * getView assigns only CompanyName, CompanyLogo, layout and the eight caption fields, on a new
     * holder each call.
     */
    public class ViewHolder {
        TextView CompanyName;
        ImageView CompanyLogo;
        LinearLayout layout;
        TextView nameStr;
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
        TextView address1;
        TextView address2;
    }
}
