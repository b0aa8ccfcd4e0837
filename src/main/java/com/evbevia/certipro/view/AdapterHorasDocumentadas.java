/*
 * Pairs each topic label with its documented hour count in a two-column row, matching the two by
 * position. Rows are filled in onBindViewHolder, and no click handling is attached.
 */
package com.evbevia.certipro.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.ItemHoras;

import java.util.List;

public class AdapterHorasDocumentadas extends RecyclerView.Adapter<AdapterHorasDocumentadas.ViewHolder> {

    private List<ItemHoras> items;
    private Context context;
    /**
     * The topic labels use the same positions as items, so the array needs at least items.size()
     * entries; otherwise binding throws ArrayIndexOutOfBoundsException.
     */
    private String[] temas;


    public AdapterHorasDocumentadas(List<ItemHoras> items, Context context, String[] temas) {
        this.items = items;
        this.context = context;
        this.temas = temas;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horas_documentadas, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txt_tema.setTypeface(TypeFace.create().getTypeNormal(context));
        holder.txt_horas.setTypeface(TypeFace.create().getTypeNormal(context));

        holder.txt_tema.setText(temas[position]);
        // String.valueOf passes text to setText; an int passed directly would be read as a string
        // resource id.
        holder.txt_horas.setText(String.valueOf(items.get(position).getHoras()));

    }

    @Override
    public int getItemCount() {
        // The row count comes from items alone, not from temas.
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView txt_tema;
        TextView txt_horas;


        public ViewHolder(View itemView) {
            super(itemView);

            txt_tema = itemView.findViewById(R.id.txt_tema);
            txt_horas = itemView.findViewById(R.id.txt_horas);

        }
    }


}
