/*
 * Lists the user's saved devices from DBAdapter and lets them add one or open one. The ListView is
 * also stored in the static Myclass.list. Its adapter is rebuilt from DBAdapter.getAllDeviceData
 * on create and again on every resume, so changes made in the device dialogs show once this screen
 * returns. The floating button opens AddDeviceFragmentDialog with request code 0. A row tap opens
 * ViewDeviceFragmentDialog with request code 2 and passes the device id read from the row's first
 * child tag.
 */
package com.lanritix.vijaysales;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;
import com.melnykov.fab.FloatingActionButton;

public class LayoutThree extends Fragment implements View.OnClickListener, AsyncResponse, AddDeviceFragmentDialog.ListUpdateListener, AdapterView.OnItemClickListener {
    private PopupWindow popupWindow;
    ImageView btnClosePopup;
    CustomViewPager pager;
    FloatingActionButton fab,floatingHelp;
    private ListView list;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tab_frag_add_devices, container, false);
        try

        {
            // The database must be initialised before getAllDeviceData runs below.
            DBAdapter.init(getActivity());
            Log.i("ACTLOG", "CREATE");
            fab = (FloatingActionButton) v.findViewById(R.id.fab);
            list = (ListView) v.findViewById(android.R.id.list);
            // The list is shared through the static Myclass.list, and the rest of this class goes
            // through that reference.
            Myclass.list = list;
            Myclass.list.setAdapter(new AddDeviceAdapter(getActivity(), DBAdapter.getAllDeviceData()));

            Myclass.list.setOnItemClickListener(this);
            fab.setOnClickListener(this);

        } catch (Exception e)

        {
            MainActivity.ErrorLog("LayoutThree", "onCreateView", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("ACTLOG", "RESUME");
        // The adapter is rebuilt on every resume so that devices added or changed in the dialogs
        // appear after the user returns.
        Myclass.list.setAdapter(new AddDeviceAdapter(getActivity(), DBAdapter.getAllDeviceData()));

    }

    public void onEvent(String s) {
        Toast.makeText(getActivity(), "event", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void processFinish(String output) {
    }

    @Override
    public void onClick(View v)

    {
        try

        {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            switch (v.getId()) {

                case R.id.fab:


                    Intent i = new Intent(v.getContext(), AddDeviceFragmentDialog.class);


                    // Request code 0 separates the add dialog from the view dialog, which uses 2.
                    startActivityForResult(i, 0);
                    break;


                default:
                    break;
            }
        } catch (Exception e)

        {
            MainActivity.ErrorLog("LayoutThree", "onClick", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

        }
    }

    @Override
    public void ListUpdateListener(String d) {
        Toast.makeText(getActivity(), "SuccessFully Device Adding", Toast.LENGTH_SHORT).show();

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {

            // This expects each row's root to be a LinearLayout whose first child holds the device
            // id as its tag; otherwise the cast or the null tag throws and the error is logged.
            LinearLayout info = (LinearLayout) view;
            String DeviceID = info.getChildAt(0).getTag().toString();
            startActivityForResult(new Intent(getActivity(), ViewDeviceFragmentDialog.class).putExtra("DeviceID", DeviceID), 2);


        } catch (Exception e)

        {
            MainActivity.ErrorLog("LayoutThree", "onItemClick", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

        }

    }
}
