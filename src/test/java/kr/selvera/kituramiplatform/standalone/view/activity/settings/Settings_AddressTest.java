/*
 * Checks Settings_Address from the listed address to a saved change. The test selects the first
 * row, searches for a place in the FindAddress dialog that the address field opens, picks the
 * first result, adds a detail and saves. It then waits for the toast and the refreshed list, and
 * reads the device's address record under the standIns.rest lock.
 */
package kr.selvera.kituramiplatform.standalone.view.activity.settings;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.selvera.kituramiplatform.standalone.AppTest;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.view.component.FindAddress;

import static org.junit.Assert.assertEquals;

public class Settings_AddressTest extends AppTest {

    @Test
    public void listsTheAddressThenSavesTheOneFoundBySearch() {
        loggedIn("tester", "310000000000000001");
        Settings_Address screen = launch(Settings_Address.class, new Intent(app(), Settings_Address.class));
        ListView rows = screen.findViewById(R.id.lvAddress);
        waitFor("the address list", () -> visibleTexts(rows).contains("우리집 [우리집 보일러]"));
        // A row built fresh by the adapter shows the alias line with the device alias in brackets,
        // then the full address line.
        assertEquals("우리집 [우리집 보일러]\n서울특별시 강남구 역삼동 테헤란로 100 101동 1001호\n",
                visibleTexts(rows.getAdapter().getView(0, null, rows)));

        // The row has to be selected before the address field is opened and edited.
        rows.performItemClick(null, 0, 0);
        screen.findViewById(R.id.etAddress).performClick();
        FindAddress search = (FindAddress) ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.etKeyword)).setText("명동");
        search.findViewById(R.id.bnSearch).performClick();
        ListView found = search.findViewById(R.id.lvFindResult);
        // The search answers through the server round trip, so the test waits for at least one
        // result before picking the first.
        waitFor("the search results", () -> found.getAdapter().getCount() > 0);
        found.performItemClick(null, 0, 0);
        waitFor("the search to close", () -> !search.isShowing());
        ((EditText) screen.findViewById(R.id.etDetail)).setText("2층");
        screen.findViewById(R.id.bnSave).performClick();

        waitFor("the change saved", () -> "주소가 변경되었습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // After the save the list is read again and shows the found address joined with the
        // detail.
        waitFor("the list again", () -> visibleTexts(rows).contains("서울특별시 중구 명동 명동길 10 2층"));
        synchronized (standIns.rest) {
            JsonObject a = standIns.rest.device("310000000000000001").getAsJsonObject("address");
            // The found road address goes to bunji and the detail to ho. addressId stays "1", so
            // the same record is updated.
            assertEquals("명동길 10", a.get("bunji").getAsString());
            assertEquals("2층", a.get("ho").getAsString());
            assertEquals("1", a.get("addressId").getAsString());
        }
    }
}
