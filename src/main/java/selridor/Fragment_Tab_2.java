/*
 * A support-library fragment that shows the swipe_dialog_frag_page2 layout, inflating it in
 * onCreateView and returning it with no further setup.
 */
package selridor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanritix.vijaysales.R;

public class Fragment_Tab_2 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.swipe_dialog_frag_page2, container,false);
		return v;

	}
}
