/*
 * Fills the template list with seven entries that have template IDs 0 through 6 and nothing else
 * set. It binds them through CardListAdapter together with the "from" extra of the hosting
 * activity's intent.
 */
package com.dravevia.handshake.CreateCard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dravevia.handshake.POJO.CardListResponse;
import com.dravevia.handshake.R;
import com.dravevia.handshake.adapter.CardListAdapter;

import java.util.ArrayList;

public class CasualCardFragment extends Fragment {
@Override
public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
}

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.create_card_quick, container, false);

        ListView card = (ListView) rootView.findViewById(R.id.cardlist);


        ArrayList<CardListResponse> list = new ArrayList<CardListResponse>();
        // Each entry is a bare CardListResponse carrying only its position as the template ID, so
        // row order equals ID order.
        for (int i = 0; i < 7; i++) {
            CardListResponse listitem = new CardListResponse();
            listitem.setCardTemplateID(i);
            list.add(listitem);
        }


        Intent intent = getActivity().getIntent();
        // This is null when the activity was started without this extra; it is passed on
        // unchanged.
        String from = intent.getStringExtra("from");

        CardListAdapter adapter = new CardListAdapter(getContext(),list,from);
        card.setAdapter(adapter);
        return rootView;
    }
}
