/*
 * Requests the map as soon as the fragment is created and keeps it when the callback delivers it;
 * callers must treat a null getMap() as a map that is not ready yet.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map of the map screens: a SupportMapFragment that keeps its GoogleMap once it is ready, so
 * getMap() returns it (null until then).
 */
public class MapFragment extends SupportMapFragment implements OnMapReadyCallback
{
	private GoogleMap map;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// The map arrives later, through onMapReady.
		getMapAsync( this );
	}

	@Override
	public final void onMapReady( GoogleMap googleMap )
	{
		map = googleMap;
	}

	public final GoogleMap getMap()
	{
		return map;
	}
}
