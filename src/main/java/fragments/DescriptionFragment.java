/*
 * Inflates a layout with one TextView and fills it from the fragment's arguments once the view
 * exists.
 */
package fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlerix.indiv.zarin.catering.R;

/**
 * ProductInfoActivity2's description tab: shows the description text its host puts in the
 * arguments.
 */
public class DescriptionFragment extends Fragment {
    public DescriptionFragment() {
        super(R.layout.fragment_description);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView descriptionView = view.findViewById(R.id.fd_tv_description);
        // The argument is cast to String, so the host must set arguments holding a String; with no
        // arguments set, getArguments() returns null and this line throws.
        descriptionView.setText((String) getArguments().getSerializable(""));
    }
}
