/*
 * Builds the live feed's rows from two sources, the feed items and the articles, which are merged
 * into one list only when notifyListChanged runs. Each row's title is fetched at bind time, in the
 * language stored in preferences: from DataCache by item type and identifier for feed items, and
 * from the article list for articles. All rows share one click listener, which finds the clicked
 * row through the position stored in the view's tag.
 */
package com.d6.lib.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.d6.lib.D6CommunicatorApplication;
import com.d6.lib.R;
import com.d6.lib.models.Article;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.Settings;
import com.d6.lib.services.DataCache;
import com.d6.lib.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists feed items, then articles, each row showing its title and, optionally, its kind. A row's
 * tag holds its position, and a click on it goes to the given listener.
 */
public class LiveFeedRecyclerViewAdapter extends RecyclerView.Adapter<LiveFeedRecyclerViewAdapter.ViewHolder> {

    /** The item type of an article row. */
    public static final int ARTICLE = 8;

    private final Activity activity;
    private final boolean showItemType;
    private final int titleLines;
    private final View.OnClickListener onClickListener;
    private final DataCache dataCache;
    private final SharedPreferencesManager sharedPreferencesManager;
    /**
     * May stay null; the type label then keeps the colour from the layout.
     */
    private Settings settings;
    /**
     * Kept apart from items until notifyListChanged merges them.
     */
    private ArrayList<FeedItem> feedItemList = new ArrayList<>();
    private List<Article> articleList = new ArrayList<>();
    /** The rows shown: the feed items, then the articles as items of type ARTICLE. */
    private final ArrayList<FeedItem> items = new ArrayList<>();

    /**
     * The activity's application must be a D6CommunicatorApplication, since the cache is obtained
     * through it.
     */
    public LiveFeedRecyclerViewAdapter(Activity activity, boolean showItemType, int titleLines,
                                       View.OnClickListener onClickListener) {
        this.activity = activity;
        this.showItemType = showItemType;
        this.titleLines = titleLines;
        this.onClickListener = onClickListener;
        dataCache = DataCache.getInstance((D6CommunicatorApplication) activity.getApplication());
        sharedPreferencesManager = SharedPreferencesManager.getInstance(activity);
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /** Sets the feed items; they are shown once the list is notified, at once when notify is true. */
    public void setFeedItemList(ArrayList<FeedItem> feedItemList, boolean notify) {
        // The list is kept by reference, not copied, so later changes to it show at the next
        // notify.
        this.feedItemList = feedItemList;
        if (notify) {
            notifyListChanged();
        }
    }

    /** Sets the articles; they are shown once the list is notified. */
    public void setArticleList(List<Article> articleList) {
        // Nothing is redrawn here; notifyListChanged must follow for the new articles to appear.
        this.articleList = articleList;
    }

    /** Shows the feed items and articles last set. */
    public void notifyListChanged() {
        // Rebuilt from scratch each time, so repeated calls give the same rows rather than
        // duplicates. Example: 3 feed items and 2 articles give 5 rows, with the articles at
        // positions 3 and 4.
        items.clear();
        items.addAll(feedItemList);
        for (Article article : articleList) {
            // Each article becomes a wrapper row with a null first argument, its identifier, type
            // ARTICLE and its read flag; the title is looked up again at bind time.
            items.add(new FeedItem(null, article.getIdentifier(), ARTICLE, article.getRead()));
        }
        // Redraws every row, as the merge keeps no record of which rows moved.
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Linear search over the articles; returns null when none has the identifier.
     */
    public Article getArticleById(Long identifier) {
        for (Article article : articleList) {
            if (article.getIdentifier().equals(identifier)) {
                return article;
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item type. Every type inflates the same layout, so this only keeps
        // RecyclerView from reusing a row across types.
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout for every type; viewType is not consulted.
        View view = LayoutInflater.from(activity).inflate(R.layout.lib_list_item_feed, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FeedItem feedItem = items.get(position);
        // The tag carries the position so the shared click listener can find the row through
        // getItem. It is set again on every bind because holders are reused for other positions.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(onClickListener);

        holder.type.setVisibility(showItemType ? View.VISIBLE : View.GONE);
        // The item type indexes the lib_feed_item_types string array, so for article rows to bind
        // the array needs at least ARTICLE + 1 = 9 entries.
        holder.type.setText(activity.getResources().getStringArray(R.array.lib_feed_item_types)[feedItem.getItemType()]);
        // The type label is recoloured only when the settings hold a colour, and the string must
        // be one that Color.parseColor accepts, such as "#RRGGBB".
        if (settings != null && settings.getColor() != null) {
            holder.type.setTextColor(Color.parseColor(settings.getColor()));
        }
        holder.title.setMaxLines(titleLines);
        holder.title.setText(getTitle(feedItem));
    }

    private String getTitle(FeedItem feedItem) {
        String language = sharedPreferencesManager.getLanguageChoice();
        // Types 0 to 6 map to the cache's alert, calendar, contact, gallery category, homework,
        // news and resource lookups. Any other type, including 7, gets an empty title.
        switch (feedItem.getItemType()) {
            case 0:
                return dataCache.getAlert(feedItem.getIdentifier()).getDefaultTitle(language);
            case 1:
                return dataCache.getCalendar(feedItem.getIdentifier()).getDefaultTitle(language);
            case 2:
                return dataCache.getContact(feedItem.getIdentifier()).getTitle();
            case 3:
                return dataCache.getGalleryCategory(feedItem.getIdentifier()).getDefaultName();
            case 4:
                return dataCache.getHomework(feedItem.getIdentifier()).getDefaultTitle(language);
            case 5:
                return dataCache.getNews(feedItem.getIdentifier()).getDefaultTitle(language);
            case 6:
                return dataCache.getResource(feedItem.getIdentifier()).getDefaultTitle(language);
            case ARTICLE:
                // Articles are found in the adapter's own article list, not in the cache.
                return getArticleById(feedItem.getIdentifier()).getTitle();
            default:
                return "";
        }
    }

    /**
     * Holds a row's two text views so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView type;
        final TextView title;

        ViewHolder(View view) {
            super(view);
            type = view.findViewById(R.id.lib_feed_item_type);
            title = view.findViewById(R.id.lib_feed_item_title);
        }
    }
}
