/*
 * A centered dialog, four fifths of the display width, with two tappable labels: tv1 only
 * dismisses, and tv2 sends code 2 to the registered MyDialogInterface and then dismisses. The
 * constructors show the dialog at once, and the listener is read only at tap time, so setting it
 * right after construction still works.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class MyAlertDialog extends Dialog{
    private TextView tv1, tv2,tv3;
    boolean isCacel;
    int type;
    private MyAlertDialog.MyDialogInterface listener;
    /**
     * Uses the default dialog theme, unlike the two-argument constructor, which applies
     * R.style.my_dialog; both go through initView.
     */
    public MyAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.isCacel = cancelable;
        initView(context);
    }


    public MyAlertDialog(Context context, boolean isCacel) {
        super(context, R.style.my_dialog);
        this.isCacel = isCacel;
        initView(context);
    }

    protected void initView(Context context) {
        setContentView(R.layout.dialog_my_alert);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The context must be an Activity, or the cast throws. Example: a 1080 px wide display
        // gives a 864 px wide dialog.
        WindowManager wm1 = ((Activity) context).getWindowManager();
        int width1 = wm1.getDefaultDisplay().getWidth();
        lp.width = width1 * 4 / 5;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, tapping tv2 still closes the dialog.
                if (listener != null) {
                    listener.onClick(2);
                }
                dismiss();
            }
        });
        // isCacel controls both closing by the back key and closing by a touch outside the dialog.
        setCanceledOnTouchOutside(isCacel);
        setCancelable(isCacel);
        if (!isShowing()) {
            show();
        }
    }

    public interface MyDialogInterface {
        void onClick(int type);
    }

    public void setMyDialogInterface(MyDialogInterface listener) {
        this.listener = listener;
    }


}
