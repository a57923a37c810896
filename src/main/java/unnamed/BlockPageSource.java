package unnamed;

import com.dorrarex.components.urlchecker.UrlCategory;

import java.io.InputStream;

/**
 * Supplies the page body for a blocked URL. BookmarkBlocker closes the returned stream.
 */
public interface BlockPageSource {
    InputStream getBlockPage(String url, UrlCategory category);
}
