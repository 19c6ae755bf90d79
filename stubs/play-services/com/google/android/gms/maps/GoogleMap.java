/*
 * Stand-in for Google Play services (maps and location are a renderer and a device that cannot
 * run here): only the members the app calls. The map keeps its markers and camera and lists them in the plain
 * view of its SupportMapFragment: one row a marker (pin, title and snippet); a tap on a row
 * calls the info-window listener.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private CameraUpdate camera;
    private OnInfoWindowClickListener infoWindowClickListener;
    private LinearLayout view;

    void setView(LinearLayout view) {
        this.view = view;
        render();
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        render();
    }

    public void clear() {
        markers.clear();
        render();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        render();
        return marker;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    private void render() {
        if (view == null) {
            return;
        }
        view.removeAllViews();
        TextView header = new TextView(view.getContext());
        header.setText(camera == null ? "Mapa" : "Mapa em " + camera.target.latitude + ", " + camera.target.longitude);
        view.addView(header);
        for (final Marker marker : markers) {
            TextView row = new TextView(view.getContext());
            row.setText(marker.getTitle() + "\n" + marker.getSnippet());
            row.setCompoundDrawablesWithIntrinsicBounds(marker.getIconResource(), 0, 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
            });
            view.addView(row);
        }
    }
}
