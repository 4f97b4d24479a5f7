/*
 * Drives the photo challenge screens under Robolectric against the backend data held in
 * AppHost.backend. Each test signs in or stays a guest through ContentTest.start, opens the
 * challenge list, waits for its rows and opens one challenge by its title. Assertions read both
 * the screens' texts and the backend's JSON, whose entries arrays change when likes and uploads go
 * through, so a count taken before an action is compared with the count after it. The upload tests
 * tap through to the upload screen and answer its photo picker with a JPEG written on the spot.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.activity.ChallengeActivity;
import com.evlerix.imi24.app.activity.ChallengeListActivity;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.UploadChallengingPhotosActivity;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.IntSupplier;

import host.AppHost;

/** The photo challenges: the list, a challenge's entries with likes, and uploading an entry. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
    /** The test ends once the app has handled every reply it asked for. */
    @After
    public void quiet() {
        AppHost.quiet();
    }

    /** Opens the challenge list as the settings menu does and a challenge from it as its card does. */
    private ChallengeActivity openChallenge(boolean signedIn, String title) throws Exception {
        ContentTest.start(signedIn);
        ChallengeListActivity list = ContentTest.open(ChallengeListActivity.class, null);
        ShimmerRecyclerView rows = ContentTest.list(list).getRecyclerView();
        // The row count must reach the backend's challenge count before searching, so every title
        // is bound before the scan below looks for one.
        assertTrue(AppHost.waitFor(() -> ContentTest.rows(rows) == AppHost.backend.challenges.size()));
        // Walks the rows in order until one's texts include the wanted title.
        int position = 0;
        while (!AppHost.texts(ContentTest.row(rows, position)).contains(title)) position++;
        // Tapping the row's card yields what the challenge screen is then opened with, as a user's
        // tap would.
        return ContentTest.open(ChallengeActivity.class, ContentTest.clickRow(rows, position, R.id.fsp_card_view));
    }

    /**
     * Reads the JSON array the backend keeps for that challenge, so it reflects likes and uploads
     * the app has sent; the argument is an index into AppHost.backend.challenges, not a challenge
     * id.
     */
    private static JsonArray entries(int challenge) {
        return AppHost.backend.challenges.get(challenge).getAsJsonObject().getAsJsonArray("entries");
    }

    /** The row of the first entry, "Friday with friends" (the list shows the newest first). */
    private static View entryRow(ChallengeActivity challenge) {
        ShimmerRecyclerView rows = ContentTest.list(challenge).getRecyclerView();
        // Waits until every entry has a row before indexing from the end.
        assertTrue(AppHost.waitFor(() -> ContentTest.rows(rows) == entries(0).size()));
        // Entries are shown newest first, so backend entry 0 sits at the last adapter position:
        // with 4 entries it is position 3.
        View row = ContentTest.row(rows, entries(0).size() - 1);
        assertTrue(AppHost.texts(row).contains("Friday with friends"));
        return row;
    }

    /** Waits until the list's own page request has been answered (its loading flag is down). */
    private static void awaitListLoaded(ChallengeActivity challenge) throws Exception {
        // The private loading field is read by reflection on each poll; the wait passes once it is
        // false, and an access failure becomes a test failure.
        Field loading = ChallengeActivity.class.getDeclaredField("loading");
        loading.setAccessible(true);
        assertTrue(AppHost.waitFor(() -> {
            try {
                return !loading.getBoolean(challenge);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
    }

    private static int likes(TextView count) {
        // The shown count goes through AppUtils.toEnglishDigits before parsing, so digits written
        // in another script still parse.
        return Integer.parseInt(AppUtils.toEnglishDigits(count.getText().toString()));
    }

    @Test
    public void entriesAreLikedAndUnliked() throws Exception {
        ChallengeActivity challenge = openChallenge(true, "Best pizza photo");
        // Backend entry 0 is the entry in the last row; its likes array holds the ids that have
        // liked it.
        JsonObject entry = entries(0).get(0).getAsJsonObject();
        entryRow(challenge);
        // Waits for the page load to be answered so the counts below are read from the loaded
        // list.
        awaitListLoaded(challenge);
        // the row is looked up afresh: a changed item may be bound to another view
        ShimmerRecyclerView rows = ContentTest.list(challenge).getRecyclerView();
        int last = entries(0).size() - 1;
        // Looks the row up on every read, taking whatever view is bound at that position now.
        IntSupplier shown = () -> likes(ContentTest.row(rows, last).findViewById(R.id.spf_tv_count_like));
        int before = shown.getAsInt();
        // Whether id 1 is already in likes decides the direction: if not, the first tap must raise
        // the count by one (5 to 6) and add 1 to the array; if so, lower it and remove 1.
        boolean liked = entry.getAsJsonArray("likes").contains(new JsonPrimitive(1));
        AppHost.tap(ContentTest.row(rows, last).findViewById(R.id.spf_click_on_like));
        assertTrue(AppHost.waitFor(() -> shown.getAsInt() == before + (liked ? -1 : 1)));
        assertEquals(!liked, entry.getAsJsonArray("likes").contains(new JsonPrimitive(1)));
        // A second tap reverses the first, bringing both the shown count and the backend array
        // back to their starting state.
        AppHost.tap(ContentTest.row(rows, last).findViewById(R.id.spf_click_on_like));
        assertTrue(AppHost.waitFor(() -> shown.getAsInt() == before));
        assertEquals(liked, entry.getAsJsonArray("likes").contains(new JsonPrimitive(1)));
    }

    @Test
    public void aGuestIsAskedToSignInToLike() throws Exception {
        // As a guest, the like tap opens a not-signed-in dialog, and its OK button starts the
        // sign-in screen.
        ChallengeActivity challenge = openChallenge(false, "Best pizza photo");
        View row = entryRow(challenge);
        AppHost.tap(row.findViewById(R.id.spf_click_on_like));
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(challenge.getString(R.string.you_are_not_login)));
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dtb_dialog_btn_ok));
        assertEquals(LoginOrRegisterActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void entriesLoadPageByPage() throws Exception {
        ContentTest.start(true);
        // Adds a second challenge only while the backend holds just one, so a later run finds it
        // already present; it copies the first challenge with id 2, a new title and twelve copies
        // of its first entry.
        if (AppHost.backend.challenges.size() == 1) {
            JsonObject salads = AppHost.backend.challenges.get(0).getAsJsonObject().deepCopy();
            salads.addProperty("id", 2);
            salads.addProperty("title", "Autumn salads");
            JsonArray list = new JsonArray();
            for (int n = 0; n < 12; n++) {
                list.add(entries(0).get(0).deepCopy());
            }
            salads.add("entries", list);
            AppHost.backend.challenges.add(salads);
        }
        ChallengeActivity challenge = openChallenge(true, "Autumn salads");
        ShimmerRecyclerView rows = ContentTest.list(challenge).getRecyclerView();
        // Only 10 of the 12 entries arrive with the first page.
        assertTrue(AppHost.waitFor(() -> ContentTest.rows(rows) == 10));
        awaitListLoaded(challenge);
        // a like on the way does not stop the next page
        TextView count = ContentTest.row(rows, 0).findViewById(R.id.spf_tv_count_like);
        int before = likes(count);
        AppHost.tap(ContentTest.row(rows, 0).findViewById(R.id.spf_click_on_like));
        // The count must have changed before scrolling, so the like has been answered.
        assertTrue(AppHost.waitFor(() -> likes(count) != before));
        // Scrolling far past the end reaches the last row, which brings in the next page; the rows
        // then reach all 12.
        rows.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> ContentTest.rows(rows) == 12));
    }

    /** Opens the upload screen from a challenge and picks a photo as the user does in the picker. */
    private UploadChallengingPhotosActivity openUpload(ChallengeActivity challenge, boolean pick) throws Exception {
        AppHost.tap(challenge.findViewById(R.id.asf_btn_upload_image));
        // The upload screen is launched by hand with the intent the challenge screen started.
        UploadChallengingPhotosActivity upload = AppHost.launch(UploadChallengingPhotosActivity.class, AppHost.awaitStarted());
        if (pick) {
            AppHost.tap(upload.findViewById(R.id.pcu_txt_upload));
            // The picker tap must have started an activity for result with ACTION_GET_CONTENT; its
            // answer is delivered below.
            ShadowActivity.IntentForResult picker = shadowOf(upload).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
            File photo = File.createTempFile("photo", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Writes a real 50 by 30 JPEG so the file behind the returned URI holds decodable
                // image data.
                Bitmap.createBitmap(50, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Delivers RESULT_OK with the file's URI as data, as a picker would.
            shadowOf(upload).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        return upload;
    }

    @Test
    public void aPhotoIsPickedDescribedUploadedAndShownAmongTheEntries() throws Exception {
        ChallengeActivity challenge = openChallenge(true, "Best pizza photo");
        // Entry count taken before uploading, compared once the upload screen finishes.
        int before = entries(0).size();
        UploadChallengingPhotosActivity upload = openUpload(challenge, true);
        ((EditText) upload.findViewById(R.id.pcu_uploade_have_description)).setText("Our Friday pizza, fresh from the oven");
        AppHost.tap(upload.findViewById(R.id.pcu_btn_done_upload_image));
        // The upload screen finishes only after a successful upload; the toast and the backend's
        // extra entry confirm it.
        assertTrue(AppHost.waitFor(upload::isFinishing));
        assertEquals(upload.getString(R.string.information_saved_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, entries(0).size());
        // A second challenge screen opened with the first one's intent loads the entries afresh
        // and must show the new description.
        ChallengeActivity again = ContentTest.open(ChallengeActivity.class, challenge.getIntent());
        assertTrue(AppHost.waitFor(() -> AppHost.texts(again).contains("Our Friday pizza, fresh from the oven")));
    }

    @Test
    public void uploadNeedsADescriptionAndAPhoto() throws Exception {
        ChallengeActivity challenge = openChallenge(true, "Best pizza photo");
        UploadChallengingPhotosActivity upload = openUpload(challenge, false);
        EditText description = upload.findViewById(R.id.pcu_uploade_have_description);
        View done = upload.findViewById(R.id.pcu_btn_done_upload_image);
        // The checks run in order: empty description, then a short one ("Nice", four letters),
        // then a missing photo; each tap shows the first failing check's toast.
        AppHost.tap(done);
        assertEquals(upload.getString(R.string.plz_enter_description), ShadowToast.getTextOfLatestToast());
        description.setText("Nice");
        AppHost.tap(done);
        assertEquals(upload.getString(R.string.plz_enter_better_description), ShadowToast.getTextOfLatestToast());
        description.setText("Our Friday pizza, fresh from the oven");
        AppHost.tap(done);
        assertEquals(upload.getString(R.string.plz_enter_photo), ShadowToast.getTextOfLatestToast());
        // None of the refused taps closes the screen.
        assertFalse(upload.isFinishing());
    }

    @Test
    public void aPickedPhotoStillNeedsADescriptionOfTenLetters() throws Exception {
        ChallengeActivity challenge = openChallenge(true, "Best pizza photo");
        int before = entries(0).size();
        UploadChallengingPhotosActivity upload = openUpload(challenge, true);
        ((EditText) upload.findViewById(R.id.pcu_uploade_have_description)).setText("Nice");
        AppHost.tap(upload.findViewById(R.id.pcu_btn_done_upload_image));
        // Waits for any request the tap might have sent, so the unchanged entry count below is
        // read only after a reply could have arrived.
        AppHost.quiet();
        assertEquals(upload.getString(R.string.plz_enter_better_description), ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertEquals(before, entries(0).size());
    }

    @Test
    public void aFailedUploadAsksToTryAgain() throws Exception {
        ChallengeActivity challenge = openChallenge(true, "Best pizza photo");
        int before = entries(0).size();
        UploadChallengingPhotosActivity upload = openUpload(challenge, true);
        ((EditText) upload.findViewById(R.id.pcu_uploade_have_description)).setText("Our Friday pizza, fresh from the oven");
        // ContentTest.serverDown returns the previous api.url, which the finally block puts back
        // so later steps and tests reach the backend again.
        String server = ContentTest.serverDown();
        try {
            AppHost.tap(upload.findViewById(R.id.pcu_btn_done_upload_image));
            assertTrue(AppHost.waitFor(() -> upload.getString(R.string.plz_try_again).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setProperty("api.url", server);
        }
        // The failed upload leaves the screen open and adds no entry.
        assertFalse(upload.isFinishing());
        assertEquals(before, entries(0).size());
    }
}
