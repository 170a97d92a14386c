/*
 * Scans a device QR code with the camera and hands a valid code to the Register activity.
 * onCreateView starts continuous decoding into callback, onActivityCreated asks for camera
 * permission, and onResume and onPause start and stop the scanner with the fragment. Each decoded
 * text is checked for shape; an accepted one is stored in receivedCode and passed to
 * Register.FindQRCodeDone, while a rejected one pauses scanning behind a dialog that resumes it.
 */
package kr.selvera.kituramiplatform.standalone.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.zxing.ResultPoint;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.List;

import kr.selvera.kituramiplatform.standalone.R;
import kr.selvera.kituramiplatform.standalone.util.Helper;
import kr.selvera.kituramiplatform.standalone.view.activity.Register;

 public class Register_Step03 extends Fragment {
     @BindView(R.id.flCamera) FrameLayout flCamera;

     private DecoratedBarcodeView barcodeView;

     private String receivedCode;

     private Activity activity;
     private Unbinder unbinder;

     /**
      * Accepts text only if it is non-empty, exactly 22 characters long, and the characters at
      * indexes 4 through 11 pass Helper.isNumber. For example, a 22-character code whose eight
      * characters after the first four are all digits is accepted, while a 21-character code or
      * one with a letter at index 7 opens the error dialog.
      */
     private BarcodeCallback callback = new BarcodeCallback() {
         @Override
         public void barcodeResult(BarcodeResult result) {
             if(TextUtils.isEmpty(result.getText())){
                 showIncorrectDialog();
             }
             else if(result.getText().length() != 22){
                 showIncorrectDialog();
             }
             else if(!Helper.isNumber(result.getText().substring(4, 12))){
                 showIncorrectDialog();
             }
             else{
                 // The host activity must be a Register, or this cast throws.
                 receivedCode = result.getText();
                 ((Register) activity).FindQRCodeDone(receivedCode);
             }
         }

         @Override
         public void possibleResultPoints(List<ResultPoint> resultPoints) {

         }
     };


     @Override
     public void onAttach(Context context) {
         super.onAttach(context);
         if (context instanceof Activity)
             this.activity = (Activity) context;
     }

     @SuppressWarnings("deprecation")
     @Override
     public void onAttach(Activity activity) {
         super.onAttach(activity);
         if (Build.VERSION.SDK_INT < 23)
             this.activity = activity;
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
         View view = inflater.inflate(R.layout.fragment_register_step03, container, false);
         unbinder = ButterKnife.bind(this, view);

         // Looked up directly rather than bound, so unbind does not clear it and the lifecycle
         // calls below keep their reference.
         barcodeView = view.findViewById(R.id.barcodeView);
         barcodeView.decodeContinuous(callback);

         return view;
     }

     @Override
     public void onActivityCreated(Bundle savedInstanceState) {
         super.onActivityCreated(savedInstanceState);
         // Both listener methods are empty, so granting or denying camera permission does not
         // change this fragment's state; only the library's rationale and denied messages are
         // shown.
         StartPermissionCheck();
     }

     @Override
     public void onResume() {
         super.onResume();
         // Paired with pause in onPause so the camera is held only while the fragment is in the
         // foreground.
         barcodeView.resume();
     }

     @Override
     public void onPause() {
         super.onPause();
         barcodeView.pause();
     }

     @Override
     public void onDestroyView() {
         super.onDestroyView();
         unbinder.unbind();
     }

     @Override
     public void setUserVisibleHint(boolean visible) {
         super.setUserVisibleHint(visible);
     }

     private void StartPermissionCheck(){
         PermissionListener permissionListener = new PermissionListener() {
             @Override
             public void onPermissionGranted() {
             }

             @Override
             public void onPermissionDenied(ArrayList<String> deniedPermissions) {
             }
         };

         new TedPermission(activity)
                 .setPermissionListener(permissionListener)
                 .setRationaleMessage("Using QR Scanner Requires Camera Permission")
                 .setDeniedMessage("Turn On 'Camera Permission' in Settings")
                 .setPermissions(Manifest.permission.CAMERA)
                 .check();
     }

     /**
      * Pauses decoding so the same bad code does not stack up dialogs. The button, back or a touch
      * outside resumes it.
      */
     private void showIncorrectDialog(){
         barcodeView.pause();

         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         builder.setTitle(activity.getString(R.string.setting_qr_code_incorrect));
         builder.setNeutralButton(activity.getString(R.string.dialog_exit_yes), new DialogInterface.OnClickListener(){
             @Override
             public void onClick(DialogInterface dialog, int which) {
                 barcodeView.resume();
             }
         });
         builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
             @Override
             public void onCancel(DialogInterface dialog) {
                 barcodeView.resume();
             }
         });

         AlertDialog dialog = builder.create();
         dialog.setCanceledOnTouchOutside(true);
         dialog.show();
     }

     /**
      * Returns null until a code has passed validation in callback.
      */
     public String getQRCode(){
         return receivedCode;
     }

}
