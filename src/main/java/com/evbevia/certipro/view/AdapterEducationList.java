/*
 * Shows document entries as rows with a title and an image, and reports taps to an optional
 * listener. RecyclerView inflates rows in onCreateViewHolder, fills them in onBindViewHolder and
 * takes the row count from getItemCount. setSelected can be called at any time because the click
 * handler reads the listener only when a tap happens.
 */
package com.evbevia.certipro.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.ItemDocumentsList;

import java.util.List;

public class AdapterEducationList extends RecyclerView.Adapter<AdapterEducationList.ViewHolder> {

    private List<ItemDocumentsList> items;
    private Context context;

    /**
     * This may stay null, and taps are then ignored.
     */
    private OnItemSelected selected;


    public AdapterEducationList(List<ItemDocumentsList> items, Context context) {
        this.items = items;
        this.context = context;
    }


    public void setSelected(OnItemSelected selected) {
        this.selected = selected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_education_doc, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txt_item.setText(items.get(position).getTitle());
        holder.txt_item.setTypeface(TypeFace.create().getTypeNormal(context));
        holder.img_item.setImageResource(items.get(position).getImage());

        // A new listener is attached on every bind and replaces the one left on the recycled row
        // from its previous item.
        holder.layItemsEdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selected != null){
                    // Reports the item's own getPosition value, not the row index. The row index
                    // is read through getAdapterPosition at tap time, so items inserted or moved
                    // after binding don't lead to a stale item.
                    selected.onItemPositionSelected(items.get(holder.getAdapterPosition()).getPosition());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView txt_item;
        ImageView img_item;
        LinearLayout layItemsEdu;


        public ViewHolder(View itemView) {
            super(itemView);

            txt_item = itemView.findViewById(R.id.txt_item);
            img_item = itemView.findViewById(R.id.img_item);
            layItemsEdu = itemView.findViewById(R.id.layItemsEdu);
        }
    }

    public interface OnItemSelected{
        void onItemPositionSelected(int position);
    }
}
