/*
 * Shows a list of contact entries in a RecyclerView, each row with a name and an icon that Picasso
 * loads from the base URL plus the item's icon path. Rows come from one layout and are filled in
 * onBindViewHolder from the items list. A tap on a row's card passes the item at that moment's
 * position to the ContactClickListener, but only when that item has a value.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.ContactItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    private Context context;
    private ContactClickListener listener;
    private ArrayList<ContactItem> items;
    private String baseUrl;

    public ContactAdapter(Context context, ArrayList<ContactItem> items, ContactClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        // Read once here, so every icon URL built in onBindViewHolder uses this base URL. It is
        // joined to the icon path directly, with no separator added.
        baseUrl = AppUtils.getBaseUrl();

    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, final int position) {

        ContactItem item = items.get(position);
        holder.nameText.setText(item.getName());

        // fit() sizes the image to the view's measured bounds and centerCrop() fills those bounds,
        // cropping any overflow. A failed load shows the error drawable instead.
        Picasso
                .get()
                .load(baseUrl + item.getIcon())
                .fit()
                .centerCrop()
                .error(R.drawable.ic_not_load_image)
                .into(holder.imageView);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_item_contact_us, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ContactClickListener {
        void onContactClick(ContactItem item);
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView nameText;
        AppCompatImageView imageView;

        @SuppressLint("RestrictedApi")
        ContactViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.ucr_name_contact_us);
            imageView = itemView.findViewById(R.id.usit_img_icon);
            cardView = itemView.findViewById(R.id.ptf_pay_card_view);

            // Set once per holder. The item is looked up by adapter position at click time, so a
            // recycled holder reports the item it currently shows.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactItem item = items.get(getAdapterPosition());

                    // items without a value are not clickable
                    if(item.getValue() != null)
                        listener.onContactClick(item);
                }
            });

        }
    }

}
