/*
 * Lists slave devices with one editable alias field each and sends a changed alias to the server.
 * Each row keeps its current DeviceModel.DetailItem in a SettingHolder; the keyboard Done action
 * and the confirm button both pass that item and the typed text to UpdateRoomAlias. That method
 * sets the stored auth key on the shared API controller, posts the alias, and on a response code
 * of "100" writes the alias into the item, refreshes the list and shows a confirmation dialog.
 */
package kr.selvera.kituramiplatform.standalone.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.APIResponseBase;
import kr.selvera.kituramiplatform.standalone.network.data.device.AliasModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.DeviceModel;
import kr.selvera.kituramiplatform.standalone.util.Helper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 슬레이브 기기의 별칭을 수정하기 위한 ADAPTER 입니다.
 */

public class Setting_AliasAdapter extends ArrayAdapter<DeviceModel.DetailItem> {
    
    /**
     * Package-private; used for inflation, preferences, toasts and dialogs, including from network
     * callbacks.
     */
    Context aContext;
    /**
     * The list passed to the superclass; its items are edited in place when an alias update
     * succeeds.
     */
    ArrayList<DeviceModel.DetailItem> aDataSource;
    
    public Setting_AliasAdapter(Context context, int textViewResourceId, ArrayList<DeviceModel.DetailItem> objects) {
        super(context, textViewResourceId, objects);
        aContext = context;
        aDataSource = objects;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final SettingHolder holder;
        final DeviceModel.DetailItem anItem  = aDataSource.get(position);
        if(view == null){
            LayoutInflater vi = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.listview_setting_alias, null);
            
            holder = new SettingHolder();
            holder.etAlias = view.findViewById(R.id.etAlias);
            // Listeners are attached once per inflated row and read holder.item only when fired,
            // so after recycling they act on the item bound last, not the one present at
            // inflation.
            holder.etAlias.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action is consumed; any other action returns false and keeps
                    // its default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // The item's topicID is sent as the node ID and its eachRoomID as the room
                        // ID.
                        UpdateRoomAlias(holder.item.topicID, holder.item.eachRoomID,v.getText().toString(), holder.item);
                        return true;
                    }
                    return false;
                }
            });

            holder.ibConfirm = view.findViewById(R.id.btnConfirm);
            holder.ibConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateRoomAlias(holder.item.topicID, holder.item.eachRoomID,holder.etAlias.getText().toString(), holder.item);
                }
            });
            view.setTag(holder);
        } else {
            holder = (SettingHolder) view.getTag();
        }
        // The item and text are reset on every bind, so a recycled row shows and sends for its own
        // item, and any edit that was not sent is dropped.
        holder.item = anItem;
        holder.etAlias.setText(anItem.deviceName);
        return view;
    }
    
    private class SettingHolder{
        EditText etAlias;
        Button ibConfirm;
        ImageButton ibClear;
        /**
         * The item currently shown in this row, replaced on every bind.
         */
        DeviceModel.DetailItem item;
    }
    
    private void UpdateRoomAlias(String nodeID, String roomID, final String alias, final DeviceModel.DetailItem targetItem) {
        KituramiPreferences settings = Helper.Load(aContext);
        KituramiAPIController api = KituramiAPIController.getInstance();
        // A missing key is sent as an empty string, which overwrites any key set earlier on the
        // singleton controller.
        if (!TextUtils.isEmpty(settings.getAuthKey())) {
            api.setAuthKey(settings.getAuthKey());
        } else {
            api.setAuthKey("");
        }
        
        api.RequestUpdateSlaveAlias(new AliasModel(nodeID, roomID, alias), new Callback<APIResponseBase>() {
            @Override
            public void onResponse(Call<APIResponseBase> call, Response<APIResponseBase> response) {
                if(!response.isSuccessful()){
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(aContext, aContext.getString(R.string.toast_network_fail),Toast.LENGTH_SHORT).show();
                    return;
                }
    
                APIResponseBase result = response.body();
                // Any code other than "100" is only logged; the user sees no message and the item
                // keeps its old name.
                if(!result.responseCode.equals("100")) {
                    Logger.e(result.responseMessage);
                    return;
                }
                // targetItem is the object held in aDataSource, so changing it and calling
                // notifyDataSetChanged rebinds the rows and the field shows the new alias.
                targetItem.deviceName = alias;
                notifyDataSetChanged();
                AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
                builder.setTitle("별칭이 변경되었습니다.");
                builder.setNegativeButton("확인", null);
                final AlertDialog dialog = builder.create();
                // Tapping outside closes the dialog, as does its confirm button.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
            
            @Override
            public void onFailure(Call<APIResponseBase> call, Throwable t) {
                // Transport failures are logged and shown with the same toast as an unsuccessful
                // HTTP status.
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(aContext, aContext.getString(R.string.toast_network_fail),Toast.LENGTH_SHORT).show();
            }
        });
        
    }
}
