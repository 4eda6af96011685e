/*
 * Runs on the UI thread to load the avatar image from the userIcon setting into the activity's
 * avatar view.
 */
package com.js.enjoyexercise.ui;

import com.js.util.AppSettings;

class MeInfoIconLoadRunnable implements Runnable {
    final MeInfoLoadCallback owner;

    MeInfoIconLoadRunnable(MeInfoLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.imageFetcher.loadImage(
                AppSettings.getString("userIcon", ""),
                owner.activity.avatarView
        );
    }
}
