/*
 * Provides empty default implementations for menu and action-mode callbacks, so an implementer
 * overrides only the hooks it needs.
 */
package de.elmenex.messeapp.core.fragments;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

public interface MenuCallbacks
{

	default void onCreateMenu(Menu menu, MenuInflater inflater)
	{
	}

	default void onPrepareMenu(Menu menu)
	{
	}

	default void onMenuClosed()
	{
	}

	default boolean onMenuItemSelected(MenuItem item)
	{
		// False reports the item as unhandled, so other handlers can still receive it.
		return false;
	}

	default void onMenuUpdated(Menu menu)
	{
	}

	default boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		return false;
	}

	default void onDestroyActionMode(ActionMode mode)
	{
	}

	default boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		// False reports that the action-mode menu was not changed.
		return false;
	}

	default boolean onCreateActionMode(ActionMode mode, Menu menu, MenuInflater inflater)
	{
		// True lets the action mode start by default; false would cancel it.
		return true;
	}
}
