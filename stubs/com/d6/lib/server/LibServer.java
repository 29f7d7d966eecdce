// Stand-in for the older library's back end, which this project lacks: a small working server on
// 127.0.0.1 (JDK HttpServer + Gson) with what the schools publish in memory. It answers the one call
// com.d6.lib.services.DataService.loadContent makes, GET /content: the user's feed settings and
// feeds, a feed item for each published item in the order they were published, and the items, one
// list per kind. The port must match R.string.lib_base_url.
package com.d6.lib.server;

import com.d6.lib.models.Alert;
import com.d6.lib.models.Article;
import com.d6.lib.models.Contact;
import com.d6.lib.models.Event;
import com.d6.lib.models.FeedItem;
import com.d6.lib.models.GalleryCategory;
import com.d6.lib.models.Homework;
import com.d6.lib.models.News;
import com.d6.lib.models.Resource;
import com.d6.lib.models.Settings;
import com.d6.lib.models.TitledItem;
import com.d6.lib.models.UserFeed;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LibServer {

    public static final int PORT = 8094;

    /** Each kind of feed item by its list in the content; the feed item type is its place here. */
    private static final String[] KINDS =
            {"alerts", "events", "contacts", "galleryCategories", "homework", "news", "resources"};
    private static final List<Class<?>> KIND_CLASSES = List.of(Alert.class, Event.class,
            Contact.class, GalleryCategory.class, Homework.class, News.class, Resource.class);

    private final int port;
    private Settings settings;
    private final List<UserFeed> userFeeds = new ArrayList<>();
    /** Alerts, events, contacts, gallery categories, homework, news, resources and articles, in order. */
    private final List<Object> published = new ArrayList<>();
    private HttpServer http;

    public LibServer() {
        this(PORT);
    }

    public LibServer(int port) {
        this.port = port;
    }

    /** The user's feed settings; until they are set, the content call fails. */
    public synchronized void setSettings(Settings settings) {
        this.settings = settings;
    }

    /** The user follows a school's feed. */
    public synchronized void follow(UserFeed feed) {
        userFeeds.add(feed);
    }

    /** A school publishes an item. */
    public synchronized void publish(Object item) {
        published.add(item);
    }

    private synchronized Map<String, Object> content() {
        if (settings == null) {
            throw new IllegalStateException("No settings");
        }
        Map<String, List<Object>> byKind = new LinkedHashMap<>();
        for (String kind : KINDS) {
            byKind.put(kind, new ArrayList<>());
        }
        List<FeedItem> feedItems = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        for (Object item : published) {
            if (item instanceof Article) {
                articles.add((Article) item);
                continue;
            }
            int type = KIND_CLASSES.indexOf(item.getClass());
            byKind.get(KINDS[type]).add(item);
            feedItems.add(new FeedItem(null, identifier(item), type, false));
        }
        Map<String, Object> content = new LinkedHashMap<>(byKind);
        content.put("settings", settings);
        content.put("userFeeds", userFeeds);
        content.put("feedItems", feedItems);
        content.put("articles", articles);
        return content;
    }

    private static Long identifier(Object item) {
        if (item instanceof TitledItem) {
            return ((TitledItem) item).getIdentifier();
        } else if (item instanceof Contact) {
            return ((Contact) item).getIdentifier();
        }
        return ((GalleryCategory) item).getIdentifier();
    }

    public LibServer start() throws IOException, InterruptedException {
        // Another test run on this machine may hold the port: wait for it to end
        long deadline = System.currentTimeMillis() + 300_000;
        while (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        http.createContext("/content", this::answer);
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            body = new Gson().toJson(content());
        } catch (IllegalStateException e) {
            status = 500;
            body = new Gson().toJson(Map.of("message", e.getMessage()));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
