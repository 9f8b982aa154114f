// Stand-in for Google Play services' maps (its map renderer is a host that can't run here): a plain grey
// panel in place of the map, and one GoogleMap that getMapAsync hands over at once.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View panel = new View(inflater.getContext());
        panel.setBackgroundColor(Color.LTGRAY);
        return panel;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
