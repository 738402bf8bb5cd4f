/*
 * Handles the rating card's like button: it stores the current time in seconds under
 * cardRatingRated unless a value is already there, which makes RatingCard stop offering the card,
 * then opens the app's store page.
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

import com.brarinix.fenrinia.api.config.Settings;
import com.brarinix.fenrinia.api.config.SettingsFactory;

import java.util.Date;

final class LikeClickListener implements View.OnClickListener {
    final RatingCard owner;

    LikeClickListener(RatingCard owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Settings deviceOptions = SettingsFactory.create(owner.appContext);

        try {
            String rated = deviceOptions.getValue("cardRatingRated");

            if (rated == null) {
                deviceOptions.setValue("cardRatingRated", "" + (int) Math.floor(new Date().getTime() / 1000));
            }
        } catch (Exception e) {
            owner.appContext.getClass().getName();
            String message = "setRated(): " + e.getMessage();
        }

        RatingCard.openMarket(owner.appContext);
    }
}
