/*
 * Shows notifications in a RecyclerView, one row per entry. Each row has the message in Spanish or
 * another language depending on the app language, a colored type label, a date and a background
 * that marks whether the entry has been seen. Tapping the message, type or date opens a dialog
 * that only displays the message. The delete icon goes through dialogEliminarNoti, which asks for
 * confirmation and then calls eliminarNotificacion to remove the record from Realm and rebind
 * every row. The adapter reads the list passed to its constructor and never adds to or removes
 * from it.
 */
package com.evbevia.certipro.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevia.certipro.R;
import com.evbevia.certipro.fontface.TypeFace;
import com.evbevia.certipro.models.NotiType;
import com.evbevia.certipro.models.Notificaciones;
import com.evbevia.certipro.utils.AppConfig;
import com.evbevia.certipro.utils.RealmDB;

import io.realm.Realm;

import java.util.List;

public class AdapterNotificaciones extends RecyclerView.Adapter<AdapterNotificaciones.ViewHolder> {

    /**
     * Backs every row and the item count. Rows are looked up by adapter position, so the list
     * order is the display order.
     */
    private List<Notificaciones> items;
    /**
     * Used for fonts, strings and the language lookup, and as the owner of every dialog this
     * adapter builds.
     */
    private Context context;

    public AdapterNotificaciones(List<Notificaciones> items, Context context) {
        this.items = items;
        this.context = context;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notificaciones, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Fonts and listeners are reapplied on every bind because a recycled holder still carries
        // the state of the row it showed before.
        holder.txt_item_msj.setTypeface(TypeFace.create().getTypeNormal(context));
        holder.txt_item_tipo.setTypeface(TypeFace.create().getTypeBold(context));
        holder.txt_item_fecha.setTypeface(TypeFace.create().getTypeNormal(context));

        // All three text views open the same dialog. It always shows getMessage, whichever text
        // the row displays, and its only button closes it.
        holder.txt_item_msj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.title_noti)
                        .setMessage(items.get(position).getMessage())
                        .setNegativeButton(R.string.close_noti, null)
                        .create()
                        .show();
            }
        });

        holder.txt_item_tipo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.title_noti)
                        .setMessage(items.get(position).getMessage())
                        .setNegativeButton(R.string.close_noti, null)
                        .create()
                        .show();
            }
        });

        holder.txt_item_fecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.title_noti)
                        .setMessage(items.get(position).getMessage())
                        .setNegativeButton(R.string.close_noti, null)
                        .create()
                        .show();
            }
        });

        // The position is captured when the row is bound, and dialogEliminarNoti turns it into an
        // id as soon as the dialog opens.
        holder. btnEliminarNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEliminarNoti(position);
            }
        });

        // Only the exact code "es" picks getMensaje. Any other code, including a regional form
        // such as "es-ES", falls back to getMessage.
        if (AppConfig.getInstance().getLanguage(context).equals("es"))
            holder.txt_item_msj.setText(items.get(position).getMensaje());
        else
            holder.txt_item_msj.setText(items.get(position).getMessage());

        holder.txt_item_fecha.setText(items.get(position).getFecha());

        // Only NotiType.REMINDER gets the blue reminder label. Every other type value is shown
        // with the green news label.
        if (items.get(position).getType() == NotiType.REMINDER) {
            holder.txt_item_tipo.setText(context.getString(R.string.recordatorio_noti));
            holder.txt_item_tipo.setTextColor(Color.parseColor("#1c75ba"));
        } else {
            holder.txt_item_tipo.setText(context.getString(R.string.noticia_noti));
            holder.txt_item_tipo.setTextColor(Color.parseColor("#8bc43f"));
        }

        // Both branches set a background, so a recycled row never keeps the seen state of the item
        // it showed before.
        if (items.get(position).isVisto())
            holder.noti_background.setBackgroundResource(R.drawable.item_noti_visto);
        else
            holder.noti_background.setBackgroundResource(R.drawable.item_noti_no_visto);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the five row views once per inflated row, so binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout noti_background;
        TextView txt_item_msj;
        TextView txt_item_tipo;
        TextView txt_item_fecha;
        ImageView btnEliminarNoti;

        ViewHolder(View view) {
            super(view);
            noti_background = (LinearLayout)view.findViewById(R.id.noti_background);
            txt_item_msj = (TextView) view.findViewById(R.id.txt_item_msj);
            txt_item_tipo = (TextView) view.findViewById(R.id.txt_item_tipo);
            txt_item_fecha = (TextView) view.findViewById(R.id.txt_item_fecha);
            btnEliminarNoti = (ImageView) view.findViewById(R.id.btnEliminarNoti);
        }
    }

    /**
     * Deletion runs only from the positive button. The negative button has no listener and just
     * dismisses the dialog. The id is read when the dialog opens, so a row that has moved or gone
     * since then is not mistaken for another.
     */
    public void dialogEliminarNoti(final int pos) {
        final int id = items.get(pos).getId();
        new AlertDialog.Builder(context)
                .setTitle(R.string.title_eliminar_notis)
                .setMessage(R.string.message_eliminar_notis)
                .setPositiveButton(R.string.aceptar_eliminar_notis, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        eliminarNotificacion(id);
                    }
                })
                .setNegativeButton(R.string.cancelar, null)
                .create()
                .show();
    }

    /**
     * Runs as a synchronous Realm transaction, and the whole list is refreshed only after the
     * transaction returns.
     */
    public void eliminarNotificacion(final int id){
        // The lookup and the deletion both run inside the transaction. An id that is no longer
        // stored makes findFirst return null and is skipped without error.
        RealmDB.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Notificaciones not = realm.where(Notificaciones.class).equalTo("id", id).findFirst();
                if (not != null)
                    not.deleteFromRealm();
            }
        });
        // Every row is rebound because the position of the deleted entry is not tracked at this
        // point.
        notifyDataSetChanged();
    }

}
