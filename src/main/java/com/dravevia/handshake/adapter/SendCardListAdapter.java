/*
 * Shows the user's cards as list rows, one DefaultCardSetGet per row. Each row's layout is chosen
 * by the card's template ID. The adapter keeps its own list in profileList and serves count and
 * items from it, while setGridData swaps that list and triggers a redraw. getView builds a new row
 * on every call and binds the text fields shared by all layouts. It also sets a tap handler that
 * copies the card's fields into an Intent and opens SendCard.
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

import com.dravevia.handshake.CardShare.SendCard;
import com.dravevia.handshake.POJO.DefaultCardSetGet;
import com.dravevia.handshake.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SendCardListAdapter extends ArrayAdapter<DefaultCardSetGet> {
    /**
     * Holds the caller's list by reference, since the constructor and setGridData only assign it.
     * Edits the caller makes to that list appear once the adapter is notified.
     */
    private ArrayList<DefaultCardSetGet> profileList = new ArrayList<>();
    /**
     * Must be an Activity, because getView casts it to obtain a layout inflater. It is also used
     * to start SendCard when a row is tapped.
     */
    private Context mContext;

    public SendCardListAdapter(Context mContext, ArrayList<DefaultCardSetGet> profileList) {
        // Only the context and a layout id reach the superclass, so ArrayAdapter's own item store
        // stays empty. That is why getCount and getItem below are overridden to read profileList.
        super(mContext, R.layout.card_one);
        this.mContext = mContext;
        this.profileList = profileList;
    }
    public int getCount() {
        // A null list given to the constructor or setGridData would make this throw
        // NullPointerException.
        return profileList.size();
    }
    public DefaultCardSetGet getItem(int position) {
        return profileList.get(position);
    }
    @Override
    public int getItemViewType(int position) {
        // Position 1 gets type 1 and every other position gets type 0, whatever the card's
        // template. getView never reads this value and picks the layout from the template ID
        // instead.
        switch (position) {
            case 1:
                return 1;
            default:
                return 0;
        }
    }
    public void setGridData(ArrayList<DefaultCardSetGet> profileList) {
        // Replaces the reference rather than copying items. The notify that follows makes the list
        // view call getCount and getView again against the new list.
        this.profileList = profileList;
        notifyDataSetChanged();
    }
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused: it holds another card's data and maybe another template's
        // layout, so every row is inflated and filled for its own card.
        View row = null;
        // A new holder on each call keeps view references only while this row is bound. It is not
        // attached to the row as a tag, so it is dropped when getView returns.
        SendCardListAdapter.ViewHolder holder = new SendCardListAdapter.ViewHolder();
        // The template ID must be non-null, since equals is called on it in each test. Any ID not
        // matched below, for example "7" or "13", falls through to the final else layout.
        String templeateId = profileList.get(position).getCardTemplateID();
        // Always true because row starts as null, so every call inflates and binds a new row.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            if (templeateId.equals("1")) {
                row = inflater.inflate(R.layout.templeate_one_send, parent, false);
            } else if (templeateId.equals("2")) {
                row = inflater.inflate(R.layout.templeate_two_send, parent, false);
            }  else if (templeateId.equals("8")) {
                row = inflater.inflate(R.layout.templeate_casual_five_send, parent, false);
            }else if (templeateId.equals("9")) {
                row = inflater.inflate(R.layout.templeate_casual_six_send, parent, false);

            } else if (templeateId.equals("11")) {
                row = inflater.inflate(R.layout.flag_template_send, parent, false);
            } else if (templeateId.equals("12")) {
                row = inflater.inflate(R.layout.train_template_send, parent, false);
            } else if (templeateId.equals("10")) {
                row = inflater.inflate(R.layout.aakahhospital_send, parent, false);
            }  else if (templeateId.equals("3")) {
                row = inflater.inflate(R.layout.templeate_three_send, parent, false);
                // Only templates 3, 4, 5, 14 and the fallback layout have their companyName view
                // looked up and filled.
                holder.CompanyName = (TextView) row.findViewById(R.id.companyName);
                holder.CompanyName.setText(profileList.get(position).getCompanyName());



            } else if (templeateId.equals("4")) {

                row = inflater.inflate(R.layout.templeate_four_send, parent, false);
                holder.CompanyName = (TextView) row.findViewById(R.id.companyName);
                holder.CompanyName.setText(profileList.get(position).getCompanyName());
                holder.CompanyLogo = (ImageView) row.findViewById(R.id.logo);
                // Clears any Picasso request still targeting this ImageView before a new load is
                // started for it.
                Picasso.with(holder.CompanyLogo.getContext()).cancelRequest(holder.CompanyLogo);
                // The load is skipped when this card has no logo URL.
                if (!profileList.get(position).getLogourl().equals("")) {
                    Picasso.with(holder.CompanyLogo.getContext()).load(profileList.get(position).getLogourl()).into(holder.CompanyLogo);
                }
            } else if (templeateId.equals("5")) {
                row = inflater.inflate(R.layout.templeate_handshake_send, parent, false);
                holder.CompanyName = (TextView) row.findViewById(R.id.companyName);
                holder.CompanyName.setText(profileList.get(position).getCompanyName());

            } else if (templeateId.equals("6")) {
                row = inflater.inflate(R.layout.royalchef_template_send, parent, false);

            }
            else if (templeateId.equals("14")) {
                row = inflater.inflate(R.layout.snap_kiran_template_send, parent, false);
                holder.CompanyName = (TextView) row.findViewById(R.id.companyName);
                holder.CompanyName.setText(profileList.get(position).getCompanyName());
            }
            else {
                row = inflater.inflate(R.layout.news_of_street_template_send, parent, false);
                holder.CompanyName = (TextView) row.findViewById(R.id.companyName);
                holder.CompanyName.setText(profileList.get(position).getCompanyName());
            }
            // Every layout inflated above must contain these ids with matching view types. A
            // missing id leaves its field null, and the setText or setOnClickListener call on it
            // throws NullPointerException.
            holder.nameStr = (TextView) row.findViewById(R.id.NameStr);
            holder.professionStr = (TextView) row.findViewById(R.id.ProfessionStr);
            holder.address1 = (TextView) row.findViewById(R.id.address1);
            holder.address2 = (TextView) row.findViewById(R.id.address2);
            holder.phoneStr = (TextView) row.findViewById(R.id.PhoneStr);
            holder.landLineStr = (TextView) row.findViewById(R.id.LandLineStr);
            holder.emailStr = (TextView) row.findViewById(R.id.EmailStr);
            holder.websiteStr = (TextView) row.findViewById(R.id.WebSiteStr);
            holder.layout = (LinearLayout) row.findViewById(R.id.Cardlayout);
            holder.cardType = (TextView) row.findViewById(R.id.cardType);
            holder.nameStr.setText(profileList.get(position).getName());
            holder.professionStr.setText(profileList.get(position).getDesignation());
            holder.address1.setText(profileList.get(position).getAddress1());
            holder.address2.setText(profileList.get(position).getAddress2());
            holder.phoneStr.setText(profileList.get(position).getMobileNo());
            holder.landLineStr.setText(profileList.get(position).getLandline());
            holder.emailStr.setText(profileList.get(position).getEmail());
            holder.websiteStr.setText(profileList.get(position).getWebsite());
            // Only the text true in any letter case, for example "TRUE", labels the row Casual.
            // Anything else, such as "false" or "yes", gives Business, and a null flag throws.
            if(profileList.get(position).getIsCasual().equalsIgnoreCase("true")){
                holder.cardType.setText("Casual");
            }else{
                holder.cardType.setText("Business");
            }
            // The listener captures only the position and reads profileList when tapped. After
            // setGridData swaps lists, a tap on a row not yet redrawn sends whichever card is now
            // at that index.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, SendCard.class);
                    // The card's fields are copied one extra at a time under fixed keys, and
                    // "from" marks the launch as coming from Dashboard.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("templateId",profileList.get(position).getCardTemplateID());
                    i.putExtra("professionStr", profileList.get(position).getDesignation());
                    i.putExtra("nameValue", profileList.get(position).getName());
                    i.putExtra("phoneStr", profileList.get(position).getMobileNo());
                    i.putExtra("address1", profileList.get(position).getAddress1());
                    i.putExtra("address2", profileList.get(position).getAddress2());
                    i.putExtra("landLineStr", profileList.get(position).getLandline());
                    i.putExtra("emailStr", profileList.get(position).getEmail());
                    i.putExtra("websiteStr", profileList.get(position).getWebsite());
                    i.putExtra("corporateId", profileList.get(position).getCorporateID());
                    i.putExtra("IsCasual", profileList.get(position).getIsCasual());
                    i.putExtra("IsProfessional", profileList.get(position).getIsProfessional());
                    i.putExtra("facebook", profileList.get(position).getFacebook());
                    i.putExtra("twitter", profileList.get(position).getTwitter());
                    i.putExtra("linkedIn", profileList.get(position).getLinkedIn());
                    i.putExtra("userCardId", profileList.get(position).getUserCardID());
                    i.putExtra("Longitude", profileList.get(position).getLongitude());
                    i.putExtra("Latitude", profileList.get(position).getLatitude());
                    i.putExtra("cardtype", profileList.get(position).getCardType());
                    i.putExtra("from", "Dashboard");
                    mContext.startActivity(i);
                }
            });
        }
        return row;
    }
    public class ViewHolder {
        TextView UserID;
        TextView Name;
        TextView Email;
        TextView MobileNo;
        TextView LandlineNo;
        TextView ProfileImage;
        TextView Gender;
        TextView Password;
        TextView Country;
        TextView State;
        TextView City;
        TextView Postal;
        TextView Address1, Address2;
        TextView CorporateID;
        TextView CardID;
        TextView Language;
        TextView nameStr, professionStr, address1, address2, phoneStr, landLineStr, emailStr, websiteStr,cardType;

        LinearLayout layout;
        /**
         * Assigned only for template 4 rows, where the logo is loaded.
         */
        private ImageView CompanyLogo;
        TextView CompanyName;



    }
}
