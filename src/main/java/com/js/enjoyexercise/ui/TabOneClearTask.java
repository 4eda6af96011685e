/*
 * Empties the goods row on the UI thread after a delete reply, and skips this when the layout is
 * not yet set.
 */
package com.js.enjoyexercise.ui;

class TabOneClearTask implements Runnable {

    TabOneClearTask(TabOneResponseHandler outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (this.outer.activity.selectGoodsLayout != null) {
            this.outer.activity.selectGoodsLayout.removeAllViews();
        }
    }

    final TabOneResponseHandler outer;
}
