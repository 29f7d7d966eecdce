/*
 * Shows a pull-to-refresh list of feed items from the shared data cache, filtered by per-type
 * switches in the application settings, together with articles loaded from the local database.
 * onCreateView builds the view, and onViewCreated then wires the adapter, its click routing and an
 * event-bus subscription, and loads the list if the fragment is visible. A local broadcast
 * receiver, registered in onStart and unregistered in onStop, reloads the list shortly after new
 * content arrives and stops the refresh spinner on success or failure. search narrows the same
 * cached items by an upper-cased title match, and an empty query falls back to the full reload.
 * Clicking an item marks it read and opens the matching detail screen.
 */
package com.d6.lib.fragments;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.activities.ArticleActivity;
import com.d6.lib.activities.ContactActivity;
import com.d6.lib.activities.EventActivity;
import com.d6.lib.activities.GalleryActivity;
import com.d6.lib.activities.HomeworkActivity;
import com.d6.lib.activities.MainActivity;
import com.d6.lib.activities.NewsActivity;
import com.d6.lib.activities.ResourceActivity;
import com.d6.lib.adapters.LiveFeedRecyclerViewAdapter;
import com.d6.lib.daos.DaoSession;
import com.d6.lib.event.AdsLoadedEvent;
import com.d6.lib.event.FeedSettingsLoadedEvent;
import com.d6.lib.models.Article;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.Settings;
import com.d6.lib.models.UserFeed;
import com.d6.lib.receivers.ContentBroadcastListener;
import com.d6.lib.receivers.DataServiceBroadcastReceiver;
import com.d6.lib.services.DataCache;
import com.d6.lib.services.DataService;
import com.d6.lib.utils.D6Util;
import com.d6.lib.utils.SharedPreferencesManager;
import com.squareup.otto.Subscribe;

import em.app.tracker.EmTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the refresh and search hooks so the hosting activity can drive the spinner and the
 * query text; both act on liveFeedAdapter, so they must not run before onViewCreated has created
 * it.
 */
public class LiveFeedFragment extends Fragment implements PullToRefreshFragment, Searchable {

    /**
     * Supplies the shared refresh listener used by both the swipe gesture and startRefreshing.
     */
    private MainActivity mainActivity;
    private RecyclerView liveFeedList;
    /**
     * Created in onViewCreated only when the activity, the application and dataCache are all
     * present; retrieveAllFUserFeedItems and search use it without a null check, while onDestroy
     * checks for null.
     */
    private LiveFeedRecyclerViewAdapter liveFeedAdapter;
    private SharedPreferencesManager sharedPreferencesManager;
    /**
     * A new instance is made in each onViewCreated; onStart and onStop register and unregister
     * whichever instance is current.
     */
    private DataServiceBroadcastReceiver dataServiceBroadcastReceiver;
    /**
     * Read once in onCreateView; its per-type flags decide which item types are listed and
     * searched.
     */
    private Settings settings;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DataCache dataCache;
    private final int MAX_LOAD_AMOUNT = 100;
    private int loadAmount = 100;
    /**
     * Keeps the bus registration to one per fragment even if onViewCreated runs again for a
     * recreated view; onDestroy clears it.
     */
    private boolean ebBusRegistered = false;
    private DaoSession daoSession;
    private boolean firstCallMade = false;
    /**
     * Holds the last list built by retrieveAllFUserFeedItems; search results are not stored here.
     */
    private ArrayList<FeedItem> filteredList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final EmTracker emTracker =
                EmTracker.getInstance(getContext(), "tracker-site.example", "YOUR_APP_ID",
                        "LiveFeedFragment", "YOUR_TRACKER_KEY", false);
        emTracker.getTracker();

        // The session is used for article queries, for loading resource and homework records on
        // click, and for persisting an article's read flag.
        daoSession = ((D6CommunicatorApplication) getActivity().getApplication()).getDaoSession();

        mainActivity = (MainActivity) getActivity();
        dataCache =
                DataCache.getInstance((D6CommunicatorApplication) getActivity().getApplication());

        settings = ((D6CommunicatorApplication) getActivity().getApplication())
                .getApplicationSettings();

        View root = inflater.inflate(R.layout.fragment_live_feed, container, false);
        sharedPreferencesManager =
                SharedPreferencesManager.getInstance(getActivity().getApplicationContext());

        swipeRefreshLayout = root.findViewById(R.id.list_live_feeds_refresh);
        // The colour is parsed only when one is set; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (settings.getColor() != null) {
            swipeRefreshLayout.setColorSchemeColors(Color.parseColor(settings.getColor()));
        }
        // The swipe gesture uses the same activity listener that startRefreshing calls, so a pull
        // and a programmatic start request the same reload.
        swipeRefreshLayout.setOnRefreshListener(mainActivity.getRefreshListener());

        liveFeedList = root.findViewById(R.id.list_feeds);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        liveFeedList.requestFocus();
        // Without an activity, an application or a cache, no adapter is made, and the list below
        // gets a null adapter.
        if (getActivity() != null && getActivity().getApplication() != null && dataCache != null) {
            liveFeedAdapter = new LiveFeedRecyclerViewAdapter(getActivity(), true,
                    getResources().getInteger(R.integer.notice_board_list),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // the view tag holds the adapter position of the clicked item
                            switch (liveFeedAdapter.getItemViewType((int) view.getTag())) {
                                // Numeric cases follow the item-type codes also used by the
                                // settings filter: 1 calendar, 2 contact, 3 gallery, 4 homework, 5
                                // news, 6 resource. Any view type without a case falls to default
                                // and the click does nothing.
                                case 1:
                                    FeedItem feedItem =
                                            (FeedItem) liveFeedAdapter.getItem((Integer) view.getTag());
                                    onCalendarItemClick(feedItem);
                                    break;
                                case 2:
                                    FeedItem contact =
                                            (FeedItem) liveFeedAdapter.getItem((Integer) view.getTag());
                                    onContactItemClick(contact);
                                    break;
                                case 3:
                                    FeedItem gallery =
                                            (FeedItem) liveFeedAdapter.getItem((Integer) view.getTag());
                                    onGalleryItemClick(gallery);
                                    break;
                                case 4:
                                    FeedItem homework =
                                            (FeedItem) liveFeedAdapter.getItem((Integer) view.getTag());
                                    onHomeworkItemClick(homework);

                                    break;
                                case 5:
                                    FeedItem news =
                                            (FeedItem) liveFeedAdapter.getItem((Integer) view.getTag());
                                    onNewsItemClick(news);
                                    break;
                                case 6:
                                    FeedItem resource =
                                            (FeedItem) liveFeedAdapter.getItem((Integer) view.getTag());
                                    onResourceHomeworkItemClick(resource);
                                    break;

                                // For article rows, the FeedItem's identifier is used to find the
                                // Article in the adapter's article list, and that Article, not the
                                // FeedItem, is opened.
                                case LiveFeedRecyclerViewAdapter.ARTICLE:
                                    FeedItem articleItem =
                                            (FeedItem) liveFeedAdapter.getItem((Integer) view.getTag());
                                    onArticleItemClick(liveFeedAdapter.getArticleById(articleItem.getIdentifier()));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

        }

        liveFeedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells RecyclerView that changes to the items don't change the list's own size, so it can
        // skip a full relayout on updates.
        liveFeedList.setHasFixedSize(true);
        liveFeedList.addItemDecoration(
                new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        liveFeedList.setAdapter(liveFeedAdapter);

        // Registers with the event bus so feedSettingLoaded and adsLoaded receive their events.
        if (!ebBusRegistered) {
            D6Util.getInstance().getEventBus().register(this);
            ebBusRegistered = true;
        }

        dataServiceBroadcastReceiver = new DataServiceBroadcastReceiver();
        dataServiceBroadcastReceiver.setContentBroadcastListener(new ContentBroadcastListener() {
            @Override
            public void onContentLoaded() {
                // The reload is posted 100 ms later on the thread that received the broadcast. It
                // runs only if the fragment is visible, but the spinner is stopped either way.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (MainActivity.isFragmentVisible(LiveFeedFragment.this)) {
                            retrieveAllFUserFeedItems();
                        }
                        stopRefreshing();
                    }
                }, 100);
            }

            @Override
            public void onContentLoadFailed() {
                stopRefreshing();
            }
        });

        // The spinner mirrors the service's download flag, so a download already in progress shows
        // as refreshing. startRefreshing also asks the activity to refresh.
        if (isAdded()) {
            if (DataService.isDownloadingContent) {
                startRefreshing();
            } else {
                stopRefreshing();
            }
        }

        // The initial load runs only while the fragment is visible; otherwise the list waits for a
        // broadcast or bus event.
        if (MainActivity.isFragmentVisible(LiveFeedFragment.this)) {
            retrieveAllFUserFeedItems();
        }
    }

    /**
     * Loads the feed items enabled in the settings, and the articles, into the adapter.
     */
    public void retrieveAllFUserFeedItems() {

        // Start time for the elapsed-time log at the end.
        Long tsLong = System.nanoTime();

        // Returns early when detached, because the cache, the application and the DAO lookups all
        // come through the activity.
        if (getActivity() == null) {
            return;
        }

        ArrayList<FeedItem> feedItems =
                DataCache.getInstance((D6CommunicatorApplication) getActivity().getApplication())
                        .getAllFeedItems();

        D6CommunicatorApplication application =
                (D6CommunicatorApplication) getActivity().getApplication();

        ArrayList<FeedItem> filteredList = new ArrayList<>();
        List<Article> articleList = new ArrayList<>();

        // With several schools, every stored article is listed. With a single school, only
        // articles whose COMMUNICATOR_IDS list contains the user feed's identifier are listed.
        if (!application.isSingleSchool()) {
            articleList = daoSession.getArticleDao().queryBuilder().list();
        } else {
            // Loads the user feed keyed by the identifier in the application settings.
            UserFeed singleUserFeed = application.getDaoSession().getUserFeedDao()
                    .load(application.getApplicationSettings().getIdentifier());

            // COMMUNICATOR_IDS holds a list like "[1,2,3]"; match the id at any position
            String whereClause =
                    "WHERE T.'COMMUNICATOR_IDS' LIKE '[" + singleUserFeed.getIdentifier() + ",%'"
                            + " OR T.'COMMUNICATOR_IDS' LIKE '[" + singleUserFeed.getIdentifier() + "]'"
                            + " OR T.'COMMUNICATOR_IDS' LIKE '%," + singleUserFeed.getIdentifier() + "]'"
                            + " OR T.'COMMUNICATOR_IDS' LIKE '%," + singleUserFeed.getIdentifier() + ",%'";

            // The four LIKE patterns cover the id first, alone, last or in the middle. For id 7
            // they match "[7,3]", "[7]", "[3,7]" and "[3,7,9]" but not "[17]" or "[3,71]", because
            // a bracket or comma must sit right next to the id.
            articleList =
                    daoSession.getArticleDao()
                            .queryRaw(whereClause);
        }

        // Type 0 (alerts) is always kept, and types 1 to 6 are kept only when their settings flag
        // is on. Any other type has no case and is dropped.
        for (FeedItem f : feedItems) {
            switch (f.getItemType()) {
                case 0:
                    //always add alerts
                    filteredList.add(f);
                    break;
                case 1:
                    if (settings.getCalendarFeed()) {
                        filteredList.add(f);
                    }
                    break;
                case 5:
                    if (settings.getNewsFeed()) {
                        filteredList.add(f);
                    }
                    break;
                case 2:
                    if (settings.getContactFeed()) {
                        filteredList.add(f);
                    }
                    break;
                case 6:
                    if (settings.getResourceFeed()) {
                        filteredList.add(f);
                    }
                    break;
                case 3:
                    if (settings.getGalleryFeed()) {
                        filteredList.add(f);
                    }
                    break;
                case 4:
                    if (settings.getHomeworkFeed()) {
                        filteredList.add(f);
                    }

                    break;


            }
        }

        // Settings are read fresh from the application for the adapter, while the filter above
        // uses the settings field read in onCreateView.
        liveFeedAdapter.setSettings(
                ((D6CommunicatorApplication) getActivity().getApplication()).getApplicationSettings());
        // The local list shadows the field of the same name; this assignment keeps the latest full
        // result on the fragment.
        this.filteredList = filteredList;
        liveFeedAdapter.setFeedItemList(filteredList, false);
        liveFeedAdapter.setArticleList(articleList);
        // Items and articles are set first, then the adapter is notified once so the display
        // updates in a single pass.
        liveFeedAdapter.notifyListChanged();

        Long tsLong1 = System.nanoTime();
        // Elapsed time is in nanoseconds, because both readings come from System.nanoTime.
        Long ts = tsLong1 - tsLong;
        Log.i("LiveFeedFragment", "(retrieveAllFUserFeedItems)=" + ts.toString());
    }

    @Override
    public void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void startRefreshing() {
        // Posting to the view's queue delays the call until after pending view work. Because
        // onStart calls this, each start shows the spinner and asks the activity to refresh.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                mainActivity.getRefreshListener().onRefresh();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering pairs with the registration in onStart, so the receiver listens only while
        // the fragment is started.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dataServiceBroadcastReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        startRefreshing();
        // The receiver hears only local broadcasts with the "DATA_INTENT" action.
        LocalBroadcastManager
                .getInstance(getActivity())
                .registerReceiver(dataServiceBroadcastReceiver,
                        new IntentFilter("DATA_INTENT"));
    }

    @Override
    public void search(String searchText) {

        // A null or empty query restores the full filtered list instead of searching.
        if (searchText != null && !searchText.isEmpty()) {
            // Upper-casing both the query and each title makes the match case-insensitive: "math"
            // becomes "MATH" and matches the title "Maths homework". toUpperCase uses the default
            // locale.
            searchText = searchText.toUpperCase();
            ArrayList<FeedItem> feedItems =
                    DataCache.getInstance((D6CommunicatorApplication) getActivity().getApplication())
                            .getAllFeedItems();

            ArrayList<FeedItem> filterList = new ArrayList<>();

            // Each item's record is looked up in the cache by identifier. Contacts match on
            // getTitle and galleries on getDefaultName, while the other types use their default
            // title in the chosen language. Unlike the full reload, alerts are included only when
            // their title matches.
            for (FeedItem f : feedItems) {
                switch (f.getItemType()) {

                    case 0:
                        if (dataCache.getAlert(f.getIdentifier()).getDefaultTitle(sharedPreferencesManager.getLanguageChoice()).toUpperCase().contains(searchText)) {
                            filterList.add(f);
                        }

                        break;
                    case 1:
                        if (settings.getCalendarFeed()) {
                            if (dataCache.getCalendar(f.getIdentifier()).getDefaultTitle(sharedPreferencesManager.getLanguageChoice()).toUpperCase().contains(searchText)) {
                                filterList.add(f);
                            }
                        }
                        break;
                    case 2:
                        if (settings.getContactFeed()) {
                            if (dataCache.getContact(f.getIdentifier()).getTitle().toUpperCase().contains(searchText)) {
                                filterList.add(f);
                            }
                        }
                        break;
                    case 3:
                        if (settings.getGalleryFeed()) {
                            //do search
                            if (dataCache.getGalleryCategory(f.getIdentifier()).getDefaultName().toUpperCase().contains(searchText)) {
                                filterList.add(f);
                            }

                        }
                        break;
                    case 5:
                        if (settings.getNewsFeed()) {
                            if (dataCache.getNews(f.getIdentifier()).getDefaultTitle(sharedPreferencesManager.getLanguageChoice()).toUpperCase().contains(searchText)) {
                                filterList.add(f);
                            }
                        }
                        break;
                    case 6:
                        if (settings.getResourceFeed()) {
                            if (dataCache.getResource(f.getIdentifier()).getDefaultTitle(sharedPreferencesManager.getLanguageChoice()).toUpperCase().contains(searchText)) {
                                filterList.add(f);
                            }
                        }
                        break;
                    case 4:
                        if (settings.getHomeworkFeed()) {
                            if (dataCache.getHomework(f.getIdentifier()).getDefaultTitle(sharedPreferencesManager.getLanguageChoice()).toUpperCase().contains(searchText)) {
                                filterList.add(f);
                            }
                        }
                        break;
                }
            }

            // Results go only to the adapter; the filteredList field, the article list and
            // notifyListChanged are not touched here.
            liveFeedAdapter.setFeedItemList(filterList, true);
        } else {
            retrieveAllFUserFeedItems();
        }

    }

    /**
     * The read flag is set on the item before the whole FeedItem is attached to the intent as an
     * extra, so the copy passed to NewsActivity carries it.
     */
    private void onNewsItemClick(FeedItem newsItem) {

        newsItem.setRead(true);
        Intent intent = new Intent(getActivity().getApplicationContext(), NewsActivity.class);
        intent.putExtra("FEED_ITEM", newsItem);
        startActivity(intent);
    }

    private void onCalendarItemClick(FeedItem newsItem) {
        newsItem.setRead(true);
        Intent intent = new Intent(getActivity().getApplicationContext(), EventActivity.class);
        intent.putExtra("FEED_ITEM", newsItem);
        startActivity(intent);
    }

    private void onContactItemClick(FeedItem newsItem) {
        newsItem.setRead(true);
        Intent intent = new Intent(getActivity().getApplicationContext(), ContactActivity.class);
        intent.putExtra("FEED_ITEM", newsItem);
        startActivity(intent);
    }

    private void onGalleryItemClick(FeedItem newsItem) {
        newsItem.setRead(true);
        Intent intent = new Intent(getActivity().getApplicationContext(), GalleryActivity.class);
        intent.putExtra("FEED_ITEM", newsItem);
        startActivity(intent);
    }

    /**
     * Re-checks that the type is 6. The extra is the Resource record loaded by identifier from the
     * DAO, not the FeedItem; other types do nothing.
     */
    private void onResourceHomeworkItemClick(FeedItem resourceHomeworkItem) {
        switch (resourceHomeworkItem.getItemType()) {
            case 6:
                resourceHomeworkItem.setRead(true);
                Intent intent = new Intent(getActivity(), ResourceActivity.class);
                intent.putExtra("FEED_ITEM", daoSession.getResourceDao().load(resourceHomeworkItem.getIdentifier()));
                startActivity(intent);
                break;
        }
    }

    /**
     * Re-checks that the type is 4, then passes the Homework record loaded by identifier from the
     * DAO as the extra.
     */
    private void onHomeworkItemClick(FeedItem resourceHomeworkItem) {
        switch (resourceHomeworkItem.getItemType()) {
            case 4:
                resourceHomeworkItem.setRead(true);
                Intent intent = new Intent(getActivity(), HomeworkActivity.class);
                intent.putExtra("FEED_ITEM", daoSession.getHomeworkDao().load(resourceHomeworkItem.getIdentifier()));
                startActivity(intent);
                break;
        }
    }

    /**
     * Attaching the session lets update() write the read flag to the database before
     * ArticleActivity opens.
     */
    private void onArticleItemClick(Article article) {
        article.__setDaoSession(daoSession);
        article.setRead(true);
        article.update();
        Intent intent = new Intent(getActivity().getApplicationContext(), ArticleActivity.class);
        intent.putExtra("FEED_ITEM", article);
        startActivity(intent);
    }

    /*Event listeners*/

    @Subscribe
    public void adsLoaded(AdsLoadedEvent adsLoadedEvent) {
    }

    /**
     * A feed-settings event from the bus rebuilds the whole list through
     * retrieveAllFUserFeedItems.
     */
    @Subscribe
    public void feedSettingLoaded(FeedSettingsLoadedEvent feedSettingsLoadedEvent) {
        retrieveAllFUserFeedItems();
    }

    @Override
    public void onDestroy() {
        // Unregisters only if registered, which matches the guarded registration in onViewCreated.
        if (ebBusRegistered) {
            D6Util.getInstance().getEventBus().unregister(this);
            ebBusRegistered = false;
        }
        // Empties the adapter's item and article lists so it no longer holds the loaded data once
        // the fragment is destroyed.
        if (liveFeedAdapter != null) {
            liveFeedAdapter.setFeedItemList(new ArrayList<FeedItem>(), true);
            liveFeedAdapter.setArticleList(new ArrayList<Article>());
        }

        super.onDestroy();
    }
}
