/*
 * Hosts a CustomViewPager whose pages come from PagerAdapter, built on the support
 * FragmentManager. getPager exposes the pager to fragments, and DisablePaging switches off its
 * paging through setPagingEnabled(false). returnBackStackImmediate walks the fragment managers to
 * pop the nearest nested back stack.
 */
package com.lanritix.vijaysales;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import java.util.List;

public class Viewpager extends FragmentActivity {
    CustomViewPager pager;
    float x1, x2;
    float MIN_DISTANCE = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager);
        try {
            // The cast requires the R.id.pager view in the viewpager layout to be a
            // CustomViewPager.
            pager = (CustomViewPager)findViewById(R.id.pager);
            FragmentManager fm = getSupportFragmentManager();
            PagerAdapter pagerAdapter = new PagerAdapter(fm);
            pager.setAdapter(pagerAdapter);
       } catch (Exception e) {
            MainActivity.ErrorLog("Viewpager", "OnCreate", e.toString(), String.valueOf(e.getStackTrace()[0]), this);
        }

    }
    public ViewPager getPager() {
        return pager;
    }
    public void DisablePaging() {
        // pager is set only in onCreate, so a call before that throws NullPointerException.
        pager.setPagingEnabled(false);
    }
    // Pops the back stack of the first fragment that has child entries, descending into nested managers.
    private boolean returnBackStackImmediate(FragmentManager fm){
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList != null && fragmentList.size() > 0) {
            for(Fragment fragment : fragmentList){
                if(fragment.getChildFragmentManager().getBackStackEntryCount() > 0){
                    // If popping this child stack fails, the search continues inside that child's
                    // own manager. Either way, later fragments in the list are never checked.
                    return fragment.getChildFragmentManager().popBackStackImmediate()? true : returnBackStackImmediate(fragment.getChildFragmentManager());
                }
            }
        }
        return false;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

}
