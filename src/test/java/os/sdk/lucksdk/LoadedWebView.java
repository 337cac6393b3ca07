package os.sdk.lucksdk;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView loads nothing; this one reports its page as fully loaded, as a device's
 * does once a page has finished.
 */
@Implements(WebView.class)
public class LoadedWebView extends ShadowWebView {
    @Implementation
    protected int getProgress() {
        return 100;
    }
}
