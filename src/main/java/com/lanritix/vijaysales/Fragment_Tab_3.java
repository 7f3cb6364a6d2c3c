/*
 * Shows the fixed swipe_dialog_frag_page3 layout as one page, with no state or listeners; false
 * leaves attaching the view to the fragment manager.
 */
package com.lanritix.vijaysales;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment_Tab_3 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.swipe_dialog_frag_page3,container,false);

        return  rootView;
    }

}
