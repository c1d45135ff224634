/*
 * Base for lists whose every row is a bare CheckBox over a list the caller passes in and still
 * holds. Subclasses give each row's text through label and react to ticks through check. Each bind
 * sets the box text and wires its tick changes straight to check for that row's item.
 */
package adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

abstract class CheckableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<T> items;

    CheckableAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    abstract String label(T item, int position);

    abstract void check(T item, boolean isChecked);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass wraps the box.
        return new RecyclerView.ViewHolder(new CheckBox(context)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = items.get(position);
        CheckBox cell = (CheckBox) holder.itemView;
        cell.setText(label(item, position));
        cell.setOnCheckedChangeListener((button, isChecked) -> check(item, isChecked));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
