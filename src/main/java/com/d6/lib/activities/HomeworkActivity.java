/*
 * Shows a homework item's title in the stored language. The intent carries the Homework object
 * itself, so no cache lookup is made, unlike the contact, event, gallery and news screens.
 */
package com.d6.lib.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.d6.lib.R;
import com.d6.lib.models.Homework;
import com.d6.lib.utils.SharedPreferencesManager;

/**
 * Shows a homework item from the live feed, passed in the "FEED_ITEM" extra.
 */
public class HomeworkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_item);

        // The extra must have been put as a Homework; any other type fails this cast.
        Homework homework = (Homework) getIntent().getSerializableExtra("FEED_ITEM");
        String language = SharedPreferencesManager.getInstance(this).getLanguageChoice();
        TextView title = findViewById(R.id.lib_item_title);
        title.setText(homework.getDefaultTitle(language));
    }
}
