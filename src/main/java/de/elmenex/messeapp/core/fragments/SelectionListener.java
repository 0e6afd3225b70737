/*
 * Single callback that receives the AnnotatedViewFragment that was selected.
 */
package de.elmenex.messeapp.core.fragments;

public interface SelectionListener
{

	void onSelected(AnnotatedViewFragment selectedFragment);

}
