/*
 * Secure-login dialog holding a single password field; onCreate inflates the layout and attaches
 * SecureLoginOkListener and SecureLoginCloseListener. Only the close view dismisses it, so the
 * SecureLoginCallback set by the caller decides whether to dismiss after onPasswordEntered.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluetooth.bms1.R;

/**
 * 安全登录对话框
 */
public class SecureLoginDialog extends Dialog {

    public Button okButton;
    public ImageView closeView;
    public EditText pwdInput;
    /**
     * 密码输入回调接口
     */
    public interface SecureLoginCallback {
        /**
         * Called only with an entry of exactly six characters; shorter or longer input shows a
         * toast instead and never reaches it.
         */
        void onPasswordEntered(String password);
    }

    /**
     * 回调实例
     */
    public SecureLoginCallback callback;
    /**
     * 构造函数，初始化对话框样式
     *
     * @param context 上下文
     */
    public SecureLoginDialog(Context context) {
        super(context, R.style.CustomDialog);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secure_login_dialog_layout);
        // Outside touches do not dismiss it.
        setCanceledOnTouchOutside(false);
        closeView = findViewById(R.id.close);
        okButton = findViewById(R.id.btn_ok);
        TextView msg = findViewById(R.id.tv_msg);
        pwdInput = findViewById(R.id.et_pwd);
        okButton.setOnClickListener(new SecureLoginOkListener(this));
        closeView.setOnClickListener(new SecureLoginCloseListener(this));
    }

    @Override
    public void show() {
        super.show();
    }
}
