package fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.ProductInfoActivity2;
import com.evlerix.indiv.zarin.catering.R;

import app.adapter.CommentAdapter;

/**
 * ProductInfoActivity2's comments tab: lists the product's comments; tapping one opens all of
 * them. The arguments all share one key, so the comments are read from the host's product, as
 * TabDownloadFragment does.
 */
public class CommentFragment extends Fragment {
    public CommentFragment() {
        super(R.layout.fragment_tab_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ProductInfoActivity2 activity = (ProductInfoActivity2) getActivity();
        RecyclerView recyclerView = view.findViewById(R.id.ftl_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new CommentAdapter(activity, activity.productState.getProduct().getComments(),
                activity.getCommentClickListener()));
    }
}
