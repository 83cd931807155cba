/*
 * Centred dialog that shows the user policy text with clickable embedded links, plus two buttons
 * that report the user's choice to an IPolicy listener. initView looks up the views from the
 * dialog_policy_second layout and wires the click handlers. The listener may be set before or
 * after initView, because each handler reads mIPolicy only when clicked. Closing by back press or
 * by touching outside dismisses the dialog without calling either listener method.
 */
package com.ixtatix.telletec.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.TextView;

import com.telletec.commom.dialog.BaseDialog;
import com.ixtatix.telletec.R;
import com.ixtatix.telletec.utils.PrivacyAgreementHelper;

public class PolicySecondDialog extends BaseDialog {
    TextView sureText;
    TextView exitText;
    TextView contentText;
    private IPolicy mIPolicy;

    public PolicySecondDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    public void initView() {
        sureText = (TextView) findViewById(R.id.sure_policy);
        exitText = (TextView) findViewById(R.id.exit_policy);
        contentText = (TextView) findViewById(R.id.policy_content);

        String policyStr = getContext().getResources().getString(R.string.user_policy_content);
        contentText.setText(PrivacyAgreementHelper.addContentLink(getContext(), policyStr));
        // Without LinkMovementMethod, the spans added by addContentLink would be displayed but
        // would not respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        // sure() runs before dismiss(), while the exit handler dismisses first and then calls
        // exit(). A null listener only dismisses the dialog.
        sureText.setOnClickListener(v -> {
            if (mIPolicy != null) {
                mIPolicy.sure();
            }
            dismiss();
        });

        exitText.setOnClickListener(v -> {
            dismiss();
            if (mIPolicy != null) {
                mIPolicy.exit();
            }
        });

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setIPolicy(IPolicy mIPolicy) {
        this.mIPolicy = mIPolicy;
    }

    @Override
    public int getAnimations() {
        return R.style.dialog_animtion;
    }

    @Override
    public int getLayoutHeight() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_policy_second;
    }

    @Override
    public int getLayoutPosition() {
        return Gravity.CENTER;
    }

    @Override
    public int getLayoutWidth() {
        return 1;
    }

    public interface IPolicy {
        void sure();

        void exit();
    }
}
