/*
 * Lists giving-back entries by project name and turns row taps into list indexes for an optional
 * listener. onCreateViewHolder inflates the shared history row, onBindViewHolder sets the title
 * and click handler, and getItemCount sizes the list from gb. The listener is checked on each tap,
 * so setting it late still works.
 */
package com.evbevia.certipro.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.GivingBack;

import java.util.List;

public class AdapterHistorialGb extends RecyclerView.Adapter<AdapterHistorialGb.ViewHolder> {

    private List<GivingBack> gb;
    private Context context;

    private OnItemClickListener onItemClickListener;


    public AdapterHistorialGb(List<GivingBack> gb, Context context) {
        this.gb = gb;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reuses the labor history row layout; only its title and container views are bound
        // here.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historial_laboral, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txt_title.setText(gb.get(position).getProyecto());
        holder.txt_title.setTypeface(TypeFace.create().getTypeNormal(context));

        holder.layHistorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    // getAdapterPosition gives the row's current index when tapped, not the
                    // position captured at bind time.
                    onItemClickListener.onItemSelected(holder.getAdapterPosition());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return gb.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView txt_title;
        LinearLayout layHistorial;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_historial_actividad);
            layHistorial = itemView.findViewById(R.id.layHistorial);

        }
    }

    public interface OnItemClickListener{
        void onItemSelected(int position);
    }
}
