package com.lanritix.vijaysales;

import android.support.v4.app.DialogFragment;

/** A bill dialog, held in Myclass.fragmentDialogBillBank. */
public class FragmentDialogBillBank extends DialogFragment {
}
