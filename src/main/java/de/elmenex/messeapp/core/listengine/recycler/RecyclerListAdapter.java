package de.elmenex.messeapp.core.listengine.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.listengine.state.ListEngine;
import app.model.values.CountedKey;
import app.model.values.CountedLabel;
import app.model.values.ListSelectionModeLeftEvent;

import org.greenrobot.eventbus.EventBus;

import repository.Entity;

/**
 * Shows the items of a list engine: the engine names the cell layout per item class and binds
 * the cells. Taps open the item, or toggle it in selection mode; a long tap starts selection mode
 * when the engine allows several selected items. Selection changes are posted on the EventBus
 * with the list's fragment tag.
 */
public class RecyclerListAdapter<T> extends RecyclerView.Adapter<RecyclerListAdapter.ViewHolder> implements ListDelegate<T>
{
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        ViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    private final ListEngine<T> engine;
    private final String tag;
    private List<T> items = Collections.emptyList();
    private final Set<Integer> selectedPositions = new HashSet<>();
    private final Set<View> boundViews = Collections.newSetFromMap(new java.util.WeakHashMap<>());
    private boolean selectionMode;

    public RecyclerListAdapter(ListEngine<T> engine, String tag)
    {
        this.engine = engine;
        this.tag = tag;
    }

    public void setItems(List<T> items)
    {
        this.items = items == null ? Collections.emptyList() : items;
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public List<T> getItems()
    {
        return items;
    }

    public T getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        T item = items.get(position);
        @SuppressWarnings("unchecked")
        int layoutRes = engine.getLayoutResForClass((Class<? extends T>) item.getClass());
        return layoutRes != 0 ? layoutRes : engine.getDefaultLayoutRes();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        final T item = items.get(position);
        final View view = holder.itemView;
        engine.bindCell(view, item);
        engine.setItemListener(position, item, () -> notifyItemChanged(holder.getBindingAdapterPosition()));
        if (engine instanceof RecyclerBindings.ItemBinder && boundViews.add(view)) {
            ((RecyclerBindings.ItemBinder<T>) engine).onItemBound(view, item);
        }
        view.setActivated(selectedPositions.contains(position));
        view.setOnClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            if (current == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectionMode) {
                toggle(current);
            } else {
                engine.onItemClick(v, items.get(current));
            }
        });
        view.setOnLongClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            if (selectionMode || !engine.isMultiSelect() || current == RecyclerView.NO_POSITION) {
                return false;
            }
            enterSelectionMode();
            toggle(current);
            return true;
        });
    }

    private void toggle(int position)
    {
        if (!selectedPositions.remove(position)) {
            selectedPositions.add(position);
        }
        notifyItemChanged(position);
        EventBus.getDefault().post(new CountedKey(tag, selectedPositions.size()));
    }

    /**
     * The ids of the selected items that have one.
     */
    public String[] getSelectedIds()
    {
        List<String> ids = new ArrayList<>();
        for (int position : selectedPositions) {
            T item = items.get(position);
            if (item instanceof Entity) {
                ids.add(((Entity) item).getId());
            }
        }
        return ids.toArray(new String[0]);
    }

    /**
     * Selections are always kept as the selected ids, never as the ids left out.
     */
    public boolean isInverted()
    {
        return false;
    }

    @Override
    public boolean isSelectionMode()
    {
        return selectionMode;
    }

    @Override
    public void enterSelectionMode()
    {
        if (selectionMode) {
            return;
        }
        selectionMode = true;
        EventBus.getDefault().post(new CountedLabel(tag, selectedPositions.size()));
    }

    @Override
    public void leaveSelectionMode()
    {
        if (!selectionMode) {
            return;
        }
        selectionMode = false;
        selectedPositions.clear();
        notifyDataSetChanged();
        EventBus.getDefault().post(new ListSelectionModeLeftEvent());
    }

    @Override
    public void selectAll()
    {
        for (int position = 0; position < items.size(); position++) {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
        EventBus.getDefault().post(new CountedKey(tag, selectedPositions.size()));
    }

    @Override
    public int getSelectedCount()
    {
        return selectedPositions.size();
    }

    @Override
    public boolean isAllSelected()
    {
        return selectedPositions.size() == items.size();
    }

    @Override
    public boolean isNoneSelected()
    {
        return selectedPositions.isEmpty();
    }
}
