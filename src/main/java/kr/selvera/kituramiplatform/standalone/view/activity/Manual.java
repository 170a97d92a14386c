/*
 * Downloads the PDF guide for the model chosen on the Login screen into the external cache
 * directory and shows it. The Manual.nctr intent extra selects one of four file names. A missing,
 * empty or unknown value falls back to the nctr60 file. onCreate queues a single download request;
 * its listener displays the file on completion and re-queues the same request on failure a limited
 * number of times. onDestroy releases the download manager.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.github.barteksc.pdfviewer.PDFView;
import com.orhanobut.logger.Logger;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;

import kr.selvera.kituramiplatform.standalone.R;

public class Manual extends Base {
    private PDFView pdfView;

    private DownloadRequest downloadRequest;
    /**
     * One manager per screen instance; it is released in onDestroy.
     */
    private ThinDownloadManager downloadManager = new ThinDownloadManager();
    private Uri destinationUri; // download destination file uri
    private Uri downloadUri;    // 다운받을 파일의 url
    /**
     * Counts re-queues after failures for this screen instance; it is never reset.
     */
    private int retryCount = 0;

    /**
     * Extra key that Login uses to pass the model; the four values below are compared to it with
     * equals.
     */
    public final static String nctr = "nctr";

    public final static String nctr10 = "nctr10";
    public final static String nctr60 = "nctr60";
    public final static String nctr65 = "nctr65";
    public final static String nctr100 = "nctr100";

    /**
     * The nctr60 and nctr65 entries use the same file name, so they download from the same URL
     * into the same cache file.
     */
    private static String nctr60wifiFile = "IoT_app_guide.pdf";
    /**
     * The base URL comes from the kiturami.doc.url system property when it is set, with a built-in
     * fallback otherwise; the file name is appended to it.
     */
    private static String nctr60wifiPath = System.getProperty("kiturami.doc.url", "http://docs.example:8080/doc/")+nctr60wifiFile;

    private static String nctr65wifiFile = "IoT_app_guide.pdf";
    private static String nctr65wifiPath = System.getProperty("kiturami.doc.url", "http://docs.example:8080/doc/")+nctr65wifiFile;

    private static String nctr10wifiFile = "IoT_app_guide_10.pdf";
    private static String nctr10wifiPath = System.getProperty("kiturami.doc.url", "http://docs.example:8080/doc/")+nctr10wifiFile;

    private static String nctr100wifiFile = "IoT_app_guide_NCTR100WF.pdf";
    private static String nctr100wifiPath = System.getProperty("kiturami.doc.url", "http://docs.example:8080/doc/")+nctr100wifiFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual);

        pdfView = findViewById(R.id.pdfView);

        // The cache directory logged here is the folder every destination below is built in.
        Logger.v(getExternalCacheDir().toString());

        Intent intent = getIntent();
        // Every branch sets both URIs, because the request built below needs downloadUri and
        // showPdf needs destinationUri.
        if (intent != null) {
            String getNctr = intent.getStringExtra(nctr);

            Log.d("Manual ::" , "::::::::::::::::: "+getNctr);

            if (TextUtils.isEmpty(getNctr)) {
                downloadUri = Uri.parse(nctr60wifiPath);
                // The destination is the cache path plus "/" plus the file name; for nctr10 it
                // ends in "/IoT_app_guide_10.pdf".
                destinationUri = Uri.parse(getExternalCacheDir().toString() + "/" + nctr60wifiFile);
            } else {
                if (getNctr.equals(nctr60)) {
                    downloadUri = Uri.parse(nctr60wifiPath);
                    destinationUri = Uri.parse(getExternalCacheDir().toString() + "/" + nctr60wifiFile);
                } else if (getNctr.equals(nctr65)) {
                    downloadUri = Uri.parse(nctr65wifiPath);
                    destinationUri = Uri.parse(getExternalCacheDir().toString() + "/" + nctr65wifiFile);
                } else if (getNctr.equals(nctr10)) {
                    downloadUri = Uri.parse(nctr10wifiPath);
                    destinationUri = Uri.parse(getExternalCacheDir().toString() + "/" + nctr10wifiFile);
                } else if (getNctr.equals(nctr100)) {
                    downloadUri = Uri.parse(nctr100wifiPath);
                    destinationUri = Uri.parse(getExternalCacheDir().toString() + "/" + nctr100wifiFile);
                } else {
                    downloadUri = Uri.parse(nctr60wifiPath);
                    destinationUri = Uri.parse(getExternalCacheDir().toString() + "/" + nctr60wifiFile);
                }
            }
        } else {
            downloadUri = Uri.parse(nctr60wifiPath);
            destinationUri = Uri.parse(getExternalCacheDir().toString() + "/" + nctr60wifiFile);
        }

        // 다운로드 요청 생성 (실패 시 최대 3회 재시도)
        downloadRequest = new DownloadRequest(downloadUri)
                .setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadContext(this)
                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        // The loading indicator is dismissed before the file is opened, whether or
                        // not the file is found.
                        DismissLoading();
                        showPdf();
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        DismissLoading();
                        Logger.v("onDownloadFailed");
                        // The same request is re-queued while retryCount is below 3. Failures 1 to
                        // 3 raise it to 3, so a fourth failure only dismisses the loading
                        // indicator and nothing is displayed.
                        if(retryCount < 3) {
                            retryCount++;

                            ShowLoading();
                            downloadManager.add(downloadRequest);
                        }
                    }

                    @Override
                    public void onProgress(int id, long totalBytes, long downlaodedBytes, int progress) {
                    }
                });

        // 다운로드 시작
        ShowLoading();
        downloadManager.add(downloadRequest);
    }

    @Override
    protected void onDestroy() {
        // Ends the download thread, so no download calls into this screen once it is gone.
        downloadManager.release();
        super.onDestroy();
    }

    /**
     * The destination URI was built from a plain path, so its string form is used as the file
     * path. The PDF loads with 20 spacing between pages only when that file exists; otherwise the
     * view stays empty.
     */
    private void showPdf(){
        File file = new File(destinationUri.toString());
        Logger.v("file.exists() : " + file.exists());
        if(file.exists()) {
            pdfView.fromFile(file).spacing(20).load();
        }
    }
}
