/*
 * Holds static references to a bill adapter, list, purchase-date field, context and dialogs, so
 * any class in the app can reach the same instances.
 */
package com.lanritix.vijaysales;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import selridor.FragmentDialog;

public class Myclass {
	public static BillAdapter billAdapter;
	public static ListView list;
	public static TextView etPurchaseDate;
	public static Context context;
	public static DialogBillImageVIew fragmentDialogBillImageView;
	public static AppReviewDialog fragFeedBack;
	public static FragmentDialog fragDialog;
	public static FragmentDialogBillBank fragmentDialogBillBank;
}
