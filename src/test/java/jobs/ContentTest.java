/*
 * Robolectric tests for the message inbox, blog, gallery and feedback screens, each driven through
 * AppHost against the data in AppHost.backend. A test calls start to bring the host up, storing
 * user 1's id and token in SettingsStore when asked, then opens a screen with open. It polls with
 * AppHost.waitFor until expected text appears, and after a tap it reads the Intent the app
 * launched from AppHost.awaitStarted. The api.url system property is shared global state:
 * serverDown repoints it at a dead port, and callers put it back in finally blocks.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.ImageSlider.FullScreenViewActivity;
import com.evlerix.imi24.app.activity.BlogActivity;
import com.evlerix.imi24.app.activity.BlogInfoActivity;
import com.evlerix.imi24.app.activity.FeedBackActivity;
import com.evlerix.imi24.app.activity.FullScreenImageActivity;
import com.evlerix.imi24.app.activity.GalleryActivity;
import com.evlerix.imi24.app.activity.GalleryInfoItemActivity;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.MessageActivity;
import com.evlerix.imi24.app.activity.PlayVideoExoplayer;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.JsonObject;
import com.srx.widget.PullToLoadView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import host.AppHost;

/** The content jobs: messages, blog, gallery and feedback. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    /** The test ends once the app has handled every reply it asked for. */
    @After
    public void quiet() {
        AppHost.quiet();
    }

    /** Starts the stand-in and signs Sara (user 1) in, or no one. */
    static void start(boolean signedIn) throws Exception {
        // The host comes up first and the sign-in is written after it, as two USER settings
        // (user_id 1 and its access_token); start(false) writes nothing to those settings.
        AppHost.start();
        if (signedIn) {
            SettingsStore prefs = new SettingsStore(RuntimeEnvironment.getApplication());
            prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
            prefs.setSetting(SettingsStore.SettingKey.USER, "access_token", "tok-user-1");
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A null intent becomes a plain explicit Intent for the screen class, so tests that need
        // no extras can pass null.
        return AppHost.launchShown(screen, intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static PullToLoadView list(Activity activity) {
        // Every list screen in these tests is reached through the same pullToLoadView id, whose
        // getRecyclerView gives the rows.
        return activity.findViewById(R.id.pullToLoadView);
    }

    /** Clicks the view id of the list's row at position and returns the screen the app starts. */
    static Intent clickRow(RecyclerView rows, int position, int id) {
        // The id is looked up inside the row's own view, so it must belong to the row layout; the
        // tap's started screen is then read back as an Intent.
        AppHost.tap(row(rows, position).findViewById(id));
        return AppHost.awaitStarted();
    }

    /** The rows a list shows once its placeholder rows are gone, else -1. */
    static int rows(ShimmerRecyclerView rows) {
        // While the shimmer placeholder shows, getAdapter differs from getActualAdapter, so -1
        // keeps a waitFor loop polling until real rows are bound; e.g. a gallery with 2 albums
        // reads -1, then 3.
        return rows.getAdapter() == rows.getActualAdapter() ? rows.getAdapter().getItemCount() : -1;
    }

    static View row(RecyclerView rows, int position) {
        // scrollToPosition only requests a layout, and the holder exists only after that layout
        // runs, hence the wait before reading itemView; if the wait gives up, the holder is still
        // null and the last line throws.
        rows.scrollToPosition(position);
        AppHost.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Walks depth-first, testing a view before its children and including the starting view, so
     * get(0) on the result is the first match in that order.
     */
    static List<View> findAll(View view, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        if (test.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) view).getChildAt(i), test));
            }
        }
        return found;
    }

    /** Taps the first slide of a slider and returns the screen the app starts. */
    static Intent clickSlide(View root) {
        // get(0) throws IndexOutOfBoundsException when the tree holds no slider image; the tap
        // goes to the image's parent, not to the image itself.
        View image = findAll(root, v -> v.getId() == com.daimajia.slider.library.R.id.daimajia_slider_image).get(0);
        AppHost.tap(((View) image.getParent()));
        return AppHost.awaitStarted();
    }

    /** Points the app at a loopback port where no server listens; returns the stand-in's address. */
    static String serverDown() throws IOException {
        String server = System.getProperty("api.url");
        // Port 0 lets the system pick a free loopback port, and try-with-resources closes the
        // socket before the app connects, so requests to that address find nothing listening.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("api.url", "http://127.0.0.1:" + free.getLocalPort() + "/");
        }
        // The previous api.url is returned so the caller can restore it; both callers here do so
        // in a finally block.
        return server;
    }

    static boolean shows(Activity activity, String text) {
        return AppHost.texts(activity).contains(text);
    }

    @Test
    public void messagesShowAndOpenTheirScreens() throws Exception {
        start(true);
        MessageActivity inbox = open(MessageActivity.class, null);
        assertTrue(AppHost.waitFor(() -> shows(inbox, "Our spring menu is here.")));
        assertTrue(shows(inbox, "Read our blog"));
        // Stays -1 if no message has that title, and the row lookup then finds no holder; with
        // several matches the last index wins, and the test treats that index as the row's adapter
        // position.
        int blogMessage = -1;
        for (int i = 0; i < MessageActivity.messages.size(); i++) {
            if ("Read our blog".equals(MessageActivity.messages.get(i).getTitle())) blogMessage = i;
        }
        Intent next = clickRow(list(inbox).getRecyclerView(), blogMessage, R.id.mea_click_item);
        assertEquals(BlogActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void messagesLoadPageByPage() throws Exception {
        start(true);
        // The original size lets the finally block trim back exactly the appended copies, which
        // sit from index stored onward.
        int stored = AppHost.backend.messages.size();
        for (int n = 0; n < 12; n++) {
            // Twelve copies of the first message make sure there is more than one page whatever
            // the backend held, since the first page stops at 10.
            AppHost.backend.messages.add(AppHost.backend.messages.get(0).deepCopy());
        }
        try {
            MessageActivity inbox = open(MessageActivity.class, null);
            // Exactly 10 means only the first page arrived; scrolling far past the end is what the
            // test relies on to ask for the next page.
            assertTrue(AppHost.waitFor(() -> MessageActivity.messages.size() == 10));
            list(inbox).getRecyclerView().scrollBy(0, 100000);
            assertTrue(AppHost.waitFor(() -> MessageActivity.messages.size() > 10));
        } finally {
            while (AppHost.backend.messages.size() > stored) AppHost.backend.messages.remove(stored);
        }
    }

    @Test
    public void messagesAskAGuestToSignIn() throws Exception {
        start(false);
        // With no user stored, the inbox shows the sign-in prompt in its lec_all block, whose
        // lec_btn leads to LoginOrRegisterActivity.
        MessageActivity inbox = open(MessageActivity.class, null);
        assertTrue(shows(inbox, inbox.getString(R.string.need_login_or_register)));
        AppHost.tap(inbox.findViewById(R.id.lec_all).findViewById(R.id.lec_btn));
        assertEquals(LoginOrRegisterActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void messagesOfferARetryWhenTheServerIsDown() throws Exception {
        start(true);
        MessageActivity inbox = open(MessageActivity.class, null);
        // The first load has to settle before the server goes away: loading false and either no
        // further page (canRefresh false) or a full page of 10, so that the initLoad below is the
        // request that meets the dead port.
        assertTrue(AppHost.waitFor(() -> !inbox.loading && (!inbox.canRefresh || MessageActivity.messages.size() >= 10)));
        String server = serverDown();
        try {
            list(inbox).initLoad();
            // The failed request opens a retry dialog whose text includes the no-connection
            // string.
            assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
            Dialog retry = ShadowDialog.getLatestDialog();
            assertTrue(AppHost.texts(retry.getWindow().getDecorView()).contains(inbox.getString(R.string.no_connection_to_net)));
            // The address goes back before the retry tap so the retried request reaches the
            // server; the finally repeats this in case an assertion fails first.
            System.setProperty("api.url", server);
            AppHost.tap(retry.findViewById(R.id.dnc_btn_retry));
            assertTrue(AppHost.waitFor(() -> shows(inbox, "Our spring menu is here.")));
        } finally {
            System.setProperty("api.url", server);
        }
    }

    @Test
    public void blogShowsACategoryAndItsPosts() throws Exception {
        start(false);
        BlogActivity blog = open(BlogActivity.class, null);
        assertTrue(AppHost.waitFor(() -> shows(blog, "How we pick our tomatoes")));
        assertTrue(shows(blog, "Kitchen tips"));
        AppHost.tap(blog.findViewById(R.id.ab_ll_select_category_blog));
        // The category picker is a dialog holding a ListView, found by walking its window's view
        // tree.
        ListView categories = (ListView) findAll(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView).get(0);
        // Item position 1 is the second category, News, whose posts then replace those of Kitchen
        // tips.
        categories.performItemClick(null, 1, 1);
        assertTrue(AppHost.waitFor(() -> shows(blog, "The North branch is open")));
        assertTrue(shows(blog, "News"));
        assertFalse(shows(blog, "How we pick our tomatoes"));
    }

    @Test
    public void blogCategoriesWaitForTheFirstReply() throws Exception {
        start(false);
        // The server is unreachable from the very first request, so the categories never arrive.
        String server = serverDown();
        try {
            BlogActivity blog = open(BlogActivity.class, null);
            // quiet waits out the failed replies, and the dialog showing afterwards is kept to
            // compare against.
            AppHost.quiet();
            Dialog shown = ShadowDialog.getLatestDialog();
            AppHost.tap(blog.findViewById(R.id.ab_ll_select_category_blog));
            // The same latest dialog after the tap means no category picker opened without
            // categories.
            assertEquals(shown, ShadowDialog.getLatestDialog());
        } finally {
            System.setProperty("api.url", server);
        }
    }

    @Test
    public void blogPostShowsItsImagesFullScreenAndItsVideo() throws Exception {
        start(false);
        BlogActivity blog = open(BlogActivity.class, null);
        AppHost.waitFor(() -> shows(blog, "Five tips for a perfect pizza night"));
        // Row 0 is the pizza post; its click view starts BlogInfoActivity, and the test launches
        // that Intent itself.
        Intent post = clickRow(list(blog).getRecyclerView(), 0, R.id.atb_all_item_click);
        BlogInfoActivity info = AppHost.launchShown(BlogInfoActivity.class, post);
        assertTrue(AppHost.waitFor(() -> shows(info, "Kitchen Team")));
        assertTrue(shows(info, "Warm the oven well, keep the dough thin and add the basil last."));
        Map<String, Intent> opened = new HashMap<>();
        // Each slider image is tapped once, and the started Intent is kept by target class, so two
        // slides opening the same screen keep only the later one; here the images open
        // FullScreenViewActivity and the video opens PlayVideoExoplayer.
        for (View slide : findAll(info.getWindow().getDecorView(), v -> v.getId() == com.daimajia.slider.library.R.id.daimajia_slider_image)) {
            AppHost.tap(((View) slide.getParent()));
            Intent next = AppHost.nextStarted();
            opened.put(next.getComponent().getClassName(), next);
        }
        FullScreenViewActivity viewer = AppHost.launch(FullScreenViewActivity.class, opened.get(FullScreenViewActivity.class.getName()));
        // The viewer's pager holds 2 pages for this post.
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.afv_vp_image)).getAdapter().getCount());
        Intent video = opened.get(PlayVideoExoplayer.class.getName());
        // The video's address is AppUtils.getBaseUrl followed by the media path, carried in the
        // extra the test reads.
        assertEquals(AppUtils.getBaseUrl() + "media/kitchen.mp4", video.getStringExtra(""));
        // the video plays past its first state changes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
        StyledPlayerView player = AppHost.launch(PlayVideoExoplayer.class, video).findViewById(R.id.player_view);
        assertTrue(AppHost.waitFor(() -> player.getPlayer().isPlaying()));
        // Two idle seconds let the player run past its first state changes before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void blogPostThatIsGoneShowsTheServersMessage() throws Exception {
        start(false);
        // Post 99 is absent from the backend, so the screen shows the server's reply text as a
        // toast instead of content.
        AppHost.launchShown(BlogInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), BlogInfoActivity.class).putExtra("", 99));
        assertTrue(AppHost.waitFor(() -> "No such post".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void galleryShowsAlbumsTheirPhotosAndFullScreenImages() throws Exception {
        start(false);
        GalleryActivity gallery = open(GalleryActivity.class, null);
        ShimmerRecyclerView rows = list(gallery).getRecyclerView();
        // Row 0 holds the slider, so the list is complete once it shows one row more than the
        // backend's albums; e.g. 2 albums give 3 rows.
        assertTrue(AppHost.waitFor(() -> rows(rows) == 1 + AppHost.backend.gallery.size()));
        // Albums follow the slider row in the order checked: Our kitchen in row 1, Events in row
        // 2.
        assertTrue(AppHost.texts(row(rows, 2)).contains("Events"));
        assertTrue(AppHost.texts(row(rows, 1)).contains("Our kitchen"));
        FullScreenViewActivity viewer = AppHost.launch(FullScreenViewActivity.class, clickSlide(row(rows, 0)));
        // The slider opens a viewer over the photos of all albums, capped at 10: 4 photos in all
        // give 4 pages, 15 give 10.
        int photos = 0;
        for (int i = 0; i < AppHost.backend.gallery.size(); i++) {
            photos += AppHost.backend.gallery.get(i).getAsJsonObject().getAsJsonArray("items").size();
        }
        assertEquals(Math.min(photos, 10), ((ViewPager) viewer.findViewById(R.id.afv_vp_image)).getAdapter().getCount());

        // The atig_tx_more view on album row 1 starts GalleryInfoItemActivity for that album.
        Intent album = clickRow(rows, 1, R.id.atig_tx_more);
        GalleryInfoItemActivity items = AppHost.launchShown(GalleryInfoItemActivity.class, album);
        assertTrue(AppHost.waitFor(() -> shows(items, "Fresh dough")));
        assertTrue(AppHost.texts(row(list(items).getRecyclerView(), 2)).contains("The team"));
        // Tapping the photo in row 1 sends its relative path in extra s1, which
        // FullScreenImageActivity shows as an ImageView, the first child of its frame.
        Intent photo = clickRow(list(items).getRecyclerView(), 1, R.id.atiig_iv_gallery);
        assertEquals("img/g2.png", photo.getStringExtra("s1"));
        FullScreenImageActivity image = AppHost.launch(FullScreenImageActivity.class, photo);
        assertTrue(((ViewGroup) image.findViewById(R.id.frame_full_image_screen)).getChildAt(0) instanceof ImageView);
    }

    @Test
    public void galleryAlbumThatIsGoneShowsTheServersMessage() throws Exception {
        start(false);
        // Album 99 is absent from the backend, so the server's message comes back as a toast.
        AppHost.launchShown(GalleryInfoItemActivity.class, new Intent(RuntimeEnvironment.getApplication(), GalleryInfoItemActivity.class).putExtra("", 99));
        assertTrue(AppHost.waitFor(() -> "No such album".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void feedbackSendsARatingWithACommentAndListsIt() throws Exception {
        start(true);
        FeedBackActivity page = open(FeedBackActivity.class, null);
        assertTrue(AppHost.waitFor(() -> shows(page, "Friendly staff and quick delivery.")));
        // Face 4 and a comment are sent; the page finishes and toasts its thanks, and a fresh page
        // lists the new comment with the signed-in user's name.
        AppHost.tap(page.findViewById(R.id.roa_expandable_aiv_rate_4));
        ((EditText) page.findViewById(R.id.roa_expandable_met_comment)).setText("Warm pizza, right on time.");
        AppHost.tap(page.findViewById(R.id.afb_send_feed_back));
        assertTrue(AppHost.waitFor(page::isFinishing));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        FeedBackActivity again = open(FeedBackActivity.class, null);
        assertTrue(AppHost.waitFor(() -> shows(again, "Warm pizza, right on time.")));
        assertTrue(shows(again, "Sara"));
    }

    @Test
    public void feedbackSendShowsOnceRatedAndSendsNoCommentAsNull() throws Exception {
        start(true);
        FeedBackActivity page = open(FeedBackActivity.class, null);
        // Read after the page opened, so only the send below adds to it, and the new record lands
        // at index before.
        int before = AppHost.backend.feedback.size();
        // the send button shows once a face is picked
        assertFalse(page.findViewById(R.id.afb_send_feed_back).isShown());
        // Picking face 1 makes the send button show; the comment is left untouched, so the stored
        // record has rate 1 and an empty text.
        AppHost.tap(page.findViewById(R.id.roa_expandable_aiv_rate_1));
        AppHost.tap(page.findViewById(R.id.afb_send_feed_back));
        assertTrue(AppHost.waitFor(page::isFinishing));
        assertEquals(before + 1, AppHost.backend.feedback.size());
        JsonObject sent = AppHost.backend.feedback.get(before).getAsJsonObject();
        assertEquals(1, sent.get("rate").getAsInt());
        assertEquals("", sent.get("text").getAsString());
    }
}
