/*
 * Walks the Register screen as it opens from Settings: pick a model, enter an auth number, give
 * the boiler's address, scan its QR code and finish. The helpers type an auth number and press
 * next, and they inject a decoded QR code into the scanner's result handler as the camera would.
 * Other helpers read the device record the server holds, under the lock of standIns.rest. One test
 * finds an address by search and ends with the boiler turned off. The other covers refused auth
 * numbers and malformed codes, and saves an address from the member's list.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.message.MessageDefine;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.component.FindAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTest {

    /**
     * The node id that auth number 5678 leads to; the saved node id turning into it shows that the
     * auth step passed.
     */
    private static final String NODE = "320000000000000002";

    @Test
    public void registersTheBoilerWithAFoundAddressAndItsQrCodeThenTurnsItOff() {
        Register register = opened();
        authNumber(register, "5678");
        // The saved node id changes once the server accepts the number, which is the sign that the
        // address step is up.
        waitFor("the address step", () -> NODE.equals(Helper.Load(app()).getNodeId()));

        register.findViewById(R.id.etAddress).performClick();
        // The address field opens a FindAddress dialog, which is then the latest dialog shown.
        FindAddress search = (FindAddress) ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.etKeyword)).setText("해운대");
        search.findViewById(R.id.bnSearch).performClick();
        ListView found = search.findViewById(R.id.lvFindResult);
        // The results come from a request, so the list stays empty until they arrive.
        waitFor("the search results", () -> found.getAdapter().getCount() > 0);
        // Picks the first result by its position.
        found.performItemClick(null, 0, 0);
        waitFor("the search to close", () -> !search.isShowing());
        // The trailing space is part of the text the app builds from the picked result.
        assertEquals("부산광역시 해운대구 우동 해운대로 200 ", ((EditText) register.findViewById(R.id.etAddress)).getText().toString());
        ((EditText) register.findViewById(R.id.etDetail)).setText("301호");
        next(register);
        // This is polled, and address gives null until the server has saved the key.
        waitFor("the address saved", () -> "해운대구".equals(address(NODE, "gugun")));
        assertEquals("301호", address(NODE, "ho"));

        scan(register, "K100123456780000000002");
        // The app shows its dialog only after the code is accepted, so the dialog showing marks
        // the end of the QR step.
        waitFor("the QR code saved", () -> register.dialog.isShowing());
        assertEquals("K100123456780000000002", device(NODE, "qrCode"));
        // Presses the dialog's negative button to move on.
        register.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the last step", () -> true);

        next(register);
        waitFor("the screen to close", register::isFinishing);
        // The first argument is the failure message. The boiler must hold MessageDefine.POWER_OFF
        // under 0101 once Register closes.
        assertEquals("power off reached the boiler", MessageDefine.POWER_OFF, standIns.boiler.modeInfo(NODE, "0101"));
    }

    @Test
    public void wrongAuthNumberAndMalformedQrCodeAreRefusedAndAListedAddressIsSaved() {
        Register register = opened();
        authNumber(register, "123");
        // 123 is refused on the phone with the step's own hint, without a request, so no wait is
        // needed.
        assertEquals(register.getString(R.string.register_step_1_check), ShadowToast.getTextOfLatestToast());
        authNumber(register, "0000");
        // 0000 is sent and refused by the server; the toast comes with that reply, hence the wait.
        waitFor("the refusal", () -> "인증번호를 확인해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
        authNumber(register, "9012");
        // 9012 is accepted and ties a different boiler to the member.
        waitFor("the address step", () -> "330000000000000003".equals(Helper.Load(app()).getNodeId()));

        ListView listed = register.findViewById(R.id.lvAddress);
        waitFor("the member's addresses", () -> listed.getAdapter().getCount() > 0);
        // Picks the first of the member's saved addresses instead of searching.
        listed.performItemClick(null, 0, 0);
        next(register);
        waitFor("the address saved", () -> "테헤란로 100".equals(address("330000000000000003", "bunji")));

        scan(register, "K100ABCDEFGH0000000002");
        // The code with letters in it is refused with the incorrect-code dialog.
        AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(register.getString(R.string.setting_qr_code_incorrect), shadowOf(wrong).getTitle().toString());
        scan(register, "K10012345678");
        // The shorter code gets a dialog of its own, a new instance rather than the one that was
        // latest before.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != wrong);
        // back on the error: the camera scans again
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        waitFor("the back press", () -> true);
        // A camera instance present again means the scanner resumed after the error dialog was
        // dismissed.
        assertTrue(((DecoratedBarcodeView) register.findViewById(R.id.barcodeView)).getBarcodeView().getCameraInstance() != null);
        // Neither refused code was stored on the device record.
        assertEquals("", device("330000000000000003", "qrCode"));
    }

    /** Register as the Settings product list opens it, with the model picked. */
    private Register opened() {
        // Grants camera permission and registers one camera with Robolectric so the scanner has a
        // camera to open.
        loggedIn("tester", "310000000000000001");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // IsFromSetting set to Y makes Register begin with the model list, which the waits below
        // depend on.
        Register register = launch(Register.class, new Intent(app(), Register.class).putExtra(Register.IsFromSetting, "Y"));
        waitFor("the model list", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog models = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView list = models.getRecyclerView();
        // RecyclerView binds its rows after layout, so the first holder is waited for before it is
        // clicked.
        waitFor("the model rows", () -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor("the list to close", () -> !models.isShowing());
        return register;
    }

    private void authNumber(Register register, String number) {
        ((EditText) register.findViewById(R.id.etSerialNumber)).setText(number);
        next(register);
    }

    /** The camera's decoder hands a decoded code to the scanner view as it does on the phone. */
    private void scan(Register register, String text) {
        DecoratedBarcodeView camera = register.findViewById(R.id.barcodeView);
        // Reaches the barcode view's private resultHandler by reflection, the handler the decoder
        // reports to.
        Handler decoded = ReflectionHelpers.getField(camera.getBarcodeView(), "resultHandler");
        // A decode-succeeded message carrying a BarcodeResult is what the decoder sends.
        // sendToTarget queues it on the handler's looper, so it is handled only when that looper
        // runs.
        Message.obtain(decoded, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        // Its condition is already true; the call serves as the pause in which the queued message
        // is handled.
        waitFor("the scan handled", () -> true);
    }

    private void next(Register register) {
        register.findViewById(R.id.bnNext).performClick();
        // Lets the work started by next settle before the caller checks anything.
        waitFor("the step to settle", () -> true);
    }

    private String device(String nodeId, String key) {
        synchronized (standIns.rest) {
            // Read under the lock so the record is not read while other code holding the same lock
            // changes it.
            return standIns.rest.device(nodeId).get(key).getAsString();
        }
    }

    private String address(String nodeId, String key) {
        synchronized (standIns.rest) {
            JsonObject a = standIns.rest.device(nodeId).getAsJsonObject("address");
            // Gives null when the key is absent, so a caller can poll before the address is saved.
            return a.has(key) ? a.get(key).getAsString() : null;
        }
    }
}
