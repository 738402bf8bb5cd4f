/*
 * A map view with one overlay that draws every stored item. The items live in a static list
 * guarded by its own lock. setItems appends and clearItems empties, and each asks for a redraw
 * from any thread through postInvalidate. The overlay copies the list under the lock before
 * drawing.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * The old map view of the application (one instance, kept by ZmApplication): draws the given
 * MapItems, each as its accuracy circle with a dot on the point.
 */
public final class ZmCustomMapview extends MapView
{
	/** Shared by every instance, like the one map view itself; reset() empties it. */
	private static final List<MapItem>	items	= new ArrayList<MapItem>();

	public ZmCustomMapview( Context context, String apiKey )
	{
		super( context, apiKey );
		// Added once per instance; every instance's overlay reads the same static list.
		getOverlays().add( new ItemsOverlay() );
	}

	public static void reset()
	{
		synchronized ( items )
		{
			items.clear();
		}
	}

	public final void clearItems()
	{
		// Clears the shared list, then redraws this view.
		reset();
		postInvalidate();
	}

	public final void setItems( List list )
	{
		synchronized ( items )
		{
			// Appends, so earlier items stay unless clearItems is called first.
			items.addAll( list );
		}
		postInvalidate();
	}

	/**
	 * Centers on the point, zoomed so that its accuracy circle (meters) is about a quarter of the
	 * view wide: a pixel covers 156543 * 2 / 2^zoom meters (level 1
	 * shows the equator 256 px long).
	 */
	public final void centerOn( GeoPoint position, float accuracy )
	{
		if ( position == null )
		{
			return;
		}
		getController().animateTo( position );
		if ( accuracy > 0 )
		{
			// Example: an accuracy of 100 m gives log2(12,523,440 / 100) ≈ 16.9, so zoom 17, where
			// a pixel covers about 2.39 m and the circle's radius is about 42 px.
			int zoom = (int) Math.round( Math.log( 156543.0 * 2 * 40 / accuracy ) / Math.log( 2 ) );
			// Capped at 18; an accuracy of 1 m would otherwise give 24.
			getController().setZoom( Math.min( 18, zoom ) );
		}
	}

	private static final class ItemsOverlay extends Overlay
	{
		private final Paint	paint	= new Paint( Paint.ANTI_ALIAS_FLAG );

		@Override
		public final void draw( Canvas canvas, MapView mapView, boolean shadow )
		{
			// The overlay is also called for a shadow pass, and drawing only in the other pass
			// draws each item once.
			if ( shadow )
			{
				return;
			}
			List<MapItem> shown;
			synchronized ( items )
			{
				// Copied under the lock, so drawing does not hold the lock while setItems runs on
				// another thread.
				shown = new ArrayList<MapItem>( items );
			}
			// Example: at zoom 15 a pixel covers 313086 / 32768 ≈ 9.55 m, so an accuracy of 50 m
			// draws a radius of about 5 px.
			double metersPerPixel = 156543.0 * 2 / Math.pow( 2, mapView.getZoomLevel() );
			for ( MapItem item : shown )
			{
				if ( item.position == null )
				{
					continue;
				}
				Point p = mapView.getProjection().toPixels( item.position, null );
				// The faint fill (alpha 60) shows the accuracy, and the solid 8 px dot on top
				// marks the point.
				paint.setColor( Color.argb( 60, 30, 110, 220 ) );
				canvas.drawCircle( p.x, p.y, (float) ( item.accuracy / metersPerPixel ), paint );
				paint.setColor( Color.rgb( 30, 110, 220 ) );
				canvas.drawCircle( p.x, p.y, 8, paint );
			}
		}
	}
}
