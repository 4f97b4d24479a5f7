/*
 * Builds a vertical list of specification rows: the shared tab-list layout is inflated, then a
 * SpecificationAdapter is bound to the list the host serialized into the arguments.
 */
package fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.AddressParts;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

import app.adapter.SpecificationAdapter;

/**
 * ProductInfoActivity2's specifications tab: lists the label and value pairs its host puts in the
 * arguments.
 */
public class PropertiesFragment extends Fragment {
    public PropertiesFragment() {
        super(R.layout.fragment_tab_list);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.ftl_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The unchecked cast relies on the host storing an ArrayList of AddressParts, and an
        // argument that is not an ArrayList fails here with ClassCastException; missing arguments
        // throw before the adapter is built.
        recyclerView.setAdapter(new SpecificationAdapter(getContext(),
                (ArrayList<AddressParts>) getArguments().getSerializable("")));
    }
}
