/*
 * Shows the bills stored in the local RawSaleDatabaseLcl table as a list. GetData reads five
 * columns into parallel arrays, GetSearchResults turns each index into a SearchResults, and
 * setAdapter binds a new BillAdapter to lv1 and publishes it as Myclass.billAdapter. GetData runs
 * on create, on every resume, and after a swipe-started AsyncComplaintHistory download finishes.
 * The arrays and searchResults are fields, so each GetData call replaces what the last one built.
 */
package com.lanritix.vijaysales;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LayoutTwo extends Fragment {

    String[] PkId,Product, Serial, InvNo,BILL_DATE,Branch,WarrantyPeriod,WarrantyStatus;
    SearchResults SRObj = new SearchResults();
    BillAdapter adapter;
    ListView lv1;
    ArrayList<SearchResults> searchResults;
    SwipeRefreshLayout swipe2Refresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_layout2, container, false);
        try

       {


           lv1 = (ListView)v.findViewById(R.id.bill_list);
           swipe2Refresh=(SwipeRefreshLayout)v.findViewById(R.id.swipe2Refresh);

           // The list is filled from stored rows before the refresh listener is set.
           GetData();

           swipe2Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
               @Override
               public void onRefresh() {

                   AsyncComplaintHistory asyncGetData = new AsyncComplaintHistory(getActivity()) {
                       @Override
                       protected void onPostExecute(Void result) {
                           // The list is rebuilt from the downloaded bills once the download ends.
                           super.onPostExecute(result);
                           if (!isAdded()) return; // the screen was left before the download ended
                           GetData();
                           swipe2Refresh.setRefreshing(false);
                       }
                   };
                   asyncGetData.execute();

                   Timer swipTimer = new Timer();
                   swipTimer.schedule(new TimerTask() {
                       @Override
                       public void run() {


                       }


                   }, 8000);

                   // This runs right after the download starts, not after it ends, and it uses the
                   // adapter field, which only GetData's no-row branch assigns.
                   if (adapter != null)
                   {
                       adapter.notifyDataSetChanged();
                   }
               }

           });
       } catch (Exception e)

      {
          MainActivity.ErrorLog("LayoutTwo", "onCreateView", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

      }

        return v;
    }

    @Override
    public void onResume()

    {
        super.onResume();
        Log.i("ACTLOG","RESUME");
        // Reloading on every resume shows bills that changed while the screen was hidden.
        GetData();

    }
    public void GetData()
    {
       try
       {



           MainClass objDb = new MainClass(getActivity());


           try {
               // The column order matters: indices 0 to 4 are read into InvNo, Product, Branch,
               // BILL_DATE and Pk_id below.
               String sSql="SELECT InvNo, Product,Branch, BILL_DATE, PkId  FROM RawSaleDatabaseLcl";
               // i is the next write position, shared by all five arrays.
               int i = 0;

               Cursor cursor = objDb.getLocalData(sSql);
               // Each array is sized to the row count and filled in cursor order, so index i is
               // the same row in all five; 3 rows give length 3. With no rows, InvNo is emptied
               // and lv1 is re-bound to the devices alone.
               if(cursor.getCount()>=1)
               {
                   InvNo = new String[cursor.getCount()];
                   Product = new String[cursor.getCount()];
                   Branch= new String[cursor.getCount()];
                   BILL_DATE = new String[cursor.getCount()];
                   Pk_id = new String[cursor.getCount()];
                   if (cursor.moveToFirst()) {
                       do {
                           InvNo[i] = cursor.getString(0);
                           Product[i] = cursor.getString(1);
                           Branch[i] = cursor.getString(2);
                           BILL_DATE[i] = cursor.getString(3);
                           Pk_id[i]=cursor.getString(4);
                           i++;
                       } while (cursor.moveToNext());
                   }
                   setAdapter();
               }else {
                   InvNo = new String[0];
                   setAdapter();
                   // By this point setAdapter has bound the empty list, and this second adapter is
                   // stored only in the adapter field.
                   adapter=new BillAdapter(getActivity(),getActivity().getSupportFragmentManager(),searchResults);
               }
               cursor.close();


           } catch (Exception e) {
               // Query and cursor errors are printed here and never reach ErrorLog; the outer
               // catch sees only errors thrown outside this block.
               e.printStackTrace();
           }

       } catch (Exception e)

       {
           MainActivity.ErrorLog("LayoutTwo", "GetData", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

       }
    }

    /**
     * The query's PkId column is stored here; the PkId array field declared above is not written.
     */
    private String Pk_id[];
    /**
     * Builds one SearchResults per index and needs every array to be as long as InvNo. With no
     * rows InvNo is empty, and so is the list returned.
     */
    public ArrayList<SearchResults> GetSearchResults() {
        ArrayList<SearchResults> results = new ArrayList<SearchResults>();

        try

        {
            // The loop length comes from InvNo alone, so with 3 rows it builds 3 results.
            for(int i=0 ; i<InvNo.length ; i++)
            {
                // A new object for each row keeps the list entries separate; the SRObj field is
                // left holding the last row.
                SRObj = new SearchResults();
                SRObj.setInvoice(InvNo[i]);
                SRObj.setProduct(Product[i]);
                SRObj.setBrandName(Branch[i]);
                SRObj.setBillDate(BILL_DATE[i]);
                SRObj.setPid(Pk_id[i]);
                results.add(SRObj);
            }


        } catch (Exception e)

        {
            // If another array is shorter than InvNo, the index error is logged and the rows added
            // before it are still returned.
            MainActivity.ErrorLog("LayoutTwo", "GetSearchResults", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

        }

        return results;
    }

    public void setAdapter()
    {
        try

        {


            searchResults = GetSearchResults();
           // This local shadows the adapter field, so the field is not set here; other code
           // reaches the bound adapter through Myclass.billAdapter.
           BillAdapter adapter=new BillAdapter(getActivity(),getActivity().getSupportFragmentManager(),searchResults);
            lv1.setAdapter(adapter);
            // The adapter now bound to lv1 is published through a static so other code can reach
            // it.
            Myclass.billAdapter=adapter;

        }catch (Exception e)

        {
            MainActivity.ErrorLog("LayoutTwo", "setAdapter", e.toString(), String.valueOf(e.getStackTrace()[0]), getActivity());

        }
    }
}
