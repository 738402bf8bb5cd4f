/*
 * Handles a tap on an address suggestion. It closes the suggestions popup if it is showing, reads
 * the AddressItem stored on the row, and moves the alert to that item's coordinates and address.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenrinia.familysafety.adapters.items.AddressItem;
import com.fenrinia.gpstracker.R;

final class PlaceSuggestionClickListener implements AdapterView.OnItemClickListener {
    PlaceSuggestionClickListener(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    final public void onItemClick(AdapterView parent, View view,
                                  int position, long id) {
        if (proximityAlert.suggestionsPopup != null && proximityAlert.suggestionsPopup.isShowing())
            proximityAlert.suggestionsPopup.dismiss();
        TextView tv = (TextView) view.findViewById(R.id.tvDistrictAndCity);
        // Each suggestion row must carry its AddressItem as a tag under TAG_ONLINE_ID on
        // tvDistrictAndCity; its latitude and longitude go through Double.valueOf before
        // setLocation.
        AddressItem address = (AddressItem) tv.getTag(R.id.TAG_ONLINE_ID);
        proximityAlert.setLocation(Double.valueOf(address.latitude), Double.valueOf(address.longitude), address.address);
    }
}
