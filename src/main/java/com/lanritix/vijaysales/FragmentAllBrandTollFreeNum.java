/*
 * Shows brand toll-free numbers from the local DBAdapter database in a list that a search box can
 * filter and a swipe can refresh. Typing rebinds the list to DBAdapter.searchByInputText with the
 * text wrapped in %, and empty text brings back the full list. Tapping the search box's right
 * drawable clears the text, and tapping a row hides the keyboard. A refresh runs AsyncTollFreeNum,
 * whose onPostExecute reloads the list from the database and stops the spinner.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanritix.vijaysales.addDeviceDB.DBAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentAllBrandTollFreeNum extends Fragment implements SwipeRefreshLayout.OnRefreshListener,TextWatcher,DrawableClickListener,AdapterView.OnItemClickListener {

    String[] PkId,Product, Serial, InvNo,BILL_DATE,Branch,WarrantyPeriod,WarrantyStatus;
    SearchResults SRObj = new SearchResults();
    CommanListAdapter adapter;
    ListView list;
    ArrayList<SearchResults> searchResults;
    SwipeRefreshLayout swipe2Refresh;
    private CustomEditText editSearch;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.all_brand_tollfree, container, false);

        try
        {

            // The database must be initialised before any DBAdapter query below, including the
            // first list load.
            DBAdapter.init(getActivity());
            list=(ListView) v.findViewById(R.id.list);
            editSearch = (CustomEditText)v.findViewById(R.id.editSearch);
            editSearch.clearFocus();
            // Each edit now calls onTextChanged, which runs a database query and builds a new
            // adapter.
            editSearch.addTextChangedListener(this);
            editSearch.setDrawableClickListener(this);
            swipe2Refresh=(SwipeRefreshLayout)v.findViewById(R.id.swipe2Refresh);
            // The swipe layout calls this anonymous listener, not the fragment's own onRefresh,
            // and this one passes true as the task's second argument.
            swipe2Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The list reloads once the task has stored the downloaded rows.
                    AsyncTollFreeNum refreshTask=new AsyncTollFreeNum(getActivity(),true) {
                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            if (!isAdded()) return; // the screen was left before the download ended
                            // A new adapter is bound, not notified, so rows stored by the task are
                            // read fresh from the database.
                            list.setAdapter(new AllBrandTollFreeAdapter(getActivity(),DBAdapter.getAllTollFreeNumCEnHA()));
                            swipe2Refresh.setRefreshing(false);
                        }
                    };
                    refreshTask.execute();


                }
            });
            // The first load shows whatever rows are already stored, without waiting for a
            // download.
            list.setAdapter(new AllBrandTollFreeAdapter(getActivity(),DBAdapter.getAllTollFreeNumCEnHA()));
            list.setOnItemClickListener(this);

        } catch (Exception e)

        {
            MainActivity.ErrorLog("FragmentAllBrandTollFreeNum", "onCreateView", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

        }
        return v;
    }
    @Override
    public void onRefresh() {

        try
        {

            Timer swipTimer = new Timer();
            swipTimer.schedule(new TimerTask() {
                @Override
                public void run() {


                }


            }, 8000);



            AsyncTollFreeNum refreshTask=new AsyncTollFreeNum(getActivity()) {
                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    if (!isAdded()) return; // the screen was left before the download ended
                    list.setAdapter(new AllBrandTollFreeAdapter(getActivity(),DBAdapter.getAllTollFreeNumCEnHA()));
                    swipe2Refresh.setRefreshing(false);
                }
            };
            refreshTask.execute();


        } catch (Exception e)

        {
            MainActivity.ErrorLog("FragmentAllBrandTollFreeNum", "onRefresh", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

        }

    }

    /**
     * The query is passed through unchanged; the caller adds the % characters.
     */
    private void displayResults(String query) {

        list.setAdapter(new AllBrandTollFreeAdapter(getActivity(),DBAdapter.searchByInputText(query)));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.i("text_change_b", s + "");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        try
        {

            Log.i("text_change_c", s + "");
            if (s.length() > 0) {
                // The text is wrapped in % on both sides, so typing "sam" sends "%sam%" to
                // DBAdapter.searchByInputText.
                displayResults("%" + s + "%");
            } else {
                // Empty text gives the same full list as the first load.
                list.setAdapter(new AllBrandTollFreeAdapter(getActivity(),DBAdapter.getAllTollFreeNumCEnHA()));
            }


        } catch (Exception e)

        {
            MainActivity.ErrorLog("FragmentAllBrandTollFreeNum", "onTextChanged", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.i("text_change_a", s + "");
    }


    /**
     * Only the right drawable does anything; taps on the other positions are ignored.
     */
    @Override
    public void onClick(DrawableClickListener.DrawablePosition target) {
        switch (target) {
            case RIGHT:
                // Setting empty text calls onTextChanged with length 0, and that restores the full
                // list.
                editSearch.setText("");
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try

        {

            if(editSearch !=null) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The search box's window token tells the input method manager which window's
                // keyboard to close.
                imm.hideSoftInputFromWindow(editSearch.getWindowToken(), 0);
            }


        }catch (Exception e)

        {
            MainActivity.ErrorLog("FragmentAllBrandTollFreeNum", "onItemClick", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());
        }

    }
}
