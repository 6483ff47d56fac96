/*
 * Base fragment that records the class name of the visible fragment in the shared
 * PageTagHolder.pageTag, starts activities through NavigationHelper, and wraps PermissionHelper
 * requests with a rationale message for each permission. The tag is rewritten on create, on resume
 * and whenever the fragment is un-hidden, so it follows the fragment the user most recently saw.
 * onResume also hides the pay chooser when the host is MPayMethodChooseActivity.
 */
package com.rs.dhb.base.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rs.dhb.navigation.NavigationHelper;
import com.rs.dhb.navigation.ActivityNavigator;
import com.rs.dhb.permissions.PermissionHelper;

import common.state.PageTagHolder;

import rs.dhb.manager.pay.MPayMethodChooseActivity;

public class DHBFragment extends Fragment implements ActivityNavigator {
    private static final String TAG = DHBFragment.class.getSimpleName();

    @Override
    public void navigateTo(Class<? extends Activity> activity) {
        // Passes the fragment itself rather than its activity, so NavigationHelper launches from
        // this fragment.
        NavigationHelper.startActivity(this,activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PageTagHolder.pageTag=getClass().getSimpleName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only showing updates the tag; hiding leaves it for whichever fragment is shown next.
        if (!hidden)
            PageTagHolder.pageTag=getClass().getSimpleName();
    }

    private void hidePayChooser() {
        // Any exception is caught and printed, so resuming continues even if hiding the chooser
        // fails.
        try {
            if (getActivity() instanceof MPayMethodChooseActivity){
                ((MPayMethodChooseActivity)getActivity()).setPayChooserVisible(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        PageTagHolder.pageTag=getClass().getSimpleName();

        // Runs on every resume after the tag update, so returning to this fragment inside
        // MPayMethodChooseActivity closes the pay chooser each time.
        hidePayChooser();
    }

    public void requestBluetoothPermission(PermissionHelper.PermissionResultListener listener) {
        // API 31 added separate bluetooth permissions; older releases need location access for
        // bluetooth device discovery, so a location request is made instead, with a message about
        // bluetooth printing.
        if(Build.VERSION.SDK_INT >= 31) {
            PermissionHelper.requestBluetooth(getActivity(),
                    "该功能需要使用蓝牙权限，如果拒绝会导致软件蓝牙连接失败，是否允许?",listener);
        }else{
            PermissionHelper.requestLocation(getActivity(),
                    "蓝牙打印需要使用定位功能，如果拒绝可能会导致搜索不到蓝牙设备，是否同意?",listener);
        }
    }

    /**
     * Each request helper below passes the host activity and a Chinese rationale saying what fails
     * if the permission is refused; the listener receives the outcome.
     */
    public void requestCameraPermission(PermissionHelper.PermissionResultListener listener) {
        PermissionHelper.requestCamera(getActivity(),
                "该功能需要使用相机权限，如果不同意会导致软件无法进行扫码，拍摄商品图片，支付凭证等，是否同意?",listener);
    }

    public void requestStoragePermission(PermissionHelper.PermissionResultListener listener) {
        PermissionHelper.requestImMedia(getActivity(),
                "IM功能需要使用存储，拍照和录音权限，以便发送图片和语音消息，如果拒绝则该功能不能正常使用，是否同意?",listener);
    }

    public void requestLocationPermission(PermissionHelper.PermissionResultListener listener) {
        PermissionHelper.requestLocation(getActivity(),
                "该功能需要使用定位功能，如果拒绝会导致软件定位失败，是否同意?",listener);
    }

    public void requestNotificationPermission(PermissionHelper.PermissionResultListener listener) {
        PermissionHelper.requestNotification(getActivity(),
                "软件需要使用通知权限，以便即时收到系统通知，如果拒绝会导致这些功能异常，是否同意?",listener);
    }

    public void requestPhoneStatePermission(PermissionHelper.PermissionResultListener listener) {
        PermissionHelper.requestPhoneState(getActivity(),
                "软件需要使用手机状态权限，以便对PDA设备的有效性进行识别，如果拒绝可能导致PDA使用异常，是否同意?",listener);
    }

    public void requestStorageReadPermission(PermissionHelper.PermissionResultListener listener) {
        PermissionHelper.requestStorage(getActivity(),
                "软件需要使用内存读取权限，以便进行系统日志存储，商品图片缓存和文件下载，如果拒绝会导致这些功能异常，是否同意?",listener);
    }
}
