/*
 * Sets up the map timeline fragment once its views exist, then staggers the heavier work. It fills
 * the fragment's shared fields with settings, data helpers, views and the marker size. It wires
 * the map, adapter, actions and touch handling, shows the rating card once, and then posts
 * LoaderInitTask and MapTimelineDelayedTask. Those two tasks read the fragment through this task's
 * fragment field, so the fields filled here must be set before they run.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brarinix.fenrinia.api.config.SettingsFactory;
import com.brarinix.fenrinia.api.notifications.MapDataHelper;
import com.brarinix.fenrinia.api.reading.DeviceReadings;
import com.fenrinia.familysafety.adapters.DeviceTimelineAdapter;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.familysafety.timeline.RatingCard;
import com.fenrinia.gpstracker.R;

final class MapTimelineInitTask implements Runnable {

    final MapTimelineFragment fragment;

    MapTimelineInitTask(MapTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.settings = SettingsFactory.create(fragment.context);
        fragment.mapData = MapDataHelper.getInstance(fragment.context);

        fragment.sessionHelper = DeviceReadings.getInstance(fragment.context);
        // fragment.context must be a Main activity, or the cast throws ClassCastException.
        fragment.mainHelper = ((Main) fragment.context).getUiHelper();

        // rootView must already be inflated, or these lookups fail.
        fragment.timelineList = (ListView) fragment.rootView.findViewById(R.id.lvTimeLine);
        fragment.admobLayout = (LinearLayout) fragment.rootView.findViewById(R.id.llAdmob);

        fragment.markerSizePx = GeneralHelper.dpToPx(55,
                fragment.context);

        // The list is shown even when no map exists yet, so it stays visible while the loading
        // view reflects map state.
        fragment.timelineList.setVisibility(View.VISIBLE);
        fragment.updateMapLoadingView();

        fragment.setHasOptionsMenu(true);

        // Without a map, setup stops here: no listener, adapter, loaders or delayed timeline load
        // are set up.
        if (fragment.map != null) {
            fragment.map.setOnMarkerClickListener(fragment.markerClickListener);
            fragment.setupMap();

            // The adapter is built only once, so running this task again keeps the existing
            // adapter and its list binding.
            if (fragment.adapter == null) {
                fragment.adapter =
                        new DeviceTimelineAdapter(fragment.context, ZmApplication.getDevice(),
                                fragment.activity, fragment.parentFragment, fragment.devicesList);
                fragment.timelineList.setAdapter(fragment.adapter);
            }
            fragment.setupActions();
            fragment.setTimelineTouchListener();

            if (!fragment.ratingShown) {
                // The flag is set before the card is built, so the card appears at most once while
                // ratingShown stays true.
                fragment.markRatingShown();
                new RatingCard(fragment.context).init(fragment.context, fragment.activity);
            }

            // new Handler() binds to the calling thread's Looper, so run must execute on a thread
            // that has one.
            final Handler handler = new Handler();
            // Loaders start after 100 ms and the timeline loads after 2000 ms. Both times count
            // from this point, so the loaders are started well before the timeline load.
            handler.postDelayed(new LoaderInitTask(this), 100L);

            final Handler taskHandler = new Handler();
            taskHandler.postDelayed(new MapTimelineDelayedTask(this),
                    2000L);
        }
    }
}
