/*
 * Lists contact groups, each row showing a title and a nested vertical RecyclerView of that
 * group's contacts, driven by its own ContactAdapter. A click inside any nested list is forwarded
 * to the one OnContactSelectedListener given here, so callers receive the selected contact without
 * knowing its group. addGroups appends to the list that was passed in and redraws every row.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.ContactGroup;
import com.evlerix.imi24.app.model.ContactItem;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class ContactGroupAdapter extends RecyclerView.Adapter<ContactGroupAdapter.ContactGroupViewHolder> {

    private Context context;
    private OnContactSelectedListener listener;
    private ArrayList<ContactGroup> groups;

    public interface OnContactSelectedListener {
        void onContactSelected(ContactItem item);
    }

    public ContactGroupAdapter(Context context, ArrayList<ContactGroup> groups, OnContactSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.groups = groups;
    }

    /**
     * Appends to the same list object given to the constructor, so the caller's list grows too.
     * notifyDataSetChanged then rebinds every row, which builds a fresh nested adapter for each
     * one.
     */
    public void addGroups(ArrayList<ContactGroup> contactList) {
        groups.addAll(contactList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ContactGroupViewHolder holder, int position) {

        ContactGroup item = groups.get(position);

        // A new ContactAdapter is built on every bind, so a recycled row shows the contacts of the
        // group now at this position rather than those of its previous group.
        ContactAdapter adapter = new ContactAdapter(context, item.getContacts(), new ContactAdapter.ContactClickListener() {
            @Override
            public void onContactClick(ContactItem item) {
                listener.onContactSelected(item);
            }
        });
        holder.contactList.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // The layout manager and fixed size are also set on every bind. setHasFixedSize tells the
        // nested list that its own size does not change when its content changes.
        holder.contactList.setHasFixedSize(true);
        holder.contactList.setLayoutManager(layoutManager);

        holder.title.setText(String.valueOf(item.getTitle()));

    }

    @Override
    public ContactGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_info_item_contact_us, parent, false);
        return new ContactGroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }


    class ContactGroupViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RecyclerView contactList;

        @SuppressLint("RestrictedApi")
        ContactGroupViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.uci_item_title_contact_us);
            contactList = itemView.findViewById(R.id.uci_item_contact_us_recycle_view);

        }
    }

}
