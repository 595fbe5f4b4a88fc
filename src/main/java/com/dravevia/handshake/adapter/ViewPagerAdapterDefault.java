/*
 * Pages through at most two of the user's default cards in a ViewPager. When there are fewer than
 * two cards, an empty-card placeholder page is added. instantiateItem inflates a layout chosen by
 * the card's template ID, and for template 1 also by card type and a saved QR code. It then fills
 * shared view fields and wires a tap that opens SendCard with the card's data. isViewFromObject
 * and destroyItem treat each page root as a CardView, so every inflated layout needs one at its
 * root.
 */
package com.dravevia.handshake.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevia.handshake.CardShare.SendCard;
import com.dravevia.handshake.POJO.DefaultCardSetGet;
import com.dravevia.handshake.R;

import java.util.List;

public class ViewPagerAdapterDefault extends PagerAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Kept by reference, so getCount sees later changes to the caller's list when the pager asks
     * again.
     */
    List<DefaultCardSetGet> cardArray;
    /**
     * These fields hold only the views of the most recently created page, because each
     * instantiateItem call overwrites them. The tap handler therefore reads cardArray by position
     * rather than these fields.
     */
    TextView nameStr, professionStr, addressStr1, addressStr2, phoneStr, landLineStr, emailStr, websiteStr, cardType;
    ImageView image, Companylogo;
    LinearLayout cardLayout;
    String nameValueStr, addressValueStr,templateId;
    TextView CompanyName;
    public ViewPagerAdapterDefault(Context context, List<DefaultCardSetGet> cardArray, String templateId) {
        this.context = context;
        this.cardArray = cardArray;
        this.templateId = templateId;


    }
    @Override
    public int getCount() {
        // At most two pages: with no card only the placeholder, with one card page 1 is the
        // placeholder, and with three or more cards only the first two appear.
        return Math.min(cardArray.size() + 1, 2);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches a page by identity with the object instantiateItem returned. The cast requires
        // the placeholder root and every card root to be a CardView.
        return view == ((CardView) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = null;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page right after the last card shows the empty placeholder
        if (cardArray.size() == position) {
            // Reached only when there are fewer than two cards: position 0 with no cards, or
            // position 1 with one card.
            itemView = inflater.inflate(R.layout.no_business_card, container, false);
            ((ViewPager) container).addView(itemView);

        } else {
            // The QR code saved under profileData affects only template 1 cards of type 3. With no
            // stored value, the default empty string is read.
            SharedPreferences sharedpreferences = context.getSharedPreferences("profileData", Context.MODE_PRIVATE);
            String QRCode = sharedpreferences.getString("QRCode", "");

            // The template ID must be non-null, since equals is called on it in each test. An
            // unmatched ID, for example "7", uses the final else layout.
            if(cardArray.get(position).getCardTemplateID().equals("1")){
                // A type 3 card gets the inactive layout when no QR code is saved. With a code, or
                // for any other card type, template 1 uses its normal layout.
                if (cardArray.get(position).getCardTypeID().equals("3")) {
                    if (QRCode.equals("")) {

                        itemView = inflater.inflate(R.layout.templeate_one_inactive, container, false);
                    }else{
                        itemView = inflater.inflate(R.layout.templeate_one, container, false);
                    }
                } else {
                    itemView = inflater.inflate(R.layout.templeate_one, container, false);
                }
            }else if(cardArray.get(position).getCardTemplateID().equals("2")) {
                itemView = inflater.inflate(R.layout.templeate_two, container, false);
            }
            else if(cardArray.get(position).getCardTemplateID().equals("8")) {
                itemView = inflater.inflate(R.layout.templeate_casual_five, container, false);
            }else if(cardArray.get(position).getCardTemplateID().equals("9")) {
                itemView = inflater.inflate(R.layout.templeate_casual_six, container, false);

            }else if(cardArray.get(position).getCardTemplateID().equals("11")) {
                itemView = inflater.inflate(R.layout.flag_template, container, false);
            }
            else if(cardArray.get(position).getCardTemplateID().equals("13")) {
                itemView = inflater.inflate(R.layout.templeate_sports, container, false);
            }else if(cardArray.get(position).getCardTemplateID().equals("12")) {
                itemView = inflater.inflate(R.layout.train_template, container, false);
            }else if(cardArray.get(position).getCardTemplateID().equals("10")) {
                itemView = inflater.inflate(R.layout.aakahhospital, container, false);
            }
            else if (cardArray.get(position).getCardTemplateID().equals("3")) {
                // Templates 3 and 4 share this layout here, while the list adapter inflates a
                // separate layout for template 3.
                itemView = inflater.inflate(R.layout.templeate_four, container, false);
                CompanyName = (TextView)itemView.findViewById(R.id.companyName);
                CompanyName.setText(cardArray.get(position).getCompanyName());

            }
            else if(cardArray.get(position).getCardTemplateID().equals("4")) {
                itemView = inflater.inflate(R.layout.templeate_four, container, false);
                CompanyName = (TextView)itemView.findViewById(R.id.companyName);
                CompanyName.setText(cardArray.get(position).getCompanyName());
            } else if(cardArray.get(position).getCardTemplateID().equals("5")) {
                itemView = inflater.inflate(R.layout.templeate_handshake, container, false);
                CompanyName = (TextView)itemView.findViewById(R.id.companyName);
                CompanyName.setText(cardArray.get(position).getCompanyName());

            } else if(cardArray.get(position).getCardTemplateID().equals("6")) {
                itemView = inflater.inflate(R.layout.royalchef_template, container, false);

            }else if(cardArray.get(position).getCardTemplateID().equals("14")) {
                itemView = inflater.inflate(R.layout.snap_kiran_template, container, false);
                CompanyName = (TextView)itemView.findViewById(R.id.companyName);
                CompanyName.setText(cardArray.get(position).getCompanyName());
            }
            else {
                itemView = inflater.inflate(R.layout.news_of_street_template, container, false);
                CompanyName = (TextView)itemView.findViewById(R.id.companyName);
                CompanyName.setText(cardArray.get(position).getCompanyName());
            }

            // Every card layout must contain these ids. A missing one leaves its field null, and
            // the setText calls below throw NullPointerException.
            cardLayout = (LinearLayout) itemView.findViewById(R.id.Cardlayout);
            nameStr = (TextView) itemView.findViewById(R.id.NameStr);
            cardType = (TextView) itemView.findViewById(R.id.cardType);
            professionStr = (TextView) itemView.findViewById(R.id.ProfessionStr);
            addressStr1 = (TextView) itemView.findViewById(R.id.address1);
            addressStr2 = (TextView) itemView.findViewById(R.id.address2);
            phoneStr = (TextView) itemView.findViewById(R.id.PhoneStr);
            landLineStr = (TextView) itemView.findViewById(R.id.LandLineStr);
            emailStr = (TextView) itemView.findViewById(R.id.EmailStr);
            websiteStr = (TextView) itemView.findViewById(R.id.WebSiteStr);
            ((ViewPager) container).addView(itemView);


            // Concatenating with "" turns a null field into the word null. For example, a card
            // with no landline shows "null" instead of an empty line.
            nameStr.setText("" + cardArray.get(position).getName());
            professionStr.setText("" + cardArray.get(position).getDesignation());
            addressStr1.setText("" + cardArray.get(position).getAddress1());
            addressStr2.setText("" + cardArray.get(position).getAddress2());
            phoneStr.setText("" + cardArray.get(position).getMobileNo());
            landLineStr.setText("" + cardArray.get(position).getLandline());
            emailStr.setText("" + cardArray.get(position).getEmail());
            websiteStr.setText("" + cardArray.get(position).getWebsite());
            // Throws NumberFormatException unless the corporate ID is a decimal int such as "12";
            // null or "" also throw. The throw stops instantiateItem after the page has already
            // been added to the container.
            Integer.parseInt(cardArray.get(position).getCorporateID());
            // Same rule as the list adapter: only a case-insensitive "true" labels the page
            // Casual, and a null flag throws.
            if(cardArray.get(position).getIsCasual().equalsIgnoreCase("true")){
                cardType.setText("Casual");
            }else{
                cardType.setText("Business");
            }
            // The final position is captured, so a tap sends whatever card sits at that index of
            // cardArray at tap time.
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(context, SendCard.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("templateId", cardArray.get(position).getCardTemplateID());
                    i.putExtra("professionStr", cardArray.get(position).getDesignation());
                    i.putExtra("nameValue", cardArray.get(position).getName());
                    i.putExtra("phoneStr", cardArray.get(position).getMobileNo());
                    i.putExtra("address1", cardArray.get(position).getAddress1());
                    i.putExtra("address2", cardArray.get(position).getAddress2());
                    i.putExtra("landLineStr", cardArray.get(position).getLandline());
                    i.putExtra("emailStr", cardArray.get(position).getEmail());
                    i.putExtra("websiteStr", cardArray.get(position).getWebsite());
                    i.putExtra("corporateId", cardArray.get(position).getCorporateID());
                    i.putExtra("IsCasual", cardArray.get(position).getIsCasual());
                    i.putExtra("IsProfessional", cardArray.get(position).getIsProfessional());
                    i.putExtra("facebook", cardArray.get(position).getFacebook());
                    i.putExtra("twitter", cardArray.get(position).getTwitter());
                    i.putExtra("linkedIn", cardArray.get(position).getLinkedIn());
                    i.putExtra("userCardId", cardArray.get(position).getUserCardID());
                    i.putExtra("Longitude", cardArray.get(position).getLongitude());
                    i.putExtra("Latitude", cardArray.get(position).getLatitude());
                    // Unlike the list adapter's intent, this one also carries the company name.
                    i.putExtra("company", cardArray.get(position).getCompanyName());
                    i.putExtra("cardtype", cardArray.get(position).getCardType());
                    i.putExtra("from", "Dashboard");
                    context.startActivity(i);

                }
            });

        }

        // Returned as the page's key object, which isViewFromObject and destroyItem later cast
        // back to CardView.
        return itemView;
    }
    /**
     * Removes the page by casting the key to CardView. This matches the root view that
     * instantiateItem added and returned.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((CardView) object);
    }
}
