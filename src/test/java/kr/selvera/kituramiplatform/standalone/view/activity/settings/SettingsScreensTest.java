/*
 * Drives the save action of each settings screen and checks the result in the server records held
 * by standIns.rest: alias, user info, password, product list and QR code. Each test logs in
 * "tester" on NODE, sometimes changes the seeded records first, launches the screen and waits with
 * waitFor for the list or data it loads. Local checks (a bad phone number, a short QR code) are
 * asserted right after the click, while server round trips are awaited. scan imitates the barcode
 * decoder by posting its success messages to the barcode view's result handler, and idle lets the
 * main looper run.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Control;
import kr.selvera.kituramiplatform.standalone.view.activity.Login;
import kr.selvera.kituramiplatform.standalone.view.activity.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The save action of each settings screen. */
public class SettingsScreensTest extends AppTest {

    /**
     * The seeded boiler that every test here logs in on.
     */
    private static final String NODE = "310000000000000001";

    @Test
    public void aliasRenamesTheBoiler() {
        loggedIn("tester", NODE);
        Settings_Alias screen = launch(Settings_Alias.class, new Intent(app(), Settings_Alias.class));
        Spinner devices = screen.findViewById(R.id.spDevice);
        // The spinner has to list the one device before the alias dialog can rename it.
        waitFor("the device list", () -> devices.getCount() == 1);

        screen.findViewById(R.id.bnOpenDeviceAlias).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("안방 보일러");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The name must show in the spinner and also reach the server's device record.
        waitFor("the new alias on screen", () -> visibleTexts(devices).contains("안방 보일러"));
        assertEquals("안방 보일러", standIns.rest.device(NODE).get("alias").getAsString());
    }

    @Test
    public void aliasRenamesTheRoomOfTheRowScrolledTo() {
        loggedIn("tester", NODE);
        // Adds eleven rooms, ids "02" to "12" from %02d, to the device's slaves. The list then
        // scrolls and reuses rows for other rooms.
        synchronized (standIns.rest) {
            JsonArray slaves = standIns.rest.device(NODE).getAsJsonArray("slaves");
            for (int i = 2; i <= 12; i++) {
                JsonObject room = new JsonObject();
                room.addProperty("slaveId", String.format("%02d", i));
                room.addProperty("alias", "방" + i);
                slaves.add(room);
            }
        }
        Settings_Alias screen = launch(Settings_Alias.class, new Intent(app(), Settings_Alias.class));
        ListView rooms = screen.findViewById(R.id.lvContents);
        waitFor("the rooms", () -> rooms.getChildCount() > 0);

        // the rows that went off the top come back below, bound to other rooms
        rooms.scrollListBy(rooms.getHeight());
        // After a scroll of one view height, the list's child 1 stands for adapter position
        // getFirstVisiblePosition() + 1. The assert reads that same index from the slaves array,
        // so the reused row must write to the room it now shows.
        int room = rooms.getFirstVisiblePosition() + 1;
        View row = rooms.getChildAt(1);
        ((EditText) row.findViewById(R.id.etAlias)).setText("서재");
        row.findViewById(R.id.btnConfirm).performClick();
        // The confirmation dialog marks that the save has been handled.
        waitFor("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("서재", standIns.rest.device(NODE).getAsJsonArray("slaves").get(room).getAsJsonObject().get("alias").getAsString());
    }

    @Test
    public void userInfoSavesAValidProfileOnly() {
        loggedIn("tester", NODE);
        Settings_UserInfo screen = launch(Settings_UserInfo.class, new Intent(app(), Settings_UserInfo.class));
        EditText name = screen.findViewById(R.id.etUserName);
        EditText phone = screen.findViewById(R.id.etPhoneNumber);
        EditText email = screen.findViewById(R.id.etEmailAddress);
        // Waits for the seeded name, so that the edits below are not overwritten by the profile
        // load.
        waitFor("the profile", () -> name.getText().toString().equals("홍길동"));

        name.setText("김철수");
        phone.setText("010-5555-6666");
        email.setText("kim@example.com");
        screen.findViewById(R.id.bnSaveInfo).performClick();
        // A number with hyphens is refused at once with a toast, before any round trip, so no wait
        // is needed.
        assertEquals("핸드폰 번호를 확인해주세요.", ShadowToast.getTextOfLatestToast());

        phone.setText("01055556666");
        // Lets queued main-thread work run before the second click.
        idle();
        screen.findViewById(R.id.bnSaveInfo).performClick();
        // A good profile closes the screen, and the member record then holds all three new fields.
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(screen.getString(R.string.setting_user_update_done), ShadowToast.getTextOfLatestToast());
        assertEquals("김철수", standIns.rest.member("tester").get("memberName").getAsString());
        assertEquals("01055556666", standIns.rest.member("tester").get("mobile").getAsString());
        assertEquals("kim@example.com", standIns.rest.member("tester").get("email").getAsString());
    }

    @Test
    public void userInfoSaveAfterAFailedLoadSendsNothing() {
        loggedIn("tester", NODE);
        // Status 500 makes the server calls fail, so the profile never loads. It is reset to 0 and
        // the toasts are cleared, so the assert after the save sees a new toast.
        standIns.rest.httpStatus = 500;
        Settings_UserInfo screen = launch(Settings_UserInfo.class, new Intent(app(), Settings_UserInfo.class));
        waitFor("the failure", () -> screen.getString(R.string.toast_network_fail).equals(ShadowToast.getTextOfLatestToast()));
        standIns.rest.httpStatus = 0;
        ShadowToast.reset();

        ((EditText) screen.findViewById(R.id.etUserName)).setText("김철수");
        ((EditText) screen.findViewById(R.id.etPhoneNumber)).setText("01055556666");
        ((EditText) screen.findViewById(R.id.etEmailAddress)).setText("kim@example.com");
        screen.findViewById(R.id.bnSaveInfo).performClick();
        // The save shows the network failure again and sends nothing: the seeded name stays on the
        // server.
        assertEquals(screen.getString(R.string.toast_network_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("홍길동", standIns.rest.member("tester").get("memberName").getAsString());
    }

    @Test
    public void passwordChangeNeedsTheOldOneAndTheMemberThenLogsInWithTheNewOne() {
        loggedIn("tester", NODE);
        Settings_Password screen = launch(Settings_Password.class, new Intent(app(), Settings_Password.class));
        EditText oldPassword = screen.findViewById(R.id.etPWOldUserPassword);
        EditText newPassword = screen.findViewById(R.id.etPWNewUserPassword);

        // A wrong old password is refused by the server, so the test waits for the refusal toast.
        oldPassword.setText("wrong999");
        newPassword.setText("newpass99");
        screen.findViewById(R.id.bnPWFind).performClick();
        waitFor("the refusal", () -> screen.getString(R.string.toast_update_password_failed).equals(ShadowToast.getTextOfLatestToast()));

        // The seeded password is accepted, the screen closes, and a fresh login with the new
        // password must then lead to Control.
        oldPassword.setText("test1234");
        screen.findViewById(R.id.bnPWFind).performClick();
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(screen.getString(R.string.toast_update_password_done), ShadowToast.getTextOfLatestToast());

        Login login = launch(Login.class, new Intent(app(), Login.class));
        logIn(login, "tester", "newpass99");
        waitFor("Control to open", () -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            return next != null && Control.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void productDeletesTheBoilerAndOffersToAddOne() {
        loggedIn("tester", NODE);
        mqttConnected();
        String second = "310000000000000002";
        synchronized (standIns.rest) {
            // A copy of the device under a second id is added both to the devices map and to the
            // member's device list, so the product list shows two rows.
            JsonObject copy = standIns.rest.device(NODE).deepCopy();
            copy.addProperty("nodeId", second);
            standIns.rest.data().getAsJsonObject("devices").add(second, copy);
            standIns.rest.member("tester").getAsJsonArray("devices").add(second);
        }
        Settings_Product screen = launch(Settings_Product.class, new Intent(app(), Settings_Product.class));
        ListView products = screen.findViewById(R.id.lvProduct);
        waitFor("the product list", () -> products.getChildCount() == 2);
        assertTrue(visibleTexts(products).contains("우리집 보일러"));

        // the other boiler goes, the one in use stays
        products.getChildAt(1).findViewById(R.id.bnDeleteProduct).performClick();
        waitFor("the other product to be gone", () -> products.getAdapter().getCount() == 1);
        assertEquals(NODE, Helper.Load(app()).getNodeId());

        // Deleting the last boiler removes it from the server and leaves "" as the stored node id.
        products.getChildAt(0).findViewById(R.id.bnDeleteProduct).performClick();
        waitFor("the product to be gone", () -> products.getAdapter().getCount() == 0);
        assertEquals(null, standIns.rest.device(NODE));
        assertEquals("", Helper.Load(app()).getNodeId());

        // With no boiler left, the add button shows and opens Register with IsFromSetting set to
        // "Y".
        View add = screen.findViewById(R.id.ibAddProduct);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals("Y", follow(Register.class).getIntent().getStringExtra(Register.IsFromSetting));
    }

    @Test
    public void qrCodeSavesAValidScanOnly() {
        loggedIn("tester", NODE);
        // The barcode view needs both the camera permission and a camera entry to open a camera.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Settings_QRCode screen = launch(Settings_QRCode.class, new Intent(app(), Settings_QRCode.class));
        waitFor("the device list", () -> ((Spinner) screen.findViewById(R.id.spDevice)).getCount() == 1);

        // An 8-character code gets the incorrect-code dialog. Backing out of it must start the
        // camera again for another scan.
        scan(screen, "K0001234");
        AlertDialog incorrect = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.setting_qr_code_incorrect), shadowOf(incorrect).getTitle());
        incorrect.onBackPressed();
        idle();
        assertNotNull("scanning again", ((DecoratedBarcodeView) screen.findViewById(R.id.barcodeView)).getBarcodeView().getCameraInstance());

        // the code stays in view: the next frames come before the server answers
        scan(screen, "K00012345678ABCDEFGHIJ", "K00087654321ABCDEFGHIJ");
        waitFor("the confirmation", () -> screen.dialog.isShowing());
        assertEquals("K00012345678ABCDEFGHIJ", standIns.rest.device(NODE).get("qrCode").getAsString());
    }

    @Test
    public void qrCodeRefusedByTheServerIsNotReportedDone() {
        loggedIn("tester", NODE);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        Settings_QRCode screen = launch(Settings_QRCode.class, new Intent(app(), Settings_QRCode.class));
        waitFor("the device list", () -> ((Spinner) screen.findViewById(R.id.spDevice)).getCount() == 1);
        synchronized (standIns.rest) {
            // With the device taken off the member's list, the server refuses the code. The
            // refusal toast shows, and the done dialog must stay hidden.
            standIns.rest.member("tester").getAsJsonArray("devices").remove(0);
        }

        scan(screen, "K00012345678ABCDEFGHIJ");
        waitFor("the refusal", () -> "등록되지 않은 기기입니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.dialog.isShowing());
    }

    /** The camera's decoder reports each code, as its thread does. */
    private void scan(Settings_QRCode screen, String... codes) {
        DecoratedBarcodeView view = screen.findViewById(R.id.barcodeView);
        android.os.Handler results = ReflectionHelpers.getField(view.getBarcodeView(), "resultHandler");
        for (String code : codes) {
            Message.obtain(results, R.id.zxing_decode_succeeded, new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        }
        idle();
    }

    /**
     * The condition holds at once, so this asks waitFor for nothing more than its own pass on the
     * main looper, as the label says.
     */
    private void idle() {
        waitFor("the main looper", () -> true);
    }
}
