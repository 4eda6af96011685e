package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.js.domain.Article;

/**
 * Opens product details for the tapped list row.
 */
class TabFourItemClickListener implements AdapterView.OnItemClickListener {

    TabFourItemClickListener(TabFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Position 1 maps to item 0, because the list's header row takes position 0.
        Article article = activity.articles.get(pos - 1);
        if (this.activity.articles == null || TextUtils.isEmpty(article.getTitle()))
            return;
        Intent detailsIntent = new Intent(this.activity, ProductInfoActivity.class);
        // The article's title field holds the product id, and the source field holds its type.
        detailsIntent.putExtra("id", article.getTitle());
        detailsIntent.putExtra("type", article.getSource());
        detailsIntent.putExtra("isIn", "isIn");
        // Started for a result, so the list screen can react when the details screen closes.
        this.activity.startActivityForResult(detailsIntent, this.activity.productRequestCode);
    }

    final TabFourActivity activity;
}
