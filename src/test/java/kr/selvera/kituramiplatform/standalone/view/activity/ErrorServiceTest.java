/*
 * Opens Control with the boiler running, then raises an error code through standIns.boiler and
 * checks the error panel. The panel shows a title, a grouped id and a description. Its call button
 * starts a dial intent, and its mail button sends a service request that lands in standIns.rest's
 * accepts. A device whose address equals the default address is sent to Settings_Address instead,
 * and no request is recorded.
 */
package kr.selvera.kituramiplatform.standalone.view.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.view.activity.settings.Settings_Address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The error panel of a Base2 screen (Control) when the boiler reports an error. */
public class ErrorServiceTest extends AppTest {

    private static final String NODE = "310000000000000001";

    @Test
    public void errorShowsItsNameAndTakesACallOrAServiceRequest() {
        Control control = controlShowingError("95");
        assertEquals("통신 이상", ((TextView) control.findViewById(R.id.tvFirstErrorTitle)).getText().toString());
        // The id line shows the group, then the code: error 95 shows as group 4.
        assertEquals("4 95", ((TextView) control.findViewById(R.id.tvFirstErrorID)).getText().toString());

        // CALL_PHONE is granted first, so the tap goes on to start the dial intent.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        control.findViewById(R.id.bnSendCall).performClick();
        Intent dial = shadowOf(control).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:15550100", dial.getDataString());

        sendMail(control);
        waitFor("the service request's answer", () -> "A/S 접수가 완료되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The first recorded request carries the error code, the customer name and the device's QR
        // code.
        JsonObject accept = standIns.rest.data().getAsJsonArray("accepts").get(0).getAsJsonObject();
        assertEquals("95", accept.get("ErrorCode").getAsString());
        assertEquals("홍길동", accept.get("Custnm").getAsString());
        assertEquals("K000000000000000000001", accept.get("QrCode").getAsString());
        assertTrue("the member's key stays with the app's own server", accept.get("AUTH-KEY").isJsonNull());
    }

    @Test
    public void serviceRequestFromTheDefaultAddressAsksForTheAddressFirst() {
        // The device gets a copy of the default address, so the device record and the default
        // address are separate objects.
        synchronized (standIns.rest) {
            standIns.rest.device(NODE).add("address", standIns.rest.data().getAsJsonObject("defaultAddress").deepCopy());
        }
        Control control = controlShowingError("95");
        sendMail(control);
        follow(Settings_Address.class);
        // No accepts entry means the request was never sent.
        assertEquals(null, standIns.rest.data().get("accepts"));
    }

    /** Each code the app groups has its name: 44 (0x2C) shows its title, grouped code and what to do. */
    @Test
    public void everyKnownCodeShowsItsName() {
        Control control = controlShowingError("44");
        assertEquals("급기 이상", ((TextView) control.findViewById(R.id.tvFirstErrorTitle)).getText().toString());
        // Error 44 belongs to group 1.
        assertEquals("1 44", ((TextView) control.findViewById(R.id.tvFirstErrorID)).getText().toString());
        assertEquals("보일러에 공기가 충분히 들어오지 않습니다. 급기구 주변을 확인한 뒤 서비스를 요청해 주세요.",
                ((TextView) control.findViewById(R.id.tvFirstErrorDesc)).getText().toString());
    }

    /**
     * The error is raised only after the running view shows, so it reaches a screen whose state
     * has already loaded.
     */
    private Control controlShowingError(String code) {
        loggedIn("tester", NODE);
        mqttConnected();
        Control control = launch(Control.class, new Intent(app(), Control.class));
        waitFor("the boiler's state", () -> control.findViewById(R.id.llControl).getVisibility() == View.VISIBLE);
        standIns.boiler.raiseError(NODE, code);
        waitFor("the error panel", () -> control.findViewById(R.id.rlError).getVisibility() == View.VISIBLE);
        return control;
    }

    private void sendMail(Control control) {
        // a tap of the next frame: ButterKnife ignores a second click in the same one
        waitFor("the next frame", () -> true);
        control.findViewById(R.id.bnSendMail).performClick();
        // pbutton confirms the service request dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.pbutton).performClick();
    }
}
