/*
 * Lets the user choose an address for the device being registered, either from addresses already
 * saved on the server or through the FindAddress search dialog. onCreateView wires the list and
 * the address field and starts GetAddressList, whose success hands the address list to
 * GetAllDeviceList; that second request adds device aliases and only then fills the adapter. The
 * list tap and the dialog both replace selectedModel, and getAddressModel later reads it back
 * together with the alias and detail text typed into the form.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.network.data.device.AddressListModel;
import kr.selvera.kituramiplatform.standalone.network.data.device.AddressModel;
import kr.selvera.kituramiplatform.standalone.network.data.member.DeviceListInfo;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.adapter.AddressItemAdapter;
import kr.selvera.kituramiplatform.standalone.view.component.FindAddress;
import kr.selvera.kituramiplatform.standalone.view.model.CSAddressItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

 public class Register_Step02 extends Fragment {
     /**
      * Starts as a default model so getAddressModel has something to return even if the user never
      * picks an address.
      */
     private AddressModel selectedModel = AddressModel.MakeDefault();
     private AddressItemAdapter addressItemAdapter;
     private Activity activity;
     private Unbinder unbinder;

     @BindView(R.id.etAlias) EditText etAlias;
     @BindView(R.id.etAddress) EditText etAddress;
     @BindView(R.id.etDetail) EditText etDetail;

     @BindView(R.id.lvAddress) ListView lvAddress;

     /**
      * Writes the current alias and detail text into selectedModel and returns that same object,
      * so repeated calls mutate one instance. The address text field is not read; the address part
      * comes from whichever model the list or the dialog last set. The bound EditTexts are read
      * directly, so call this between onCreateView and onDestroyView.
      */
     public AddressModel getAddressModel(){
         selectedModel.addressAlias = etAlias.getText().toString();
         selectedModel.detail2 = etDetail.getText().toString();

         return selectedModel;
     }


     @Override
     public void onAttach(Context context) {
         super.onAttach(context);
         // On API 23 and later the platform calls this overload, so the host activity is captured
         // here.
         if (context instanceof Activity)
             this.activity = (Activity) context;
     }

     @SuppressWarnings("deprecation")
     @Override
     public void onAttach(Activity activity) {
         super.onAttach(activity);
         // Before API 23 only this overload exists, so it stores the activity there; the guard
         // leaves newer versions to the Context overload.
         if (Build.VERSION.SDK_INT < 23)
             this.activity = activity;
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         View view = inflater.inflate(R.layout.fragment_register_step02, container, false);
         unbinder = ButterKnife.bind(this, view);

         // The adapter starts empty and is filled only when both network requests succeed.
         addressItemAdapter = new AddressItemAdapter(activity, 0, new ArrayList<AddressModel>());
         lvAddress.setAdapter(addressItemAdapter);
         lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 // A tap replaces selectedModel with the tapped item and splits it across the
                 // three fields: alias, address without detail, and detail.
                 selectedModel = addressItemAdapter.getItem(position);
                 if(selectedModel != null){
                     etAlias.setText(selectedModel.addressAlias);
                     etAddress.setText(selectedModel.GetAddressNotIncludeDetail());
                     etDetail.setText(selectedModel.GetDetailAddress());
                 }
             }
         });

         etAddress.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 final FindAddress dialog = new FindAddress(activity);
                 dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                     @Override
                     public void onShow(DialogInterface dialogInterface) {
                         dialog.setTitle(getString(R.string.setting_address_dialog_title));
                     }
                 });

                 // If the dialog returns an item, its converted model replaces selectedModel;
                 // closing the dialog without a choice leaves the previous selection in place.
                 dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                     @Override
                     public void onDismiss(DialogInterface dialogInterface) {
                         CSAddressItem item = dialog.getSelectedItem();
                         if(item != null){
                             selectedModel = item.ConvertToModel();
                             etAddress.setText(selectedModel.GetAddress());
                         }
                     }
                 });

                 dialog.show();
             }
         });

         // Starts the two-step load each time the view is created.
         GetAddressList();

         return view;
     }


     @Override
     public void onDestroyView() {
         super.onDestroyView();
         unbinder.unbind();
     }

     @Override
     public void onDetach() {
         super.onDetach();
     }

     /**
      * Second step of the load: asks for the group's devices, copies each device alias onto the
      * address with the same topic, and then replaces the adapter contents. Every failure path
      * returns early and leaves the adapter as it was, so saved addresses appear only if this
      * device request also succeeds.
      */
     private void GetAllDeviceList(final List<AddressModel> addressList){
         KituramiPreferences preferences = Helper.Load(activity);

         KituramiAPIController controller = KituramiAPIController.getInstance();

         // The shared controller singleton carries the auth key, so it is refreshed from
         // preferences before each request and cleared when none is stored.
         if(!TextUtils.isEmpty(preferences.getAuthKey()))
             controller.setAuthKey(preferences.getAuthKey());
         else controller.setAuthKey("");

         final String memberID = "";
         controller.RequestGroupDeviceInfo(memberID, new Callback<DeviceListInfo>() {
             @Override
             public void onResponse(Call<DeviceListInfo> call, Response<DeviceListInfo> response) {
                 if (response.isSuccessful() == false) {
                     Logger.e(response.errorBody().toString());
                     return;
                 }

                 DeviceListInfo info = response.body();
                 // Only a responseCode of "100" counts as success; any other code logs the server
                 // message and stops.
                 if(info.responseCode.equals("100") != true){
                     Logger.e(info.responseMessage);
                     return;
                 }

                 List<DeviceListInfo.DeviceInfo> devices = info.GetInfoList();
                 if(devices == null || devices.size() == 0){
                     Logger.e("No Device Info Found");
                     return;
                 }

                 // Addresses without a topic are skipped. The inner loop does not break, so if two
                 // devices share a topic the later one's alias wins; for example, devices
                 // T:"Kitchen" then T:"Hall" give an address with topic T the alias "Hall".
                 for(AddressModel model : addressList){
                     if(TextUtils.isEmpty(model.topic))
                         continue;

                     for(DeviceListInfo.DeviceInfo deviceInfo : devices){
                         if(model.topic.equals(deviceInfo.deviceTopic) == true)
                             model.deviceAlias = deviceInfo.deviceAlias;
                     }
                 }

                 // Clearing first makes each load replace the list instead of appending to it.
                 addressItemAdapter.clear();
                 addressItemAdapter.addAll(addressList);
             }

             @Override
             public void onFailure(Call<DeviceListInfo> call, Throwable t) {
                 Logger.e(t.getLocalizedMessage());
                 Log.d("네트워크 불안정", "==============6");
                 Toast.makeText(activity, activity.getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
             }
         });
     }

     /**
      * First step of the load: fetches the saved addresses and, on success, passes them to
      * GetAllDeviceList.
      */
     private void GetAddressList(){
         KituramiPreferences preferences = Helper.Load(activity);
         KituramiAPIController controller = KituramiAPIController.getInstance();

         if(!TextUtils.isEmpty(preferences.getAuthKey()))
             controller.setAuthKey(preferences.getAuthKey());
         else controller.setAuthKey("");

         controller.RequestGetAddressList(new Callback<AddressListModel>() {
             @Override
             public void onResponse(Call<AddressListModel> call, Response<AddressListModel> response) {
                 if (response.isSuccessful() == false) {
                     Logger.e(response.errorBody().toString());
                     return;
                 }

                 AddressListModel model = response.body();
                 if(model.responseCode.equals("100") != true){
                     Logger.e(model.responseMessage);
                     return;
                 }

                 List<AddressModel> models = model.GetAddressModels();
                 // A null list stops here, but an empty list continues, so the adapter can end up
                 // cleared to zero rows.
                 if(models == null){
                     Logger.e("No Address Found");
                     return;
                 }
                 else GetAllDeviceList(models);
             }

             @Override
             public void onFailure(Call<AddressListModel> call, Throwable t) {
                 Log.d("네트워크 불안정", "==============10");
                 Logger.e(t.getLocalizedMessage());
                 Toast.makeText(activity, activity.getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
             }
         });
     }

}
