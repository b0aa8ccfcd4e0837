/*
 * Lists education records by course name in a history row and forwards each row tap as a list
 * index. Rows are inflated in onCreateViewHolder and refilled in onBindViewHolder. The listener
 * from setOnItemClickListener is looked up only on a tap, so it can be set before or after rows
 * appear.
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
import com.evbevia.certipro.models.Educacion;

import java.util.List;

public class AdapterHistorialEducacion extends RecyclerView.Adapter<AdapterHistorialEducacion.ViewHolder> {

    /**
     * The list is held by reference, so changes to it appear only after the caller notifies the
     * adapter.
     */
    private List<Educacion> educacions;
    private Context context;

    private OnItemClickListener onItemClickListener;


    public AdapterHistorialEducacion(List<Educacion> educacions, Context context) {
        this.educacions = educacions;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This uses the same row layout as the labor history list; the ViewHolder looks up only
        // the title and the container, and any other views keep their inflated state.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_historial_laboral, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.txt_title.setText(educacions.get(position).getCurso());
        holder.txt_title.setTypeface(TypeFace.create().getTypeNormal(context));

        holder.layHistorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    // The index is read at tap time, so it matches the current order of educacions
                    // even if rows moved after binding.
                    onItemClickListener.onItemSelected(holder.getAdapterPosition());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return educacions.size();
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
