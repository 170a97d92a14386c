/*
 * Lists registered devices by alias, each with a delete button. A tap shows loading on the hosting
 * Base activity and sends an unregister request for that device's topic with the stored auth key.
 * On response code "100" it removes the row and, if the stored node id is that device,
 * unsubscribes its MQTT topic and clears the id; it then shows the add-product button. HTTP or
 * network failures dismiss loading and show a toast, while other response codes are only logged.
 * The context must be a Base activity, because it is cast for the loading calls.
 */
package kr.selvera.kituramiplatform.standalone.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.device.NodeListModel;
import kr.selvera.kituramiplatform.standalone.network.data.member.DeviceListInfo;
import kr.selvera.kituramiplatform.standalone.network.mqtt.MQTTController;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Base;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductItemAdapter extends ArrayAdapter<DeviceListInfo.DeviceInfo> {

    Context aContext;
    ArrayList<DeviceListInfo.DeviceInfo> aDataSource;
    /**
     * Made visible after each successful delete; this adapter never hides it.
     */
    private ImageButton ibAddProduct;

    public ProductItemAdapter(Context context, int textViewResourceId, ArrayList<DeviceListInfo.DeviceInfo> objects, ImageButton ibAddProduct) {
        super(context, textViewResourceId, objects);
        this.aContext = context;
        this.aDataSource = objects;
        this.ibAddProduct = ibAddProduct;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View aView = convertView;

        if (aView == null) {
            LayoutInflater vi = (LayoutInflater)aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            aView = vi.inflate(R.layout.listview_setting_product_item, null);
        }

        final DeviceListInfo.DeviceInfo anItem = aDataSource.get(position);

        if (anItem != null) {

            TextView tvProductName = aView.findViewById(R.id.tvProductName);
            Button bnDeleteProduct = aView.findViewById(R.id.bnDeleteProduct);

            tvProductName.setText(anItem.deviceAlias);

            // The listener is replaced on every getView and captures the final anItem, so a
            // recycled row deletes the device it now shows, not the one it showed before.
            bnDeleteProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view ) {

                    Logger.d("Delete " + anItem.deviceTopic);

                    ((Base)aContext).ShowLoading();
                    NodeListModel nodeListModel = new NodeListModel(new String[]{anItem.deviceTopic});
                    KituramiPreferences prefs = Helper.Load(aContext);
                    KituramiAPIController apiController = KituramiAPIController.getInstance();

                    // A null or empty stored key sets an empty key, so no key left on the shared
                    // controller from an earlier call is sent.
                    if (!TextUtils.isEmpty(prefs.getAuthKey())) {
                        apiController.setAuthKey(prefs.getAuthKey());
                    } else {
                        apiController.setAuthKey("");
                    }

                    apiController.RequestUnregisterDevices(nodeListModel, new Callback<APIResponseBase>() {
                        @Override
                        public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {

                            ((Base)aContext).DismissLoading();

                            // For a non-2xx status the error body is logged, a network-failure
                            // toast is shown, and the row is kept.
                            if(!response.isSuccessful()) {
                                Logger.e(response.errorBody().toString());
                                Toast.makeText(aContext, aContext.getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                                return;
                            }

                            APIResponseBase res = response.body();
                            // A successful response is expected to carry a body; only code "100"
                            // counts as a deletion.
                            if (res.responseCode.equals("100")) {

                                // remove takes the item out of the list shared with aDataSource,
                                // and the explicit notify redraws the list.
                                remove(anItem);
                                notifyDataSetChanged();

                                // Preferences are loaded again here, after the response arrives,
                                // rather than reusing the copy read before the request.
                                KituramiPreferences prefs = Helper.Load(aContext);
                                // Clears the single node id kept in preferences and its MQTT
                                // subscription when it is the deleted device.
                                String nodeId = prefs.getNodeId();

                                // getNodeId must not return null here, since equals is called on
                                // its result.
                                if (nodeId.equals(anItem.deviceTopic)) {
                                    MQTTController client = MQTTController.getInstance();
                                    client.unsubscribeTopic(nodeId);

                                    prefs.setNodeId("");
                                    Helper.Save(aContext, prefs);
                                }

                                ibAddProduct.setVisibility(View.VISIBLE);

                            } else {
                                // Loading was already dismissed, so for this code the row stays
                                // and only the log records the message.
                                Logger.e(res.responseMessage);
                            }

                        }

                        @Override
                        public void onFailure(Call<APIResponseBase> call, Throwable t) {
                            // Loading is dismissed before the toast, so the spinner clears even
                            // when the request never reached the server.
                            Logger.e(t.getLocalizedMessage());
                            ((Base)aContext).DismissLoading();
                            Toast.makeText(aContext, aContext.getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });

        }

        return aView;
    }

}
