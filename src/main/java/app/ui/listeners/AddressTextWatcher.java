/*
 * Parses the field's text as a decimal int on every change and stores it in the static
 * HexUtils.header, which other code reads as shared state. Empty text leaves the header unchanged
 * and shows a toast instead.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;

import com.bluetooth.bms1.R;
import com.bluetooth.bms1.activity.ScanBleActivity;

import util.ToastUtils;

/**
 * Keeps HexUtils.header (the board address) in step with the address field while the user types.
 */
public class AddressTextWatcher implements TextWatcher {
    public AddressTextWatcher(ScanBleActivity scanBleActivity){
    }
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Runs on each keystroke, so the header follows partial input: typing "15" sets it to 1 and
     * then to 15.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String addr = charSequence.toString();
        Log.i("zsw ScanBleActivity", "onEditorAction: addr = " + addr);
        if (!TextUtils.isEmpty(addr)) {
            // Text that is not a decimal int, such as "0x1F" or a lone "-", makes parseInt throw
            // NumberFormatException.
            HexUtils.header = Integer.parseInt(addr);
        } else {
            ToastUtils.showToast(R.string.address_cannot_be_empty);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
