/*
 * Single-method contract that is handed a PageDetailFragment to register against.
 */
package de.elmenex.messeapp.core.fragments;

public interface CallbackRegistrar
{

	void register(PageDetailFragment context);

}
