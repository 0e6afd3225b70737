package de.elmenex.messeapp.core.listengine.recycler;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The actions a list cell offers, collected from its cell manager before the cell's action view is
 * shown. The id of the chosen action is handed back to the cell manager.
 */
public class RecyclerOptions
{
    public static class Action
    {
        public final int id;
        @StringRes public final int title;
        @DrawableRes public final int icon;

        Action(int id, @StringRes int title, @DrawableRes int icon)
        {
            this.id = id;
            this.title = title;
            this.icon = icon;
        }
    }

    private final List<Action> actions = new ArrayList<>();

    public RecyclerOptions addAction(int id, @StringRes int title, @DrawableRes int icon)
    {
        actions.add(new Action(id, title, icon));
        return this;
    }

    public List<Action> getActions()
    {
        return Collections.unmodifiableList(actions);
    }
}
