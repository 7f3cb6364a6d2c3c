/*
 * Binds a list of SearchResults to product rows, one row per entry, and reuses inflated rows
 * through a ViewHolder kept as each view's tag. Each row stores its product's ids in tags on two
 * clickable fields. The adapter itself is their click listener: onClick reads those tags back to
 * open CaryIn or a feedback dialog. The five-argument constructor also sets the shared
 * Myclass.context and the flag forwarded to CaryIn.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class Complaint_log_Adapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater;
    private ArrayList<SearchResults> searchArrayList;
    private String deviceinfo;
    private boolean flag;
    private FragmentManager supportFragmentManager = null;
    private Context context;

    /**
     * Leaves deviceinfo null and flag false, and does not touch Myclass.context.
     */
    public Complaint_log_Adapter(Context context, ArrayList<SearchResults> results, FragmentManager supportFragmentManager) {
        this.searchArrayList = results;
        this.context = context;
        this.supportFragmentManager = supportFragmentManager;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Also stores the context in the static Myclass.context, so the most recently built adapter
     * decides that shared value.
     */
    public Complaint_log_Adapter(Context context, ArrayList<SearchResults> results, String Deviceinfo, boolean flag, FragmentManager supportFragmentManager) {
        this.searchArrayList = results;
        this.context = context;
        this.deviceinfo = Deviceinfo;
        this.supportFragmentManager = supportFragmentManager;
        this.flag = flag;
        Myclass.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return searchArrayList.size();
    }

    public Object getItem(int position) {
        return searchArrayList.get(position);
    }

    /**
     * Row ids are just positions, so they change whenever the list order changes.
     */
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        try {
      if (convertView == null) {
                // Inflated without a parent, so the layout parameters of the row's root are not
                // applied.
                convertView = mInflater.inflate(R.layout.complaint_log_adapter, null);
                holder = new ViewHolder();
                // The font is loaded from assets once per inflated row, not on every bind.
                Typeface tf = Typeface.createFromAsset(convertView.getContext()
                        .getAssets(), "fonts/RobotoCondensed-Regular.ttf");
                holder.txtinvoice = (TextView) convertView.findViewById(R.id.txt_PH_InvNo);
                holder.txtproduct = (TextView) convertView.findViewById(R.id.txt_PH_ProName);
                holder.txt_CH_wtystatus = (TextView) convertView.findViewById(R.id.txt_CH_wtystatus);
                holder.txtserial = (TextView) convertView.findViewById(R.id.txt_PH_Serial);
                holder.img_cc = (TextView) convertView.findViewById(R.id.img_cc);
                holder.feedback = (TextView) convertView.findViewById(R.id.feedback);

                // Each second setTypeface replaces the first, so the status and product fields end
                // up bold in the default face while invoice and serial keep the asset font.
                holder.txt_CH_wtystatus.setTypeface(tf);
                holder.txt_CH_wtystatus.setTypeface(Typeface.DEFAULT_BOLD);
                holder.txtinvoice.setTypeface(tf);
                holder.txtproduct.setTypeface(tf);
                holder.txtproduct.setTypeface(Typeface.DEFAULT_BOLD);
                holder.txtserial.setTypeface(tf);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // A "null" value clears the field, so a recycled row shows none of the text of the
            // row it last showed.
            if (!searchArrayList.get(position).getInvoice().equals("null")) {
                holder.txtinvoice.setText(searchArrayList.get(position).getInvoice());
            } else {
                holder.txtinvoice.setText("");
            }
            if (!searchArrayList.get(position).getProduct().equals("null")) {
                holder.txtproduct.setText(searchArrayList.get(position).getProduct());
            } else {
                holder.txtproduct.setText("");
            }
            if (!searchArrayList.get(position).getSerial().equals("null")) {
                holder.txtserial.setText(searchArrayList.get(position).getSerial());
            } else {
                holder.txtserial.setText("");
            }


            //Cary in Clickevent
            holder.img_cc.setTag(R.id.pid,searchArrayList.get(position).getPid());
            // Keyed tags let one view hold both values. onClick must read them with the same R.id
            // keys, while the feedback field uses the plain tag for the product id.
            holder.img_cc.setTag(R.id.item_code,searchArrayList.get(position).getItemcode());
            holder.feedback.setTag(searchArrayList.get(position).getProductID());

            // The warranty field holds the warranty period column, and "NoCC" hides the carry-in
            // field. Both branches are needed so a recycled row has its visibility reset for the
            // new entry.
            if (searchArrayList.get(position).getWarranty().equals("NoCC")) {
                if (holder.img_cc.getVisibility() == View.VISIBLE) {
                    holder.img_cc.setVisibility(View.GONE);
                }
            } else {
                if (holder.img_cc.getVisibility() == View.GONE) {
                    holder.img_cc.setVisibility(View.VISIBLE);
                }
            }

            holder.img_cc.setOnClickListener(this);
            holder.feedback.setOnClickListener(this);

            // Only the exact text "In Warranty" gets the first color; "Out of Warranty", an
            // unconverted month count and "null" all get the second.
            if (searchArrayList.get(position).getWtyStatus().equals("In Warranty")) {
                holder.txt_CH_wtystatus.setTextColor(Color.parseColor("#66FF00"));
            } else {
                holder.txt_CH_wtystatus.setTextColor(Color.parseColor("#FFA62F"));
            }

            if (!searchArrayList.get(position).getWtyStatus().equals("null")) {
                holder.txt_CH_wtystatus.setText(searchArrayList.get(position).getWtyStatus());
            } else {
                holder.txt_CH_wtystatus.setText("");
            }



        } catch (Exception ex) {
            MainActivity.ErrorLog("Complaint_log_Adapter", "getView", ex.toString(), String.valueOf(ex.getStackTrace()[0]), context);

        }
        // Returned even when binding failed, so the list still gets the row as far as it was
        // filled.
        return convertView;
    }

    /**
     * One listener serves every row. The clicked view's id picks the action and its tags name the
     * product, so no position is needed here.
     */
    public void onClick(View view) {
        try {

            switch (view.getId()) {

                case R.id.img_cc:
                    Intent intent = new Intent(context, CaryIn.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Pkid", view.getTag(R.id.pid).toString());
                    bundle.putString("ItemCode",  view.getTag(R.id.item_code).toString());
                    bundle.putBoolean("flag", flag);
                    intent.putExtras(bundle);
                    // The context may be the application context, and starting an activity from it
                    // needs the new-task flag.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    break;
                case R.id.feedback:

                    Bundle arg = new Bundle();
                    arg.putString("ProductID", view.getTag().toString());
                    arg.putString("VS", "VS");
                    AppReviewDialog dia = new AppReviewDialog();
                    // The dialog is also kept in the static Myclass.fragFeedBack before it is
                    // shown; showing it needs the fragment manager passed to the constructor.
                    Myclass.fragFeedBack = dia;
                    dia.setArguments(arg);
                    dia.show(supportFragmentManager, "FragmentDialog");
                    break;


            }
        } catch (Exception ex)
        {
            MainActivity.ErrorLog("Complaint_log_Adapter", "onClick", ex.toString(), String.valueOf(ex.getStackTrace()[0]), context);

        }
    }

    /**
     * Caches a row's six text views so getView skips findViewById on recycled rows.
     */
    static class ViewHolder {
        TextView txtproduct, txtinvoice, txtserial, img_cc;
        TextView txt_CH_wtystatus,feedback;

    }

    void listner() {

    }


}
