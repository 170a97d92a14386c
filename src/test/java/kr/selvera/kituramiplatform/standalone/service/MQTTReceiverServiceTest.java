/*
 * Checks that the MQTT receiver service keeps boiler messages reaching the screen across a dropped
 * connection, using the broker and boiler held by AppTest's standIns. Splash must ask for the
 * service, and the test then builds and starts it by hand from that request. MQTTController's
 * singleton is watched for a connection, and after the broker cuts the client off it is watched
 * for a replacement instance. Control is opened before the drop, so only a message arriving after
 * the reconnect shows that the new connection delivers.
 */
package kr.selvera.kituramiplatform.standalone.service;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.mqtt.MQTTController;
import kr.selvera.kituramiplatform.standalone.view.activity.Control;
import kr.selvera.kituramiplatform.standalone.view.activity.Splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MQTTReceiverServiceTest extends AppTest {

    /**
     * One node id serves as the login's node, as part of the subscription entry and as the boiler
     * message's target.
     */
    private static final String NODE = "310000000000000001";

    /** Splash starts the service; it connects, connects again after the link drops, and passes the boiler's messages to the top screen. */
    @Test
    public void startedBySplashReconnectsAndPassesMessagesOn() {
        loggedIn("tester", NODE);
        Robolectric.buildActivity(Splash.class).setup();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(MQTTReceiverService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start request, so the service is built from the recorded
        // intent and given start id 1 with no flags.
        Robolectric.buildService(MQTTReceiverService.class, started).create().startCommand(0, 1);
        waitFor("the MQTT connection", () -> MQTTController.getInstance() != null && MQTTController.getInstance().isConnectedToServer());

        Control control = launch(Control.class, new Intent(app(), Control.class));
        waitFor("the boiler's state", () -> control.findViewById(R.id.llControl).isShown());

        MQTTController lost = MQTTController.getInstance();
        // The broker records each subscription as the client id and the node joined by one space.
        String subscription = app().getPreferences().getMqttClientID() + " " + NODE;
        // The node was subscribed before the drop, so only a rise in the count of entries, not
        // their presence, proves a new subscription.
        int before = Collections.frequency(standIns.broker.subscribed, subscription);
        standIns.broker.disconnect(app().getPreferences().getMqttClientID());
        // A connected controller alone is not enough, because the old instance might still report
        // a connection; the singleton must have been replaced.
        waitFor("a new connection with the node's topic subscribed again", () -> MQTTController.getInstance() != lost
                && MQTTController.getInstance().isConnectedToServer() && Collections.frequency(standIns.broker.subscribed, subscription) > before);

        // the top screen subscribed before the drop; only the service's own subscription brings this reply
        standIns.boiler.control(NODE, "0101" + "010000000002");
        waitFor("the power-off message on the screen", () -> control.findViewById(R.id.rlPowerOff).isShown());
    }
}
