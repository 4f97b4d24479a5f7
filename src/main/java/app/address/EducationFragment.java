package app.address;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

/**
 * A tab of CouponsPointsEducationActivity: how points or coupons work, by the WalletTab its host
 * puts in the arguments. The explanation is the server sentence keyed by the tab's name.
 */
public class EducationFragment extends Fragment {
    public EducationFragment() {
        super(R.layout.activity_type_ade_loyalty_program);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int tab = (Integer) getArguments().getSerializable("q99");
        TextView nameView = view.findViewById(R.id.at_ade_shimmer_name);
        TextView explanationView = view.findViewById(R.id.at_ade_shimmer_explanation);
        nameView.setText(tab == AppUtils.WalletTab.PointTab.getInt() ? R.string.how_do_i_earn_points : R.string.coupons_education);
        explanationView.setText(AppUtils.getSettingValue(AppUtils.WalletTab.values()[tab].name(), getContext()));
    }
}
