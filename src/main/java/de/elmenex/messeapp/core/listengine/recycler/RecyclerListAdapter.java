package de.elmenex.messeapp.core.listengine.recycler;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.listengine.state.ItemCounter;
import app.listengine.state.ListEngine;
import app.model.values.CountedKey;
import app.model.values.CountedLabel;
import app.model.values.ListSelectionModeLeftEvent;

import de.elmenex.di.R;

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
    /**
     * Implemented by a list engine that lays out its cells other than in one vertical column.
     */
    public interface Callbacks
    {
        RecyclerView.LayoutManager createLayoutManager(Context context);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        ViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * View type of the section header rows; the divider decoration leaves it out.
     */
    public static final int SECTION_VIEW_TYPE = -2;

    private final ListEngine<T> engine;
    private final String tag;
    private List<T> items = Collections.emptyList();
    /**
     * The sections the engine reports for the loaded items, and for each row the index of its
     * item, or -1 for a section header followed by the index of its section.
     */
    private ItemCounter sections = new ItemCounter();
    private final List<int[]> rows = new ArrayList<>();
    /**
     * Indexes into items, not adapter positions.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();
    private final Set<View> boundViews = Collections.newSetFromMap(new java.util.WeakHashMap<>());
    private boolean selectionMode;
    /**
     * Whether the last load failed: the items loaded before stay, and a row after them says so.
     */
    private boolean loadError;
    private final SparseArray<Class<T>> itemClasses = new SparseArray<>();

    public RecyclerListAdapter(ListEngine<T> engine, String tag)
    {
        this.engine = engine;
        this.tag = tag;
    }

    public void setItems(List<T> items)
    {
        this.items = items == null ? Collections.emptyList() : items;
        loadError = false;
        sections = new ItemCounter();
        engine.populateState(sections);
        buildRows();
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Each section is a header row followed by as many item rows as the section counts; items the
     * sections do not cover follow without a header.
     */
    private void buildRows()
    {
        rows.clear();
        int item = 0;
        if (sections.hasItems()) {
            for (int section = 0; section < sections.entries.size(); section++) {
                rows.add(new int[]{-1, section});
                for (int i = 0; i < sections.entries.get(section).count && item < items.size(); i++) {
                    rows.add(new int[]{item++, section});
                }
            }
        }
        for (; item < items.size(); item++) {
            rows.add(new int[]{item, -1});
        }
        if (loadError) {
            rows.add(new int[]{-1, -1});
        }
    }

    /**
     * Flags a failed load below the items shown, or takes the flag away; the next items set clear it.
     */
    public void showLoadError(boolean show)
    {
        loadError = show;
        buildRows();
        notifyDataSetChanged();
    }

    private int itemIndex(int position)
    {
        return rows.get(position)[0];
    }

    /**
     * Whether the engine has more items to load after the ones shown.
     */
    public boolean hasMorePages()
    {
        return sections.dirty;
    }

    public List<T> getItems()
    {
        return items;
    }

    public T getItem(int position)
    {
        int index = itemIndex(position);
        return index < 0 ? null : items.get(index);
    }

    @Override
    public int getItemCount()
    {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        if (itemIndex(position) < 0) {
            return SECTION_VIEW_TYPE;
        }
        T item = getItem(position);
        @SuppressWarnings("unchecked")
        Class<T> itemClass = (Class<T>) item.getClass();
        int layoutRes = engine.getLayoutResForClass(itemClass);
        int viewType = layoutRes != 0 ? layoutRes : engine.getDefaultLayoutRes();
        itemClasses.put(viewType, itemClass);
        return viewType;
    }

    /**
     * The class of the items shown with the given view type.
     */
    public Class<T> getItemClass(int viewType)
    {
        return itemClasses.get(viewType);
    }

    public ListEngine<T> getEngine()
    {
        return engine;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        int layout = viewType == SECTION_VIEW_TYPE ? R.layout.list_section_header : viewType;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    private void bindSection(View view, int section)
    {
        String title = section < 0 ? view.getContext().getString(R.string.list_load_error) : sections.entries.get(section).text;
        ((TextView) view.findViewById(R.id.sectionTitle)).setText(title);
        view.findViewById(R.id.sectionMore).setVisibility(View.GONE);
        if (section >= 0) {
            engine.applyLabelStyle(view, title, section);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        final View view = holder.itemView;
        if (itemIndex(position) < 0) {
            bindSection(view, rows.get(position)[1]);
            return;
        }
        final T item = getItem(position);
        engine.bindCell(view, item);
        bindActions(holder, view, item);
        if (engine instanceof RecyclerBindings.ItemBinder && boundViews.add(view)) {
            ((RecyclerBindings.ItemBinder<T>) engine).onItemBound(view, item);
        }
        view.setActivated(selectedPositions.contains(itemIndex(position)));
        view.setOnClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            if (current == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectionMode) {
                toggle(current);
            } else {
                engine.onItemClick(v, getItem(current));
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

    /**
     * The engine names the actions of the cell and the view that offers them; choosing one hands
     * its id to the engine, which rebinds the cell when it is done.
     */
    private void bindActions(ViewHolder holder, View view, T item)
    {
        RecyclerOptions options = new RecyclerOptions();
        int actionViewId = engine.getItemIdRes(options, item);
        View actionView = actionViewId != 0 ? view.findViewById(actionViewId) : null;
        if (actionView == null || options.getActions().isEmpty()) {
            if (actionView != null) {
                actionView.setOnClickListener(null);
            }
            return;
        }
        actionView.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(v.getContext(), v);
            for (RecyclerOptions.Action action : options.getActions()) {
                menu.getMenu().add(Menu.NONE, action.id, Menu.NONE, action.title).setIcon(action.icon);
            }
            menu.setOnMenuItemClickListener(menuItem -> {
                engine.setItemListener(menuItem.getItemId(), item, () -> {
                    int position = positionOf(item);
                    if (position != RecyclerView.NO_POSITION) {
                        notifyItemChanged(position);
                    }
                });
                return true;
            });
            menu.show();
        });
    }

    private int positionOf(T item)
    {
        int index = items.indexOf(item);
        for (int position = 0; index >= 0 && position < rows.size(); position++) {
            if (rows.get(position)[0] == index) {
                return position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private void toggle(int position)
    {
        int index = itemIndex(position);
        if (!selectedPositions.remove(index)) {
            selectedPositions.add(index);
        }
        notifyItemChanged(position);
        EventBus.getDefault().post(new CountedKey(tag, selectedPositions.size()));
    }

    /**
     * The ids of the selected items that have one.
     */
    public Set<String> getSelectedIds()
    {
        Set<String> ids = new HashSet<>();
        for (int position : selectedPositions) {
            T item = items.get(position);
            if (item instanceof Entity) {
                ids.add(((Entity) item).getId());
            }
        }
        return ids;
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
