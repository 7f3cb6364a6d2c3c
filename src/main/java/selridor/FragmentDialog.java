package selridor;

import android.support.v4.app.DialogFragment;

/** The type of Myclass.fragDialog, which nothing assigns; the swipe pages are shown by Viewpager. */
public class FragmentDialog extends DialogFragment {
}
