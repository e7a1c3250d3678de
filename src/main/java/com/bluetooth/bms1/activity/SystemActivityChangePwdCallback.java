package com.bluetooth.bms1.activity;

import dialog.ChangePwdDialog;

/**
 * The change-password callback that SystemActivity hands to ChangePwdDialog;
 * ChangePwdOkListener checks the dialog's callback is this class, then builds and sends the packet.
 */
public class SystemActivityChangePwdCallback implements ChangePwdDialog.ChangePwdCallback {
}
