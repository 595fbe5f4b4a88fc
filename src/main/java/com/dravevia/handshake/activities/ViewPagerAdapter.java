/*
 * A swipeable pager of contact cards with one page per ProfileDetails entry, all drawn with a
 * business or casual layout picked once by templateId. The ViewPager calls instantiateItem to
 * inflate a page, fill its text from the list entry and add it to the container, and destroyItem
 * to drop it. Tapping a card opens SendCard with that profile's values as Intent extras. The view
 * fields are shared by all pages and hold only the page inflated last.
 */
package com.dravevia.handshake.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravevia.handshake.CardShare.SendCard;
import com.dravevia.handshake.POJO.ProfileDetails;
import com.dravevia.handshake.R;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    //variable declaration
    Context context;
    LayoutInflater inflater;
    LinearLayout cardLayout;
    ImageView image;
    TextView nameStr, professionStr, addressStr, phoneStr, emailStr, websiteStr, landLineStr;
    String nameValueStr, addressValueStr;
    /**
     * The backing list; its size sets the page count and its index is the page position.
     */
    List<ProfileDetails> cardArray;
    /**
     * Must be non-null, since instantiateItem calls equals on it.
     */
    String templateId;

    public ViewPagerAdapter(Context context, List<ProfileDetails> cardArray, String templateId) {
        this.context = context;
        this.cardArray = cardArray;
        this.templateId = templateId;
    }

    @Override
    public int getCount() {
        // An empty list gives a pager with no pages.
        return cardArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page View itself as the key, so identity comparison matches
        // a page to its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView;
        // Templates "0" and "1" use the business layout; any other value, such as "2", falls to
        // the casual layout.
        if(templateId.equals("0") ||templateId.equals("1")) {
            itemView = inflater.inflate(R.layout.business, container, false);
        } else {
            itemView = inflater.inflate(R.layout.casual_card, container, false);
        }
        // These fields are overwritten on every call, so after the pager builds neighbouring pages
        // they point at the last one, not the visible one.
        cardLayout = (LinearLayout) itemView.findViewById(R.id.Cardlayout);
        nameStr = (TextView) itemView.findViewById(R.id.NameStr);
        professionStr = (TextView) itemView.findViewById(R.id.ProfessionStr);
        addressStr = (TextView) itemView.findViewById(R.id.AddressStr);
        phoneStr = (TextView) itemView.findViewById(R.id.PhoneStr);
        landLineStr = (TextView) itemView.findViewById(R.id.LandLineStr);
        emailStr = (TextView) itemView.findViewById(R.id.EmailStr);
        websiteStr = (TextView) itemView.findViewById(R.id.WebSiteStr);
        // adding the view to viewpager
        ((ViewPager) container).addView(itemView);
        nameStr.setText(cardArray.get(position).getName());
        professionStr.setText("");
        // Concatenating with an empty string makes the address text; a null address would show as
        // the word null.
        addressStr.setText("" + cardArray.get(position).getAddress1());
        phoneStr.setText(cardArray.get(position).getMobileNo());
        emailStr.setText(cardArray.get(position).getEmail());
        websiteStr.setText("");
        // The listener reads the list through the captured position, so it sends whatever entry
        // sits at that index when tapped.
        cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SendCard.class);
                // Starting an activity from a non-Activity Context requires this flag.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("templateId", templateId);
                i.putExtra("professionStr", "");
                i.putExtra("nameValue", cardArray.get(position).getName());
                i.putExtra("addressValue", "" + cardArray.get(position).getAddress1());
                i.putExtra("phoneStr", cardArray.get(position).getMobileNo());
                i.putExtra("emailStr", cardArray.get(position).getEmail());
                i.putExtra("websiteStr", "");
                // Card id is always "0" here, while corporateId comes from the profile.
                i.putExtra("cardId", "0");
                i.putExtra("corporateId", cardArray.get(position).getCorporateID());
                context.startActivity(i);


            }
        });

        // Returning the View makes it the key later passed to isViewFromObject and destroyItem.
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

}
