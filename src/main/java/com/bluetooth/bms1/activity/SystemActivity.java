/*
 * Shows and edits four numbered settings on the device over Bluetooth: addresses 223, 222, 224 and
 * 227, each with a label, an input field and a send button. On every resume the activity becomes
 * the BluetoothTool data callback and starts a read chain: each read reply goes through
 * updateFromResponse, which fills a label and requests the next address until 227 ends the chain.
 * Setting edits, along with the change-password, reset and clear buttons, go through
 * executeOrAskPassword. It either runs executeCommand at once or first sends a CRC-checked
 * password frame and continues from onSpecialResponse. Write acknowledgements come back through
 * onWriteResult and refresh only the matching label.
 */
package com.bluetooth.bms1.activity;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bluetooth.bms1.R;

import app.ble.BluetoothTool;
import app.ble.BluetoothTool.BleDataCallback;
import app.ble.BmsParser;
import ble.FileUtils;
import app.ui.listeners.CalibrationInputWatcher;
import app.ui.listeners.ChargerCurrentInputWatcher;
import app.ui.listeners.HexUtils;
import dialog.ChangePwdDialog;
import dialog.SecureLoginDialog;
import dialog.SysRestartDialog;
import util.ToastUtils;
import permission.PermissionRequest;
import io.reactivex.functions.Consumer;

/**
 * Each BleDataCallback method posts its view work through runOnUiThread, so labels and toasts are
 * touched on the UI thread whatever thread BluetoothTool calls from.
 */
public class SystemActivity extends BaseActivity implements BleDataCallback {

    private static final String TAG = "xyz SystemActivity";
    public static final int ZERO = 0;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_current_calibration)
    public TextView tvCurrentCalibration;
    @BindView(R.id.et_current_calibration)
    public EditText etCurrentCalibration;
    @BindView(R.id.iv_current_calibration)
    public ImageView ivCurrentCalibration;
    @BindView(R.id.tv_diff_pressure_protection_value)
    public TextView tvDiffPressureProtectionValue;
    @BindView(R.id.et_diff_pressure_protection_value)
    public EditText etDiffPressureProtectionValue;
    @BindView(R.id.iv_pressure_protection)
    public ImageView ivPressureProtection;
    @BindView(R.id.tv_protection_board_address)
    public TextView tvProtectionBoardAddress;
    @BindView(R.id.et_protection_board_address)
    public EditText etProtectionBoardAddress;
    @BindView(R.id.iv_board_address)
    public ImageView ivBoardAddress;
    @BindView(R.id.tv_charger_current)
    public TextView tvChargerCurrent;
    @BindView(R.id.et_charger_current)
    public EditText etChargerCurrent;
    @BindView(R.id.iv_charger_current)
    public ImageView ivChargerCurrent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system);
        // Binding has to follow setContentView so the required views exist in the decor view, and
        // it has to precede the setText below, which would otherwise hit a null field.
        ButterKnife.bind(this, getWindow().getDecorView());
        tvTitle.setText(R.string.system);

        // Only the two decimal inputs get watchers; the pressure and address fields are read as
        // whole numbers with Integer.valueOf in onViewClicked.
        etCurrentCalibration.addTextChangedListener(new CalibrationInputWatcher(this));
        etChargerCurrent.addTextChangedListener(new ChargerCurrentInputWatcher(this));
    }


    //读取时依次请求下一项：223 -> 222 -> 224 -> 227
    public static void updateFromResponse(final SystemActivity activity, int addr, byte[] data, boolean isReadRequest){

        // Read replies and write replies share this dispatcher. isReadRequest picks parseReadValue
        // or parseWriteValue for the raw data, and it also gates the chain, because sendRequest
        // sends nothing when it is false; a write reply therefore refreshes one label and stops
        // there.
        switch (addr) {
            case 224: {//保护板地址
                if (isReadRequest) {
                    try {
                        // A parse or display failure is only printed, and the next request below
                        // is still sent, so one bad reply does not stall the chain.
                        activity.tvProtectionBoardAddress.setText("" + BmsParser.parseReadValue(data));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    try {
                        activity.tvProtectionBoardAddress.setText("" + BmsParser.parseWriteValue(data));
                        // The confirmed address is also kept in the static HexUtils.header, so the
                        // value outlives this activity instance.
                        HexUtils.header = BmsParser.parseWriteValue(data);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                // The board address reply leads to 227, the last link of the chain.
                activity.sendRequest(227, isReadRequest);
                break;
            }
            case 223: {//电流校准
                if (isReadRequest) {
                    try {
                        // The raw value is in tenths: a reply of 125 shows as 12.5, matching the
                        // ×10 applied in onViewClicked when the user submits a value.
                        activity.tvCurrentCalibration.setText(BmsParser.parseReadValue(data) / 10f + "");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    try {
                        activity.tvCurrentCalibration.setText(BmsParser.parseWriteValue(data) / 10f + "");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                activity.sendRequest(222, isReadRequest);
                break;
            }
            case 222: {//差压保护值
                if (isReadRequest) {
                    try {
                        activity.tvDiffPressureProtectionValue.setText(BmsParser.parseReadValue(data) + "");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    try {
                        activity.tvDiffPressureProtectionValue.setText(BmsParser.parseWriteValue(data) + "");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                activity.sendRequest(224, isReadRequest);
                break;
            }
            case 227: {
                if (isReadRequest) {
                    try {
                        // Charger current uses the same tenths scale, so a raw 55 shows as 5.5.
                        activity.tvChargerCurrent.setText(BmsParser.parseReadValue(data) / 10f + "");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    try {
                        activity.tvChargerCurrent.setText(BmsParser.parseWriteValue(data) / 10f + "");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                // No sendRequest here, so the read chain ends at this address.
                break;
            }
            default:
                break;

        }

    }
    @Override
    public void onResponse(final int addr, final byte[] data) {
        // Replies arriving here are handled as reads: passing true lets updateFromResponse send
        // the next read in the chain.
        Log.d(TAG, String.format("getReturnData() called with: addr = [%s], data = [%s]", addr, HexUtils.bytesToHex(data)));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateFromResponse(SystemActivity.this, addr, data,true);
            }
        });
    }

    /**
     * The frame goes out only for reads, via writeData2(addr, 3, 1); with isReadRequest false the
     * method does nothing, and that is what stops the chain after a write reply.
     */
    public final void sendRequest(int addr, boolean isReadRequest) {
        if (isReadRequest)
            BluetoothTool.getInstance().writeData2(addr, 3, 1);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-registering on every resume makes this activity the data callback again whenever it
        // returns to the front.
        BluetoothTool.getInstance().setDataCallback(this);
        // The first read, 223, is sent 500 ms later, and its reply drives the rest of the chain
        // through updateFromResponse.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendRequest(223, true);
            }
        }, 500L);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Plays a navigation sound effect each time the screen resumes.
        audioManager.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_LEFT);
    }

    /**
     * This handles replies tagged with function 1000, the code executeOrAskPassword uses for its
     * password frame. A value other than -1 is written to addr with function code 6, the same call
     * executeCommand makes for the four setting buttons. With -1, the value the change-password,
     * reset and clear buttons pass, data that turns into no hex characters shows the
     * wrong-password toast. Otherwise addr is compared with those three view ids and their action
     * runs on the UI thread.
     */
    @Override
    public void onSpecialResponse(final int addr, final byte[] data, int function, int value) {
        Log.d(TAG, String.format("setDataVerifyPwd() called with: setaddr = [%s], data = [%s], function = [%s], value = [%s]", addr, HexUtils.bytesToHex(data), function, value));

        //处理密码
        if (function == 1000 && value != -1) {
            // No runOnUiThread is needed here, because this branch touches no views.
            BluetoothTool.getInstance().sendCommand(addr, 6, value);
        } else if (function == 1000) {
            if (HexUtils.bytesToHex(data).equals("")) {
                ToastUtils.showToast(R.string.wrong_password);
            } else if (addr == R.id.tv_change_password || addr == R.id.tv_reset || addr == R.id.tv_clear) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        executeCommand(addr, -1, -1);
                    }
                });
            }
        }
    }

    /**
     * Function 0 marks a password-check reply: data giving no hex characters counts as a wrong
     * password, while anything else records the success with markVerifyPwdTime. Any other function
     * is treated as a write acknowledgement.
     */
    @Override
    public void onWriteResult(final int addr, final byte[] data, final int function) {
        Log.d(TAG, String.format("getReturnData() called with: addr = [%s], data = [%s], function = [%s]", addr, HexUtils.bytesToHex(data), function));

        if (function == 0x0000) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (HexUtils.bytesToHex(data).equals("")) {
                        ToastUtils.showToast(R.string.wrong_password);
                    } else {
                        BluetoothTool.getInstance().markVerifyPwdTime();
                        ToastUtils.showToast(R.string.password_correct);
                    }
                }
            });
        }
        else  {//写成功后，刷新记录值
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passing false refreshes the label from parseWriteValue and keeps sendRequest
                    // from starting another read.
                    updateFromResponse(SystemActivity.this,addr, data,false);
                }
            });

        }

    }

    /**
     * Each setting button parses its own field and passes its address with the value. The three
     * action buttons pass their view id as both target and setaddr with value -1, and
     * executeCommand and onSpecialResponse later match on those ids.
     */
    @OnClick({R.id.iv_back, R.id.iv_pressure_protection, R.id.iv_board_address,
            R.id.tv_change_password, R.id.tv_firmware_upgrade, R.id.tv_reset, R.id.tv_clear,
            R.id.iv_current_calibration, R.id.iv_charger_current})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_pressure_protection: {
                // An empty field returns early, so nothing is sent and the field stays untouched.
                if (TextUtils.isEmpty(etDiffPressureProtectionValue.getText().toString())) return;
                executeOrAskPassword(view.getId(), 222, Integer.valueOf(etDiffPressureProtectionValue.getText().toString()));
                // The field is cleared as soon as the request starts, even while a password dialog
                // is still open.
                etDiffPressureProtectionValue.setText("");
                break;
            }
            case R.id.iv_board_address: {
                if (TextUtils.isEmpty(etProtectionBoardAddress.getText().toString())) return;
                executeOrAskPassword(view.getId(), 224, Integer.valueOf(etProtectionBoardAddress.getText().toString()));
                etProtectionBoardAddress.setText("");
                break;
            }
            case R.id.iv_charger_current: {
                if (TextUtils.isEmpty(etChargerCurrent.getText().toString())) return;
                // Decimal input is sent in tenths and truncated toward zero: 5.5 becomes 55 and
                // 5.57 also becomes 55.
                executeOrAskPassword(view.getId(), 227, (int) (Float.valueOf(etChargerCurrent.getText().toString()) * 10f));
                etChargerCurrent.setText("");
                break;

            }
            case R.id.iv_current_calibration: {
                if (TextUtils.isEmpty(etCurrentCalibration.getText().toString())) return;
                // Calibration follows the same scale, so an input of 12.5 is sent as 125 to
                // address 223.
                executeOrAskPassword(view.getId(), 223, (int) (Float.parseFloat(etCurrentCalibration.getText().toString()) * 10f));
                etCurrentCalibration.setText("");
                break;
            }
            case R.id.tv_change_password:
            case R.id.tv_reset:
            case R.id.tv_clear: {
                executeOrAskPassword(view.getId(), view.getId(), -1);
                break;
            }
            case R.id.tv_firmware_upgrade: {
                // This button only shows a toast and does not call executeOrAskPassword.
                ToastUtils.showToast(R.string.stay_tuned_for_upgraded_features);
                break;
            }
        }
    }

    /**
     * target picks the action. setaddr and value are used only by the four setting buttons, which
     * send value to setaddr with function code 6; the other branches open dialogs or screens and
     * ignore both arguments.
     */
    public final void executeCommand(int target, int setaddr, int value) {
        Log.d(TAG, String.format("execute() called with: target = [%s], setaddr = [%s], value = [%s]", target, setaddr, value));

        switch (target) {
            case R.id.tv_clear: {
                SysRestartDialog dialog = new SysRestartDialog(this);
                dialog.message = getString(R.string.are_you_sure_to_clear_the_record_data);
                dialog.setIcon(true);
                dialog.callback = new SysRestartDialog.SysRestartCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirming sets the stored verification time to 0 and then sends
                        // writeSpecialData2(0, empty array); cancelling does nothing.
                        BluetoothTool.getInstance().setVerifyPwdTime(0L);
                        BluetoothTool.getInstance().writeSpecialData2(0, new byte[]{});
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                dialog.show();
                break;
            }
            // Reset sends exactly the same request as clear; only the dialog message differs.
            case R.id.tv_reset: {
                SysRestartDialog dialog = new SysRestartDialog(this);
                dialog.message = getString(R.string.make_sure_to_reset_the_battery_system);
                dialog.setIcon(true);
                dialog.callback = new SysRestartDialog.SysRestartCallback() {
                    @Override
                    public void onConfirm() {
                        BluetoothTool.getInstance().setVerifyPwdTime(0L);
                        BluetoothTool.getInstance().writeSpecialData2(0, new byte[]{});
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                dialog.show();
                break;
            }
            case R.id.tv_firmware_upgrade: {
                // Both storage permissions are requested together. The consumer receives one
                // Boolean, opens UpgradeActivity2 when it is true and shows a toast otherwise.
                new PermissionRequest(SystemActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer() {
                    @Override
                    public void accept(Object hasPermission) {
                        if ((Boolean) hasPermission) {
                            SystemActivity.this.startActivity(new Intent(SystemActivity.this, UpgradeActivity2.class));
                        } else {
                            ToastUtils.showToast(R.string.can_only_be_used_after_opening_permissions);
                        }
                    }
                });
                break;
            }
            case R.id.tv_change_password: {
                ChangePwdDialog dialog = new ChangePwdDialog(SystemActivity.this);
                dialog.callback = new SystemActivityChangePwdCallback();
                dialog.show();
                break;
            }
            case R.id.iv_pressure_protection:
            case R.id.iv_board_address:
            case R.id.iv_charger_current:
            case R.id.iv_current_calibration:
                BluetoothTool.getInstance().sendCommand(setaddr, 6, value);
                break;
        }
    }


    /**
     * The dialog is kept in a field so its own callback can dismiss it after sending. Each new
     * prompt replaces the reference.
     */
    public SecureLoginDialog mSecureLoginDialog ;

    /**
     * When BluetoothTool reports that a password is needed, nothing runs yet. The password frame
     * goes to writeSpecialDataWithAddr together with setaddr and value, and the action continues
     * from the later reply. When no password is needed, executeCommand runs at once.
     */
    public final void executeOrAskPassword(int target, int setaddr, final int value) {
        if (BluetoothTool.getInstance().needVerifyPwd()) {
            mSecureLoginDialog = new SecureLoginDialog(this);
            mSecureLoginDialog.callback = new SecureLoginDialog.SecureLoginCallback() {

                @Override
                public void onPasswordEntered(String pwd) {
                    //前10字节为固定头，其后6字节放密码字符，最后2字节为CRC
                    int[] a={0xC3,0xDC,0xC2,0xEB,0xD1,0xE9,0xD6,0XA4,0XA3,0xBA,0x00,0x00,0x00,0x00,0x00,0x00};

                    char[] pwd1=pwd.toCharArray();
                    // Each password character is stored as its char code starting at slot 10, so
                    // '1' becomes 0x31.
                    for(int i=0;i<pwd1.length;i++){
                        a[10+i]=pwd1[i];
                    }

                    // crc16 takes the 16-int array and returns a hex string, whose first four
                    // characters supply the two CRC bytes below.
                    String crc= BluetoothTool.getInstance().crc16(a);
                    Log.i(TAG,""+crc);
                    byte[] bytes = new byte[18];
                    // Values above 0x7F wrap to negative on the byte cast but keep the same bit
                    // pattern.
                    for(int i = 0; i<16; i++){
                        bytes[i] = (byte) a[i];
                    }
                    // The high byte comes first: a CRC string "A1B2" gives bytes[16] = 0xA1 (-95
                    // as a Java byte) and bytes[17] = 0xB2 (-78).
                    bytes[16]=(byte)Integer.parseInt(crc.substring(0,2),16);
                    bytes[17]=(byte)Integer.parseInt(crc.substring(2,4),16);

                        BluetoothTool.getInstance().writeSpecialDataWithAddr(1000, bytes, setaddr, value);

                    mSecureLoginDialog.dismiss();
                }
            };
            mSecureLoginDialog.show();
        } else {
            executeCommand(target, setaddr, value);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        // Turns the picked file Uri into a filesystem path and hands it to UpgradeActivity under
        // the extra "Path". Any other request code, or a result that is not RESULT_OK, goes
        // straight to the super call.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            Uri uri = resultIntent.getData();
            Log.d(TAG, "File Uri: " + uri.toString());
            String path = null;
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String authority = uri.getAuthority();
                if ("com.android.externalstorage.documents".equals(authority)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    // Document ids here look like volume:relative path, so
                    // "primary:Download/fw.bin" resolves to the external storage directory plus
                    // "/Download/fw.bin".
                    String split[] = docId.split(":");
                    String kind = split[0];

                    if ("primary".equals(kind)) {
                        path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + split[1];
                    } else {
                        // Any other volume maps under /storage: "1234-5678:fw.bin" becomes
                        // "/storage/1234-5678/fw.bin".
                        path = "/storage/" + kind + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(authority)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    // A "raw:" id already holds a full path after the prefix, which is simply
                    // stripped.
                    if (docId.startsWith("raw:")) {
                        path = docId.replaceFirst("raw:", "");
                    } else {
                        // A numeric id is appended to the public downloads content Uri, and
                        // FileUtils resolves that Uri.
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                        path = FileUtils.getPath(this, contentUri);
                    }
                } else if ("com.android.providers.media.documents".equals(authority)) {
                    String docId = DocumentsContract.getDocumentId(uri);
                    String split[] = docId.split(":");
                    String kind = split[0];
                    Uri contentUri = null;
                    // Only the image, video and audio kinds are resolved; any other media kind
                    // leaves path null.
                    if ("image".equals(kind)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        path = FileUtils.getPath(this, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
                    } else if ("video".equals(kind)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        path = FileUtils.getPath(this, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
                    } else if ("audio".equals(kind)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        path = FileUtils.getPath(this, ContentUris.withAppendedId(contentUri, Long.parseLong(split[1])));
                    }
                }
            } else {
                // For a Uri that is not a document Uri, content Uris go through FileUtils and file
                // Uris give their path directly.
                String scheme = uri.getScheme();
                if ("content".equals(scheme)) {
                    path = FileUtils.getPath(this, uri);
                } else if ("file".equals(scheme)) {
                    path = uri.getPath();
                }
            }

            Log.d(TAG, "File Path: " + path);
            // When no path was found, nothing is launched and no message is shown.
            if (path != null) {
                Intent intent = new Intent(this, UpgradeActivity.class);
                intent.putExtra("Path", path);
                startActivity(intent);
            }
        }

        // The super call runs for every result, handled here or not.
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }

}
