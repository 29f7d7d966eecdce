/*
 * Builds one Markwon renderer from the given context and hands out that same instance on every
 * call.
 */
package za.co.d6.relay.utils;

import android.content.Context;

import io.noties.markwon.Markwon;

/** The app's Markdown renderer. */
public class MarkdownHelper {

    private final Markwon markwon;

    public MarkdownHelper(Context context) {
        markwon = Markwon.create(context);
    }

    public Markwon getMarkwon() {
        return markwon;
    }
}
