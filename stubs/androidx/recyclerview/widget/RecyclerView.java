package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

/** Stand-in for AndroidX's RecyclerView: a view per item, span count to a line, rebuilt on change. */
public class RecyclerView extends GridLayout {
    private LinearLayoutManager layoutManager = new LinearLayoutManager();
    private Adapter adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUseDefaultMargins(true);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * A null adapter throws here; AndroidX accepts null.
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.a.view = this;
        show();
    }

    void show() {
        removeAllViews();
        setOrientation(1 - layoutManager.orientation);
        if (layoutManager.orientation == 1) {
            setColumnCount(layoutManager.spanCount);
        } else {
            setRowCount(layoutManager.spanCount);
        }
        // Every item gets a fresh view at once and none are reused, unlike AndroidX, which binds
        // only the rows on screen and recycles them.
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public final Observable a = new Observable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Stable ids change nothing here: every change rebuilds all views. */
        public void g(boolean hasStableIds) {
        }
    }

    public static class Observable {
        RecyclerView view;

        public void b() {
            view.show();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
