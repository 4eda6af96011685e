package com.js.imagework;

/**
 * Completion callback used by BitmapUtils.dispatchCallback: status 2 reports complete, any other
 * status incomplete.
 */
public interface ProgressCallback {
    /**
     * Called when the reported status is 2.
     */
    void onComplete();

    /**
     * Called for every status other than 2.
     */
    void onIncomplete();
}
