/*
 * Binds SettingItem rows of the settings list and gives each row its click action. getView
 * recycles rows through a SettingHolder, fills the title and the optional subtitle, then sets a
 * listener in two passes: first from the item's actName, then a replacement listener for three
 * titles matched against string resources. Those three actions open Setup marked as coming from
 * settings, show a model picker that opens Manual with a model extra, or clear the saved login and
 * restart the application.
 */
package kr.selvera.kituramiplatform.standalone.view.adapter;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.selvera.kituramiplatform.standalone.KituramiApplication;
import kr.selvera.kituramiplatform.standalone.KituramiPreferences;
import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Manual;
import kr.selvera.kituramiplatform.standalone.view.activity.Register;
import kr.selvera.kituramiplatform.standalone.view.activity.Setup;
import kr.selvera.kituramiplatform.standalone.view.model.SettingItem;

/**
 * 설정 탭에 있는 LIST에 대한 ADAPTER 입니다.
 */

public class SettingContentAdapter extends ArrayAdapter<SettingItem> {
    
    /**
     * Context used to inflate rows, read string resources, start activities and build dialogs,
     * including from click listeners.
     */
    private Context aContext;
    /**
     * The same list handed to the superclass, so ArrayAdapter's count and the lookups in getView
     * read the same items.
     */
    private ArrayList<SettingItem> aDataSource;
    
    public SettingContentAdapter(Context context, int textViewResourceId, ArrayList<SettingItem> objects) {
        super(context, textViewResourceId, objects);
        aContext = context;
        aDataSource = objects;
    }

    /**
     * Rows reuse convertView with a SettingHolder kept in its tag, so findViewById runs only when
     * a row is first inflated. Click handling is chosen per item: an actName opens an activity by
     * class name, no actName clears the listener, and three titles matched against string
     * resources replace that listener.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final SettingHolder holder;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the returned root is the row itself and becomes the
            // convertView handed back on reuse.
            view = vi.inflate(R.layout.listview_setting, null);
            holder = new SettingHolder();
            holder.tvTitle = view.findViewById(R.id.tvTitle);
            holder.tvSubtle = view.findViewById(R.id.tvSubtle);
            view.setTag(holder);
        } else {
            holder = (SettingHolder) view.getTag();
        }
    
        final SettingItem anItem  = aDataSource.get(position);
        holder.tvTitle.setText(anItem.title);
        // An empty or null subtitle removes the view from the layout instead of leaving a blank
        // line.
        if (!TextUtils.isEmpty(anItem.subtle)) {
            holder.tvSubtle.setVisibility(View.VISIBLE);
            holder.tvSubtle.setText(anItem.subtle);
        } else {
            holder.tvSubtle.setVisibility(View.GONE);
        }
        
        if (!TextUtils.isEmpty(anItem.actName)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    String packageName = aContext.getPackageName();
                    // The class name is the package name with actName appended and no separator
                    // added, so actName must carry its own leading dot; for package a.b and
                    // actName .X the target is a.b.X.
                    intent.setComponent(new ComponentName(packageName, packageName + anItem.actName));
                    aContext.startActivity(intent);
                }
            });
        } else {
            // A recycled row may still hold the listener of the item it showed before.
            view.setOnClickListener(null);
        }
        
        // Runs after the actName branch, so for these three titles the listener set here overrides
        // the one set above. Titles are compared with localized resource strings, so item titles
        // must come from those same resources to match.
        if(!TextUtils.isEmpty(anItem.title) && anItem.title.equals(aContext.getString(R.string.setting_register))){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(aContext, Setup.class);
                    // Marks the launch as coming from settings, using the key constant declared on
                    // Register.
                    intent.putExtra(Register.IsFromSetting , "Y" );
                    aContext.startActivity(intent);
                }

            });
        }else if(!TextUtils.isEmpty(anItem.title) && anItem.title.equals(aContext.getString(R.string.setting_menual))){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Label order fixes the index passed as which below: 0, 1 and 2 open the
                    // manual with nctr10, nctr60 and nctr100.
                    String[] strings = new String[] { aContext.getString(R.string.setting_model_10_15), aContext.getString(R.string.setting_model_60_65), aContext.getString(R.string.setting_model_100)};

                    AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
                    builder.setTitle(aContext.getString(R.string.login_model_choice))
                            .setSingleChoiceItems(strings, -1, new DialogInterface.OnClickListener()  {
                                public String manual = "";

                                public void onClick(DialogInterface dialog, int which){

                                    if(which == 0){
                                        Intent intent = new Intent(aContext, Manual.class);
                                        intent.putExtra("nctr", "nctr10");

                                        aContext.startActivity(intent);
                                    }else if(which == 1){
                                        Intent intent = new Intent(aContext, Manual.class);
                                        intent.putExtra("nctr", "nctr60");

                                        aContext.startActivity(intent);
                                    }else if(which == 2){
                                        Intent intent = new Intent(aContext, Manual.class);
                                        intent.putExtra("nctr", "nctr100");

                                        aContext.startActivity(intent);
                                    }

                                    // The dialog closes after any choice, including an index
                                    // outside 0 to 2, which opens nothing.
                                    dialog.cancel();
                                }
                            });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
        }else if(!TextUtils.isEmpty(anItem.title) && anItem.title.equals(aContext.getString(R.string.setting_logout))){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preferences are loaded, changed and saved back as a whole; the save comes
                    // before resetApplication so the cleared auto-login flag and auth key are
                    // already stored when the app restarts.
                    KituramiPreferences data = Helper.Load(aContext);
                    data.setIsAutoLogin("N");               // 자동 로그인 유무 초기화
                    data.setAuthKey("");                       // 로그아웃 했을 때 키값 초기화
                    Helper.Save(aContext, data);
                    KituramiApplication.resetApplication();
                }

            });
        }
        
        return view;
    }
    
    /**
     * Caches the row's text views in the view tag so rebinding a recycled row skips findViewById.
     */
    private class SettingHolder{
        TextView tvTitle;
        TextView tvSubtle;
    }
}
