/*
 * Hosts the two template tabs. Both the launch and every tab tap go through showTab, which swaps a
 * new fragment into one container and moves the selection marker, so the marker and the content
 * stay in step.
 */
package com.dravevia.handshake.CreateCard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dravevia.handshake.R;

/**
 * Create Card screen: two tabs, Casual (CasualCardFragment) and Professional
 * (ProfessionalFragment), the template lists. The "from" extra "professionalcard" opens on the
 * Professional tab; anything else on Casual.
 */
public class CreateCardTab extends AppCompatActivity {

    private Toolbar mToolbar;
    /**
     * The two Selector views are markers whose visibility shows the active tab; showTab keeps
     * exactly one of them visible.
     */
    private TextView casualTab, professionalTab, SelectorcasualTab, SelectorprofessionalTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_card_tab);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow acts like the back key rather than opening a parent screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#ffffff\"> Create Card</font>"));

        casualTab = (TextView) findViewById(R.id.casualTab);
        professionalTab = (TextView) findViewById(R.id.professionalTab);
        SelectorcasualTab = (TextView) findViewById(R.id.SelectorcasualTab);
        SelectorprofessionalTab = (TextView) findViewById(R.id.SelectorprofessionalTab);

        casualTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        professionalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });

        // A missing extra is null, which fails the equals check, so the screen opens on Casual.
        showTab("professionalcard".equals(getIntent().getStringExtra("from")));
    }

    /**
     * Each call builds a new fragment, even for the tab already shown, so tapping the current tab
     * again rebuilds it. INVISIBLE rather than GONE keeps the tab row's layout fixed.
     */
    private void showTab(boolean professional) {
        Fragment fragment = professional ? new ProfessionalFragment() : new CasualCardFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_create, fragment);
        transaction.commit();
        SelectorcasualTab.setVisibility(professional ? View.INVISIBLE : View.VISIBLE);
        SelectorprofessionalTab.setVisibility(professional ? View.VISIBLE : View.INVISIBLE);
    }
}
