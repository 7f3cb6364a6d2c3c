/*
 * Inflates the drawer layout, shows a bundled profile picture in its round image view, and links a
 * DrawerLayout to the toolbar through an ActionBarDrawerToggle. The host must call setUp with the
 * DrawerLayout and Toolbar once the fragment is attached, because the toggle is built from
 * getActivity(). Exceptions in both methods are passed to MainActivity.ErrorLog and not rethrown,
 * so a failure leaves the view without its picture or toggle.
 */
package com.lanritix.vijaysales;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragDrawer extends Fragment {

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.frag_drawer,container,false);

        try

        {


            CircleImageView img=(CircleImageView)v.findViewById(R.id.drawerimage);
            Bitmap photo = BitmapFactory.decodeResource(getResources(),
                    R.drawable.profile_reg);

            BitmapDrawable bd=new BitmapDrawable(photo);
            img.setImageDrawable(bd);


        } catch (Exception e)

        {
            // The first stack frame is the point where the exception was thrown.
            MainActivity.ErrorLog("FragDrawer", "onCreateView", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

        }

        return v;
    }

    public void setUp(int fragmentId, DrawerLayout dl,Toolbar toolbar) {

        try
        {

            mDrawerLayout= dl;

            mDrawerToggle=new ActionBarDrawerToggle(getActivity(),dl,toolbar,R.string.drawer_open,R.string.drawer_close);
            // Registering the toggle as the listener lets it follow the drawer's open and close
            // and update the toolbar icon.
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            // syncState is posted so it runs on a later turn of the UI thread, once the drawer has
            // been laid out and knows whether it is open.
            mDrawerLayout.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mDrawerToggle.syncState();
                }
            });


        } catch (Exception e)

        {
            MainActivity.ErrorLog("FragDrawer", "setUp", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

        }
    }
}
