package com.js.enjoyexercise.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.js.domain.Article;

/**
 * Opens product detail; positions are shifted by one for the list header.
 */
class LikeItemClickListener implements AdapterView.OnItemClickListener {
    final LikeProductActivity activity;

    LikeItemClickListener(LikeProductActivity likeproductactivity){
        activity = likeproductactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // i - 1 skips the header row; the product id is stored in the title field and the type in
        // the source field.
        Article article = (Article)activity.products.get(i - 1);
        if (activity.products != null && !TextUtils.isEmpty(article.getTitle()))
        {
            Intent intent = new Intent(activity, ProductInfoActivity.class);
            intent.putExtra("id", article.getTitle());
            intent.putExtra("type", article.getSource());
            activity.startActivity(intent);
        }
    }
}
