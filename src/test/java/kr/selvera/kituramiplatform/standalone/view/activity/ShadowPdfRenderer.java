// Test-scope shadow of android.graphics.pdf.PdfRenderer, which Robolectric 4.18 does not shadow: reads the pages of the PDF file and records the pages rendered.
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A page is each "/Type /Page" object of the file, its size the MediaBox in points, as the
 * platform's renderer gives them. A file that does not start with "%PDF-" fails as on the phone.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page\\b(?!s)[^\\n]*?/MediaBox\\s*\\[\\s*0\\s+0\\s+(\\d+)\\s+(\\d+)\\s*\\]");

    /** Index of each page rendered, in order. */
    public static final List<Integer> rendered = new ArrayList<>();

    @RealObject private PdfRenderer real;
    private final List<int[]> pageSizes = new ArrayList<>();
    private ParcelFileDescriptor input;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // the descriptor stays open: the renderer owns it until close()
        String text = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("file not in PDF format or corrupted");
        Matcher m = PAGE.matcher(text);
        while (m.find()) pageSizes.add(new int[]{Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))});
        this.input = input;
    }

    @Implementation
    protected int getPageCount() {
        return pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real),
                ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        // as the platform's renderer: closes the descriptor quietly
        try {
            input.close();
        } catch (IOException ignored) {
        }
    }

    @Resetter
    public static void reset() {
        rendered.clear();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private int index;
        private int[] size;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            ShadowPdfRenderer document = Shadow.extract(renderer);
            this.index = index;
            this.size = document.pageSizes.get(index);
        }

        @Implementation
        protected int getWidth() {
            return size[0];
        }

        @Implementation
        protected int getHeight() {
            return size[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            rendered.add(index);
        }

        @Implementation
        protected void close() {
        }
    }
}
