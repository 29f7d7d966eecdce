/*
 * Reads the Article serialized into the starting intent and shows its title in the shared item
 * layout; the intent must carry the extra as an Article, or the cast fails.
 */
package com.d6.lib.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.d6.lib.R;
import com.d6.lib.models.Article;

/**
 * Shows an article from the live feed, passed in the "FEED_ITEM" extra.
 */
public class ArticleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_item);

        Article article = (Article) getIntent().getSerializableExtra("FEED_ITEM");
        TextView title = findViewById(R.id.lib_item_title);
        title.setText(article.getTitle());
    }
}
