/*
 * Opens each app manual from Login's question dialog and checks the download and display path end
 * to end. assertManual clicks an item of the dialog and builds the Manual activity from the intent
 * Login asked to start. It forces the PDF view to draw until ShadowPdfRenderer records rendered
 * pages, then compares the downloaded file in the external cache with the server's copy under
 * stubs/server/doc. Destroying the activity must bring the number of threads named
 * ThinDownloadManager back to the count taken before.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ManualTest extends AppTest {

    @Test
    public void questionOnLoginDownloadsEachManualAndShowsItsPages() throws Exception {
        // Item 0 has one page and item 2 has three; each list gives the pages in drawing order.
        assertManual(0, "IoT_app_guide_10.pdf", Arrays.asList(0));
        assertManual(2, "IoT_app_guide_NCTR100WF.pdf", Arrays.asList(0, 1, 2));
    }

    /** Picks the manual at this item of Login's question dialog; its file is downloaded and all its pages drawn; leaving it ends its download thread. */
    private void assertManual(int item, String file, List<Integer> pages) throws Exception {
        // rendered is static, so it is cleared before each manual; otherwise the second call would
        // also see the first manual's pages.
        ShadowPdfRenderer.rendered.clear();
        // This baseline lets the final wait check only that this manual's own download thread has
        // ended.
        long threads = downloadThreads();
        Login login = launch(Login.class, new Intent(app(), Login.class));
        login.findViewById(R.id.bnQuestion).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);

        // Robolectric only records the start request, so the activity is built here from that
        // intent.
        ActivityController<Manual> opened = Robolectric.buildActivity(Manual.class, shadowOf(app()).getNextStartedActivity()).setup();
        Manual manual = opened.get();
        View pdfView = manual.findViewById(R.id.pdfView);
        waitFor("the manual's pages to be drawn", () -> {
            // A view with no width has not been laid out yet, and Bitmap.createBitmap rejects a
            // zero width.
            if (pdfView.getWidth() == 0) return false;
            // Drawing into a throwaway bitmap makes the view render its pages. It is repeated on
            // each poll until a page has been recorded.
            pdfView.draw(new Canvas(Bitmap.createBitmap(pdfView.getWidth(), pdfView.getHeight(), Bitmap.Config.ARGB_8888)));
            return !ShadowPdfRenderer.rendered.isEmpty();
        });

        assertEquals(pages, ShadowPdfRenderer.rendered);
        // Both files are read whole and compared byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/doc", file)),
                Files.readAllBytes(new File(manual.getExternalCacheDir(), file).toPath()));
        opened.pause().stop().destroy();
        waitFor("the download thread to end", () -> downloadThreads() == threads);
    }

    private static long downloadThreads() {
        // Counts live threads whose name matches exactly; Thread.getAllStackTraces lists every
        // live thread.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("ThinDownloadManager")).count();
    }
}
