/*
 * Builds the map screen through MapFragment, then simulates a tap on the categorias view so that
 * tab is already chosen when the fragment first shows.
 */
package br.com.zalvolio.ame.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.zalvolio.ame.R;

/**
 * O mapa com a aba categorias escolhida ao abrir.
 */
public class CategoriasFragment extends MapFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.categorias).performClick();
        return view;
    }
}
