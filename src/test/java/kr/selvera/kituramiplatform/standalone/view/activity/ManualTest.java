package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ManualTest extends AppTest {

    @Test
    public void questionOnLoginDownloadsTheManualAndShowsIt() throws Exception {
        ShadowPdfRenderer.rendered.clear();
        Login login = launch(Login.class, new Intent(app(), Login.class));
        login.findViewById(R.id.bnQuestion).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        Manual manual = follow(Manual.class);
        View pdfView = manual.findViewById(R.id.pdfView);
        waitFor("the manual's page to be drawn", () -> {
            if (pdfView.getWidth() == 0) return false;
            pdfView.draw(new Canvas(Bitmap.createBitmap(pdfView.getWidth(), pdfView.getHeight(), Bitmap.Config.ARGB_8888)));
            return !ShadowPdfRenderer.rendered.isEmpty();
        });

        assertEquals(0, (int) ShadowPdfRenderer.rendered.get(0));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/manual.pdf")),
                Files.readAllBytes(new File(manual.getExternalCacheDir(), "IoT_app_guide.pdf").toPath()));
    }
}
