/*
 * Shows an empty container: onCreateView runs the base onCreateView but discards its view and
 * inflates R.layout.empty_container unattached to the parent.
 */
package de.elmenex.messeapp.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import de.elmenex.di.R;

public class EmptyLayoutFragment extends BasePageFragment {
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.empty_container, container, false);
	}

}
