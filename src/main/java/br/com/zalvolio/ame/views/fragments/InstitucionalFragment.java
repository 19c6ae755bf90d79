/*
 * Shows a static screen by inflating fragment_institucional into the given container without
 * attaching it; the fragment holds no state and handles no input.
 */
package br.com.zalvolio.ame.views.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.zalvolio.ame.R;

public class InstitucionalFragment extends Fragment {

	public InstitucionalFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_institucional, container, false);
	}
	
}
