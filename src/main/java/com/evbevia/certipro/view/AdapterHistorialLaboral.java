/*
 * Lists labor records by project name with a status label that depends on whether the record has
 * an end date. onBindViewHolder sets the title, the status text and color, the typefaces and a
 * click handler that forwards the current row index. A listener set through setOnItemClickListener
 * is read only on a tap.
 */
package com.evbevia.certipro.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.Laboral;

import java.util.List;

public class AdapterHistorialLaboral extends RecyclerView.Adapter<AdapterHistorialLaboral.ViewHolder> {

    private List<Laboral> laborals;
    private Context context;

    private OnItemClickListener onItemClickListener;


    public AdapterHistorialLaboral(List<Laboral> laborals, Context context) {
        this.laborals = laborals;
        this.context = context;

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historial_laboral, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txt_title.setText(laborals.get(position).getProyecto());

        // A non-null end date marks the record as finished and a null one as ongoing. Both
        // branches set both text and color because rows are recycled; setting only one would leave
        // the previous item's status on a reused row.
        if (laborals.get(position).getFechaFin() != null) {
            holder.txt_status.setText(R.string.finalizado);
            holder.txt_status.setTextColor(Color.parseColor("#1c75ba"));

        } else {
            holder.txt_status.setText(R.string.en_curso);
            holder.txt_status.setTextColor(Color.parseColor("#8bc43f"));

        }

        // Typefaces are fetched from TypeFace.create on every bind, with normal for the title and
        // bold for the status.
        holder.txt_title.setTypeface(TypeFace.create().getTypeNormal(context));
        holder.txt_status.setTypeface(TypeFace.create().getTypeBold(context));

        holder.layHistorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    // The index comes from getAdapterPosition at tap time, so it refers to the
                    // item now in that row.
                    onItemClickListener.onItemSelected(holder.getAdapterPosition());
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return laborals.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView txt_title;
        TextView txt_status;
        LinearLayout layHistorial;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_historial_actividad);
            txt_status = itemView.findViewById(R.id.txt_historial_status);
            layHistorial = itemView.findViewById(R.id.layHistorial);

        }
    }

    public interface OnItemClickListener{
        void onItemSelected(int position);
    }
}
