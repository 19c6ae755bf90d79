package br.com.zalvolio.ame.views.fragments;

/**
 * O mapa na aba de localização, a que o MapFragment já abre.
 */
public class LocalizacaoFragment extends MapFragment {
}
