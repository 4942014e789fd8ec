/*
 * Stand-in for the AMap map: keeps its markers and camera, and has its MapView show them as text.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float zoom = 10;

    AMap(MapView view) {
        this.view = view;
    }

    /**
     * Keeps only the options' position; unlike AMap, which draws markers on the map, each change
     * rewrites the MapView's text.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        show();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (Marker marker : markers) {
            text.append("车辆位置：").append(marker.getPosition()).append('\n');
        }
        if (cameraTarget != null) {
            text.append("地图中心：").append(cameraTarget).append("  缩放：").append(zoom);
        }
        view.setText(text.toString().trim());
    }
}
