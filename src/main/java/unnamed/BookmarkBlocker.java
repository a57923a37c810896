package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Browser;

import com.dorrarex.components.urlchecker.UrlCategory;
import com.dorrarex.components.urlchecker.UrlChecker;
import com.dorrarex.components.urlchecker.UrlInfo;
import com.dorrarex.components.urlfilter.ExclusionList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Блокирует закладки двумя способами: если есть поток ответа, тут же отдаём по HTTP страницу запрета,
 * иначе сохраняем страницу запрета и открываем в браузере blocked.html, который на неё перенаправляет.
 */
public final class BookmarkBlocker extends ContentObserver implements LogFilter, Listener {
    /**
     * Probed in this order when blocking is enabled. The first installed package receives the
     * launch intent. The first entry is used if every lookup fails.
     */
    public static final String[] BROWSER_PACKAGES = {
        "com.android.browser",
        "com.google.android.browser",
        "com.sony.nfx.app.browser"
    };

    /**
     * Sent ahead of the block page when a response stream exists. The blank line after Connection
     * ends the headers, so the copied page becomes the body.
     */
    private static final byte[] BLOCKED_HTTP_RESPONSE = ("HTTP/1.1 200 OK\n" +
        "Content-Type: text/html; charset=utf-8\n" +
        "Date: Wed, 30 Nov 2011 12:38:20 GMT\n" +
        "Connection: close\n\n" +
        "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\"\"http://www.w3.org/TR/html4/strict.dtd\">\n").getBytes();
    /**
     * Contents of blocked.html. It redirects to permission_denied.html in the same directory,
     * through a refresh tag when script is off and a timer repeating every 30 ms when it is on.
     */
    private static final byte[] DENIED_PAGE_HTML = ("<html><head><" + "no" + "script>" +
        "<META HTTP-EQUIV=\"REFRESH\" CONTENT=\"0\";URL=\"permission_denied.html\"" + "></" + "no" + "script></head><body>" +
        "<script type='text/javascript'>function deny(){" +
        "window.location.href=\"permission_denied.html\";};window.setInterval('deny()',30);" +
        "</scrip" + "t></bo" + "dy></html>").getBytes();
    /**
     * matches() only parses commands that contain one of these names.
     */
    private static final String[] BROWSER_ACTIVITY_NAMES = {
        "BrowserActivity",
        "HtcBookmarkUtility"
    };

    private Context context;

    private ListenerRegistryImpl observerRegistry;
    private boolean enabled;

    private BlockPageSource pageSource;

    private String blockedPageUri;

    private ProxySettings proxySettings;

    private Pattern urlPattern;

    private UrlChecker urlChecker;

    private String browserPackage;

    /**
     * The saved proxy settings are restored on construction. urlPattern and blocked.html are only
     * created here, and only when the fallback path applies. matches() relies on urlPattern.
     */
    public BookmarkBlocker(Context context, BlockPageSource pageSource, int fallbackPort) {
        super(null);
        this.context = context;
        this.pageSource = pageSource;
        proxySettings = ProxySettings.getInstance(context);
        urlChecker = new UrlChecker();
        proxySettings.restoreProxySettings();

        if (needsFallback()) {
            // extracts the URL from a url=, dat= or query= parameter
            urlPattern = Pattern.compile("(?:url|dat|query)\\s*=\\s*(.*?)(?:$|;|\\s)");
            writeBlockPageFile();
        }
    }

    /**
     * Setting the current value again returns early, so each transition registers or unregisters
     * listeners only once.
     */
    public synchronized void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }

        if ((this.enabled = enabled)) {
            registerObserver();
            if (needsFallback()) {
                // getPackageInfo throws for an absent package, and the empty catch moves on to the
                // next one.
                browserPackage = BROWSER_PACKAGES[0];
                for (int i = 0; i < BROWSER_PACKAGES.length; i++) {
                    try {
                        if (context.getPackageManager().getPackageInfo(BROWSER_PACKAGES[i], 0) != null) {
                            browserPackage = BROWSER_PACKAGES[i];
                            break;
                        }
                    } catch (Exception e) {
                    }
                }

                LogcatMonitor.addListener(this);
                // Changes anywhere under the bookmarks URI, including descendants, arrive in
                // onChange.
                context.getContentResolver().registerContentObserver(Browser.BOOKMARKS_URI, true, this);
            }
        } else {
            unregisterObserver();
            if (needsFallback()) {
                LogcatMonitor.removeListener(this);
                context.getContentResolver().unregisterContentObserver(this);
            }
        }
    }

    private void registerObserver() {
        if (observerRegistry != null) {
            observerRegistry.addListener(this);
        }
    }

    private void unregisterObserver() {
        if (observerRegistry != null) {
            observerRegistry.removeListener(this);
        }
    }

    /**
     * The fallback path (browser launch plus bookmark watching) is used unless a registry exists
     * and a Wi-Fi proxy row was found.
     */
    private boolean needsFallback() {
        return observerRegistry == null || !proxySettings.hasWifiProxy();
    }

    /**
     * Nothing is blocked while disabled or while the resolver holds no categories.
     */
    private boolean isBlockingActive() {
        return enabled && !UrlCategoryStore.getInstance(context).isEmpty();
    }

    /**
     * Returns UNKNOWN when the checker gives no info, or when nothing matched and the verdict is
     * 0. Callers treat NONE and UNKNOWN alike as allowed.
     */
    private static UrlCategory categorize(Context context, UrlChecker urlChecker, ServerUrl url) {
        UrlInfo urlInfo = urlChecker.checkUrl(url.getSchemeSpecificPart(), url.getScheme(), url.getPort());
        if (urlInfo == null) {
            return UrlCategory.UNKNOWN;
        }

        UrlCategory urlCategory = UrlCategoryStore.getInstance(context).findCategory(urlInfo.mCategories);
        if (urlCategory == UrlCategory.NONE && urlInfo.mVerdict == 0) {
            urlCategory = UrlCategory.UNKNOWN;
        }

        return urlCategory;
    }

    private static void writeBlockedPage(InputStream input, OutputStream output) throws IOException {
        output.write(BLOCKED_HTTP_RESPONSE);
        StreamUtils.copy(input, output);
    }

    /**
     * blockedPageUri is set before the write, so it holds a value even if writing fails. Below API
     * 7 the file is opened through the HTML file provider instead of a file: URI. Deleting first
     * makes the new content fully replace the old file.
     */
    private void writeBlockPageFile() {
        FileOutputStream out = null;

        try {
            File blockedHtml = new File(context.getDir("", Context.MODE_WORLD_READABLE), "blocked.html");

            blockedPageUri =
                (Build.VERSION.SDK_INT < 7 ? "content://com.android.htmlfileprovider/" : "file://") + blockedHtml.toString();

            blockedHtml.delete();
            out = new FileOutputStream(blockedHtml);
            out.write(DENIED_PAGE_HTML);

            makeReadable(blockedHtml);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Writes the redirect target of blocked.html. Errors are only printed.
     */
    private void writeDeniedPage(InputStream input) {
        FileOutputStream output = null;

        try {
            File deniedHtml = new File(context.getDir("", Context.MODE_WORLD_READABLE), "permission_denied.html");

            deniedHtml.delete();
            output = new FileOutputStream(deniedHtml);
            StreamUtils.copy(input, output);

            makeReadable(deniedHtml);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Mode 644 lets the browser, a separate app, read the file. waitFor makes sure the mode is set
     * before the caller goes on.
     */
    private static void makeReadable(File file) {
        try {
            Runtime.getRuntime().exec("chmod 644 " + file.getAbsolutePath()).waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If startActivity throws, the bookmark delete is skipped.
     */
    private void launchBlockedPage(String url, boolean singleTop) {
        Intent intent = new Intent();

        intent.setAction("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(0x40800000); // FLAG_ACTIVITY_NO_HISTORY | FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        if (singleTop) {
            intent.addFlags(0xFFBFFFFF); // all flags except FLAG_ACTIVITY_BROUGHT_TO_FRONT
        }

        intent.setClassName(browserPackage, "com.android.browser.BrowserActivity");
        intent.setDataAndType(Uri.parse(blockedPageUri), "text/html");

        try {
            context.startActivity(intent);
            context.getContentResolver().delete(Browser.BOOKMARKS_URI, "url = ?", new String[]{url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a block page was sent or shown. Excluded URLs and NONE or UNKNOWN
     * categories pass through. With a stream the page is sent as HTTP. Without one it is written
     * to disk and the browser is opened.
     */
    private boolean blockUrl(ServerUrl serverUrl, OutputStream output) throws IOException {
        if (serverUrl.getScheme() == 5) {
            return false;
        }

        if (ExclusionList.getInstance(context).isExcluded(serverUrl.toString())) {
            return false;
        }

        UrlCategory urlCategory = categorize(context, urlChecker, serverUrl);
        if (urlCategory == UrlCategory.NONE || urlCategory == UrlCategory.UNKNOWN) {
            return false;
        }

        String url = serverUrl.toString();
        InputStream pageStream = pageSource.getBlockPage(url, urlCategory);

        try {
            if (output != null) {
                writeBlockedPage(pageStream, output);
            } else {
                writeDeniedPage(pageStream);
                // From Ice Cream Sandwich on, the page is launched twice: first with the extra
                // flags, then without them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    launchBlockedPage(url, true);
                }
                launchBlockedPage(url, false);
            }
        } finally {
            // The page stream is closed even when writing throws.
            pageStream.close();
        }

        return true;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean matches(String command) {
        if (!isBlockingActive()) {
            return false;
        }

        if (command.indexOf(BROWSER_ACTIVITY_NAMES[0]) != -1 || command.indexOf(BROWSER_ACTIVITY_NAMES[1]) != -1) {
            try {
                Matcher matcher = urlPattern.matcher(command);
                if (matcher.find()) {
                    return blockUrl(new ServerUrl(Uri.decode(matcher.group(1))), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Only the newest row by date is checked. Column 1 is used when it contains "://", otherwise
     * column 2. A blocked URL is also removed from the bookmarks.
     */
    @Override
    public void onChange(boolean selfChange) {
        if (selfChange || !isBlockingActive()) {
            return;
        }

        try {
            Cursor cursor = context.getContentResolver().query(
                Browser.BOOKMARKS_URI, Browser.HISTORY_PROJECTION, null, null, "date DESC");
            if (cursor != null && cursor.moveToFirst()) {
                String url = cursor.getString(1);
                if (url != null) {
                    if (!url.contains("://")) {
                        url = cursor.getString(2);
                    }

                    if (blockUrl(new ServerUrl(url), null)) {
                        context.getContentResolver().delete(Browser.BOOKMARKS_URI, "url = ?", new String[]{url});
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
