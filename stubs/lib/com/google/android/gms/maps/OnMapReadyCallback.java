// Stand-in for Google Play services' maps (its map renderer is a host that can't run here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
