/*
 * Password-change dialog that inflates its layout in onCreate and keeps the current and new
 * password fields public. It wires the OK button to ChangePwdOkListener and the close view to
 * ChangePwdCloseListener. The OK listener reads these fields and the callback directly, so
 * callback must be set before the user presses OK.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bluetooth.bms1.R;

/**
 * 密码修改对话框
 */
public class ChangePwdDialog extends Dialog {

    public Button okButton;
    public ImageView closeView;
    public EditText pwdInput, newPwdInput;

    /**
     *  密码修改回调接口
     */
    public interface ChangePwdCallback {
    }
    /**
     *  回调实例
     */
    public ChangePwdCallback callback;
    /**
     * 构造函数，初始化对话框样式
     *
     * @param context 上下文
     */
    public ChangePwdDialog(Context context) {
        super(context, R.style.CustomDialog);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_dialog_layout);
        // Touching outside the dialog does not dismiss it; only the close view, OK or a back press
        // closes it.
        setCanceledOnTouchOutside(false);
        closeView = findViewById(R.id.close);
        newPwdInput = findViewById(R.id.et_new_pwd);
        pwdInput = findViewById(R.id.et_pwd);
        okButton = findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new ChangePwdOkListener(this));
        closeView.setOnClickListener(new ChangePwdCloseListener(this));
    }

    @Override
    public void show() {
        super.show();

    }
}
