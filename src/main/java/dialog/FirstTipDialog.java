/*
 * First-launch tip dialog with user-agreement and privacy-policy links, a checkbox, and OK and
 * back actions. onCreate turns each link label into a ClickableSpan covering the whole string, and
 * each span opens WebActivity through the context kept here. It also hands the dialog itself to
 * the back and OK listeners, which read callback and checkBox from it.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bluetooth.bms1.R;

public class FirstTipDialog extends Dialog {
    public TextView okView, backView, userView, privacyView;
    public static final int DEFAULT_TYPE = 0;
    /**
     * Kept because both spans start WebActivity and resolve colors through this context.
     */
    public Context context;
    public CheckBox checkBox;
    public interface FirstTipCallback {
    }
    /**
     * 回调实例
     */
    public FirstTipCallback callback;
    /**
     * 构造函数，初始化对话框样式
     *
     * @param context 上下文
     */
    public FirstTipDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_tip_dialog_layout);
        setCanceledOnTouchOutside(false);
        okView = findViewById(R.id.tv_ok);
        backView = findViewById(R.id.tv_back);
        TextView title = findViewById(R.id.title);
        userView = findViewById(R.id.tv_user);
        privacyView = findViewById(R.id.tv_privacy);
        checkBox = findViewById(R.id.checkBox);

        String agreementStr = context.getString(R.string.user_agreement);
        SpannableStringBuilder agreementss = new SpannableStringBuilder(agreementStr);
        // The span runs from 0 to the full length, so the whole label is clickable;
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of it.
        agreementss.setSpan(new UserAgreementSpan(this), 0, agreementStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        userView.setText(agreementss);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not open.
        userView.setMovementMethod(LinkMovementMethod.getInstance());

        String privacyPolicyStr = context.getString(R.string.privacy_policy);
        SpannableStringBuilder privacyPolicyss = new SpannableStringBuilder(privacyPolicyStr);
        privacyPolicyss.setSpan(new PrivacyPolicySpan(this), 0, privacyPolicyStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyView.setText(privacyPolicyss);
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());






        backView.setOnClickListener(new FirstTipBackListener(this));
        okView.setOnClickListener(new FirstTipOkListener(this));
    }
    @Override
    public void show() {
        super.show();
    }
}
