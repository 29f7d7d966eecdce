/*
 * Shows a gallery category's name, looked up in DataCache by the identifier of the feed entry in
 * the intent. Unlike the event and news titles, the name does not depend on the chosen language.
 */
package com.d6.lib.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.models.FeedItem;
import com.d6.lib.services.DataCache;

/**
 * Shows a gallery from the live feed, passed in the "FEED_ITEM" extra.
 */
public class GalleryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_item);

        FeedItem feedItem = (FeedItem) getIntent().getSerializableExtra("FEED_ITEM");
        D6CommunicatorApplication application = (D6CommunicatorApplication) getApplication();
        TextView title = findViewById(R.id.lib_item_title);
        // getDefaultName takes no language, so the stored language choice is not read on this
        // screen.
        title.setText(DataCache.getInstance(application).getGalleryCategory(feedItem.getIdentifier()).getDefaultName());
    }
}
