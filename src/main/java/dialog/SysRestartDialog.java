/*
 * Restart confirmation dialog that shows message as its title text, an optional info icon, and
 * confirm and back actions. onCreate reads showIcon and message once, on the first show, so
 * setIcon and message must be set beforehand. Both actions need callback: each listener calls
 * onConfirm or onCancel and then dismisses, and with a null callback neither button responds.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluetooth.bms1.R;

/**
 * 系统重启确认对话框
 */
public class SysRestartDialog extends Dialog {
    public boolean showIcon;
    public TextView okView, title, backView;
    public String  message;

    /**
     * 系统重启回调接口
     */
    public interface SysRestartCallback {
        void onConfirm();
        void onCancel();

    }

    /**
     * 回调实例
     */
    public SysRestartCallback callback;

    /**
     * 构造函数，初始化对话框样式
     *
     * @param context 上下文
     */
    public SysRestartDialog(Context context) {
        super(context, R.style.CustomDialog);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_restart_dialog_layout);
        setCanceledOnTouchOutside(false);
        okView = findViewById(R.id.tv_ok);
        backView = findViewById(R.id.tv_back);
        title = findViewById(R.id.title);
        ImageView infoView = findViewById(R.id.iv_info);
        if (showIcon) {
            infoView.setVisibility(View.VISIBLE);
            Log.i("abc SystemReStartDialog", "initView: 1");
        } else {
            infoView.setVisibility(View.GONE);
            Log.i("abc SystemReStartDialog", "initView: 2");
        }
        // A null message leaves the title blank.
        title.setText(this.message);
        backView.setOnClickListener(new SysRestartCancelListener(this));
        okView.setOnClickListener(new SysRestartOkListener(this));
    }

    /**
     * Returns this so calls can chain, for example new SysRestartDialog(ctx).setIcon(true).show().
     */
    public SysRestartDialog setIcon(boolean isShowIcon) {
        this.showIcon = isShowIcon;
        Log.i("abc SystemReStartDialog", "setIcon: isShowIcon =" + isShowIcon);
        return this;
    }
    @Override
    public void show() {
        super.show();
    }
}
