/*
 * Dialog that searches addresses by keyword and lets the user pick one. The search button sends
 * the keyword through the shared API controller, reads the response body as XML into a
 * CSAddressItemList with Simple XML, and replaces the list contents. Tapping a result stores it
 * and dismisses the dialog, so callers read getSelectedItem after dismissal; it is null when
 * nothing was chosen.
 */
package kr.selvera.kituramiplatform.standalone.view.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.network.api.KituramiAPIController;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.adapter.CSAddressItemAdapter;
import kr.selvera.kituramiplatform.standalone.view.model.CSAddressItem;
import kr.selvera.kituramiplatform.standalone.view.model.CSAddressItemList;

import okhttp3.ResponseBody;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 주소 검색을 위한 DIALOG 입니다.
 */

public class FindAddress extends Dialog {

    /**
     * Bound by ButterKnife in onCreate, so these are null before the dialog is created.
     */
    @BindView(R.id.tvDialogTitle) TextView tvDialogTitle;
    @BindView(R.id.etKeyword) EditText etKeyword;
    @BindView(R.id.lvFindResult) ListView lvFindResult;

    private CSAddressItemAdapter addressItemAdapter;
    /**
     * Set only by a tap on a result; closing the dialog any other way leaves it null.
     */
    private CSAddressItem selectedItem = null;
    
    private Context context;
    
    public FindAddress(Context context) {
        super(context);
        this.context = context;
    }
    
    @OnClick(R.id.bnSearch)
    void SearchAddress(){
        // An empty keyword sends no request and leaves the current results on screen.
        if(TextUtils.isEmpty(etKeyword.getText().toString()))
            return;

        KituramiAPIController apiClient = KituramiAPIController.getInstance();
        Log.d("FindAddress", "==============1");
        apiClient.RequestGetAddressList(etKeyword.getText().toString(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(!response.isSuccessful()) {
                    Log.d("네트워크 불안정","==============1");
                    Logger.e(response.errorBody().toString());
                    Toast.makeText(context, context.getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null result from reading the stream is handled the same as a network failure.
                StringBuilder content = Helper.converInputStreamToString(response.body().byteStream());
                if(content == null)
                {
                    Log.d("네트워크 불안정","==============2");
                    Toast.makeText(context, context.getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                    return;
                }
    
                Serializer xmlSerializer = new Persister();
                try
                {
                    CSAddressItemList csAddressItemList = xmlSerializer.read(CSAddressItemList.class , content.toString());
                    // A parsed list with no item list leaves the previous results on screen.
                    if(csAddressItemList.itemList == null)
                        return;
                        
                    // Cleared before the next check, so a reply holding a single item whose
                    // empty() is true leaves the list empty with no message.
                    addressItemAdapter.clear();
                    if(csAddressItemList.itemList.size() == 1 && csAddressItemList.itemList.get(0).empty()){
                        return;
                    }
    
                    addressItemAdapter.addAll(csAddressItemList.itemList);
                        
                    addressItemAdapter.notifyDataSetChanged();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // A body that is not the expected XML list is reported like a network failure too.
                    Toast.makeText(context, context.getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("FindAddress", "======여기?======");
                Logger.e(t.getLocalizedMessage());
                Toast.makeText(context, context.getString(R.string.toast_network_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_find_address);
        ButterKnife.bind(this);
        
        // The adapter starts empty and exists only after onCreate; search responses write into it.
        addressItemAdapter = new CSAddressItemAdapter(context, 0, new ArrayList<>());
        lvFindResult.setAdapter(addressItemAdapter);
        lvFindResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem reads the adapter's current contents, which hold the latest search
                // result.
                selectedItem = addressItemAdapter.getItem(position);
                dismiss();
            }
        });
    }

    /**
     * Overloads Dialog.setTitle for String arguments and writes into the layout's own title view,
     * which exists only after onCreate, so call it once the dialog has been created.
     */
    public void setTitle(String title){
        tvDialogTitle.setText(title);
    }

    public CSAddressItem getSelectedItem(){
        return selectedItem;
    }
}
