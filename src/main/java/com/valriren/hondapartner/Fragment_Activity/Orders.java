/*
 * Builds a two-page ViewPager whose FragmentPagerAdapter returns Active_orders for page 0 and
 * History_orders for page 1, then binds the TabLayout to it. The tab strip takes its count and
 * labels from the adapter's getCount and getPageTitle.
 */
package com.valriren.hondapartner.Fragment_Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valriren.hondapartner.Fragment.Active_orders;
import com.valriren.hondapartner.Fragment.History_orders;
import com.valriren.hondapartner.R;

/**
 * The partner's orders in two tabs: Active and History.
 */
public class Orders extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is moved to the resumed
        // state; the other page is held at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives History; because getCount is 2, only 0 and 1 are
                // ever asked for.
                return position == 0 ? new Active_orders() : new History_orders();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // These strings become the tab labels once setupWithViewPager reads the adapter.
                return position == 0 ? "Active" : "History";
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tabs are built from the adapter already set on the pager, so this call has to come after
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}
