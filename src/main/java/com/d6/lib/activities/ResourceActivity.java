/*
 * Shows a resource's title in the stored language. The intent carries the Resource object itself,
 * so, as with homework, no cache lookup is needed.
 */
package com.d6.lib.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.d6.lib.R;
import com.d6.lib.models.Resource;
import com.d6.lib.utils.SharedPreferencesManager;

/**
 * Shows a resource from the live feed, passed in the "FEED_ITEM" extra.
 */
public class ResourceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_item);

        // The extra must have been put as a Resource; any other type fails this cast.
        Resource resource = (Resource) getIntent().getSerializableExtra("FEED_ITEM");
        String language = SharedPreferencesManager.getInstance(this).getLanguageChoice();
        TextView title = findViewById(R.id.lib_item_title);
        title.setText(resource.getDefaultTitle(language));
    }
}
