/*
 * Checks that preferences saved through Helper.Save come back unchanged from Helper.Load, starting
 * from a fresh app whose auto-login is "N".
 */
package kr.selvera.kituramiplatform.standalone.util;

import org.junit.Test;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;

import static org.junit.Assert.assertEquals;

public class HelperTest extends AppTest {

    @Test
    public void savedPreferencesComeBack() {
        assertEquals("N", Helper.Load(app()).getIsAutoLogin());
        KituramiPreferences p = Helper.Load(app());
        p.setAuthKey("key-1");
        p.setNodeId("310000000000000001");
        p.setIsAutoLogin("Y");
        Helper.Save(app(), p);
        KituramiPreferences back = Helper.Load(app());
        assertEquals("key-1", back.getAuthKey());
        assertEquals("310000000000000001", back.getNodeId());
        assertEquals("Y", back.getIsAutoLogin());
    }
}
