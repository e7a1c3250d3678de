/*
 * Result dialog that shows message and switches between an OK layout and a retry layout according
 * to showRetry. Both fields are read once in onCreate, which Dialog runs on the first show, so
 * they must be assigned before that. OK and close dismiss and then call okCallback; the try button
 * dismisses and then calls retryCallback; a null callback only dismisses.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluetooth.bms1.R;

public class SuccessDialog extends Dialog {
    public Button okButton, tryButton;
    public ImageView closeView, infoView;
    /**
     * True shows the info icon and the try button and hides OK; false does the reverse. The close
     * view is left unchanged in both cases.
     */
    public boolean showRetry;

    public String message;

    /**
     * 重试按钮回调接口
     */
    public interface RetryCallback {
        void onRetry();
    }

    /**
     * 确定按钮与关闭按钮回调接口
     */
    public interface SuccessOkCallback {
        void onOk();
    }

    /**
     * 重试按钮回调实例
     */
    public RetryCallback retryCallback;
    /**
     * 确定按钮与关闭按钮回调实例
     */
    public SuccessOkCallback okCallback;

    /**
     * 构造函数，初始化对话框样式
     *
     * @param context 上下文
     */
    public SuccessDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_dialog_layout);
        setCanceledOnTouchOutside(false);
        closeView = findViewById(R.id.close);
        infoView = findViewById(R.id.iv_info);
        okButton = findViewById(R.id.btn_ok);
        tryButton = findViewById(R.id.btn_try);
        TextView msg = findViewById(R.id.tv_msg);
        // A null message leaves the text empty.
        msg.setText(this.message);

        if (showRetry) {
            infoView.setVisibility(View.VISIBLE);
            tryButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
        }
        else {
            infoView.setVisibility(View.GONE);
            tryButton.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
        }
        okButton.setOnClickListener(new SuccessOkListener(this));
        tryButton.setOnClickListener(new SuccessTryListener(this));
        closeView.setOnClickListener(new SuccessCloseListener(this));
    }
    @Override
    public void show() {
        super.show();
    }

}
