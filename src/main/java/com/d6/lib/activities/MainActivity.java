/*
 * Hosts the live feed. On a fresh start it adds a LiveFeedFragment to the main container, forwards
 * every change in the search field to whatever fragment is in that container if it is Searchable,
 * and keeps one refresh listener that starts a content load through DataService. Screens fetch
 * that listener from the activity to wire up their pull-to-refresh spinners.
 */
package com.d6.lib.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.d6.lib.R;
import com.d6.lib.fragments.LiveFeedFragment;
import com.d6.lib.fragments.Searchable;
import com.d6.lib.services.DataService;

/**
 * Shows the live feed, with a search field above it.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * One listener for the activity's life, so every screen that asks for it gets the same object.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    DataService.loadContent(MainActivity.this);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_main);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second feed.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lib_main_container, new LiveFeedFragment())
                    .commit();
        }

        SearchView searchView = findViewById(R.id.lib_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting is handled exactly like typing, so both paths run the same search.
                return onQueryTextChange(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.lib_main_container);
                // Looked up on each change, so the fragment in the container at that moment gets
                // the query; a fragment that is not Searchable ignores it.
                if (fragment instanceof Searchable) {
                    ((Searchable) fragment).search(newText);
                }
                // True tells SearchView the listener handled the text, so it takes no default
                // action of its own.
                return true;
            }
        });
    }

    /** Refreshes the content; the screens pass it to their pull-to-refresh spinners. */
    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        return refreshListener;
    }

    /** Whether the fragment is added and not hidden. */
    public static boolean isFragmentVisible(Fragment fragment) {
        return fragment.isAdded() && !fragment.isHidden();
    }
}
