/*
 * Builds a card-style popup from the dialog_normal layout with an optional icon, a custom frame
 * view, a title, two messages and two buttons. Each setter fills its view and raises a matching
 * show flag. show() then turns those flags into VISIBLE or GONE before displaying, so setters must
 * run before show(). Both buttons close the dialog after running their listener, unless cancelling
 * was switched off.
 */
package com.valroto.shadiao.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valroto.shadiao.R;

public class MyDialog {
    private Context context;
    private Dialog dialog;
    private Display display;
    private ImageView iv_icon;
    private FrameLayout fl_frame;
    private TextView tv_title, tv_msg, tv_msg2, tv_btn_left, tv_btn_right;

    private CardView rootLayout;
    /**
     * Each flag records whether the setter for its part has been called. Nothing changes on screen
     * until setLayout copies the flags onto the views' visibility.
     */
    private boolean showFl = false,
            showIcon = false,
            showTitle = false,
            showMsg = false,
            showMsg2 = false,
            showLeftBtn = false,
            showRightBtn = false;

    /**
     * Shared by setCancelable and dismiss. When false, dismiss() does nothing, so button clicks
     * also leave the dialog open, in addition to the Dialog ignoring back presses.
     */
    private boolean canDismiss = true;

    public MyDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // display must be assigned before builder() runs, because builder reads its width to size
        // the card.
        display = windowManager.getDefaultDisplay();
        builder();
    }

    /**
     * Clears every flag and, once the views exist, hides all parts at once. builder calls it so
     * that a fresh dialog starts with nothing visible.
     */
    private MyDialog setGone() {
        showTitle = false;
        showMsg = false;
        showLeftBtn = false;
        showRightBtn = false;
        showMsg2 = false;
        showIcon = false;
        showFl = false;
        if (rootLayout != null) {
            setLayout();
        }
        return this;
    }

    private MyDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_normal, null);
        // Must run before rootLayout is resized below, since rootLayout is null until initViews
        // looks it up.
        initViews(view);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // The card takes 80% of the screen width and its height follows the content. For example,
        // a 1080 px wide display gives (int)(864.0) = 864 px.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        setGone();

        return this;
    }

    private void initViews(View view) {
        iv_icon = view.findViewById(R.id.iv_icon);
        fl_frame = view.findViewById(R.id.fl_frame);
        tv_title = view.findViewById(R.id.tv_title);
        tv_msg2 = view.findViewById(R.id.tv_msg2);
        tv_msg = view.findViewById(R.id.tv_msg);
        tv_btn_left = view.findViewById(R.id.tv_btn_left);
        tv_btn_right = view.findViewById(R.id.tv_btn_right);
        rootLayout = view.findViewById(R.id.rootLayout);
    }

    public MyDialog setIcon(int resId) {
        showIcon = true;
        iv_icon.setImageDrawable(context.getDrawable(resId));
        return this;
    }

    /**
     * Each call adds another child, so calling it twice stacks both views inside the frame.
     */
    public MyDialog setFlView(View view) {
        showFl = true;
        fl_frame.addView(view);
        return this;
    }

    public MyDialog setTitle(String title,int color) {
        showTitle = true;
        tv_title.setTextColor(color);
        // A null or empty title falls back to the literal text Title.
        if (TextUtils.isEmpty(title)) {
            tv_title.setText("Title");
        } else {
            tv_title.setText(title);
        }
        return this;
    }

    public MyDialog setTitle(String title) {
        showTitle = true;
        // This overload always applies the black colour resource, so it overrides a colour set by
        // an earlier call.
        tv_title.setTextColor(context.getResources().getColor(R.color.black));
        if (TextUtils.isEmpty(title)) {
            tv_title.setText("Title");
        } else {
            tv_title.setText(title);
        }
        return this;
    }

    public MyDialog setMsg(String msg) {
        showMsg = true;
        // The message is still marked visible when it is null or empty, only with no text.
        if (TextUtils.isEmpty(msg)) {
            tv_msg.setText("");
        } else {
            tv_msg.setText(msg);
        }
        return this;
    }

    public MyDialog setMsg2(String msg) {
        showMsg2 = true;
        if (TextUtils.isEmpty(msg)) {
            tv_msg2.setText("");
        } else {
            tv_msg2.setText(msg);
        }
        return this;
    }

    public MyDialog setCancelable(boolean cancel) {
        this.canDismiss = cancel;
        dialog.setCancelable(cancel);
        return this;
    }

    public MyDialog setLeftBtn(String text,
                               final View.OnClickListener listener) {
        return setLeftBtn(text, -1, listener);
    }

    /**
     * 設置左按鈕方法
     */
    public MyDialog setLeftBtn(String text,
                               int textColor,
                               final View.OnClickListener listener) {
        showLeftBtn = true;
        // Only null is turned into empty text. An empty string is kept as is, and the button is
        // shown in either case.
        if (text == null) {
            tv_btn_left.setText("");
        } else {
            tv_btn_left.setText(text);
        }
        // -1 comes from the overload without a colour and keeps the layout's colour.
        if (textColor != -1) {
            tv_btn_left.setTextColor(textColor);
        }
        // The listener runs first and dismiss() runs after it. A null listener still closes the
        // dialog, subject to canDismiss.
        tv_btn_left.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        return this;
    }

    public MyDialog setRightBtn(String text, final View.OnClickListener listener) {
        return setRightBtn(text, -1, listener);
    }

    /**
     * 設置右按鈕方法
     */
    public MyDialog setRightBtn(String text, int textColor, final View.OnClickListener listener) {
        showRightBtn = true;
        if (text == null) {
            tv_btn_right.setText("");
        } else {
            tv_btn_right.setText(text);
        }
        // -1 is also the int value of opaque white (0xFFFFFFFF), so white can never be applied
        // through this parameter.
        if (textColor != -1) {
            tv_btn_right.setTextColor(textColor);
        }
        tv_btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Reads only the flags. A setter called after show() changes the text, but its visibility
     * updates only on the next show().
     */
    private void setLayout() {
        fl_frame.setVisibility(showFl ? View.VISIBLE : View.GONE);
        iv_icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        tv_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        tv_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        tv_msg2.setVisibility(showMsg2 ? View.VISIBLE : View.GONE);
        tv_btn_left.setVisibility(showLeftBtn ? View.VISIBLE : View.GONE);
        tv_btn_right.setVisibility(showRightBtn ? View.VISIBLE : View.GONE);
    }

    public void show() {
        setLayout();
        dialog.show();
    }

    /**
     * Reflects the underlying Dialog's state, so this becomes false after dismiss or after a
     * cancelling back press.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Also reached from both button click handlers after their listeners run.
     */
    public void dismiss() {
        if (canDismiss && dialog != null) {
            dialog.dismiss();
        }
    }

}
