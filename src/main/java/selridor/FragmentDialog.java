package selridor;

import android.support.v4.app.DialogFragment;

/** The dialog that holds the swipe pages (Myclass.fragDialog). */
public class FragmentDialog extends DialogFragment {
}
