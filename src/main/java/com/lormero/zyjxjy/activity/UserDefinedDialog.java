/*
 * Builds a message dialog with no title, entirely in code: a text line above a centred row that
 * holds a confirm button and, only when a cancel listener is given, a cancel button. Each button
 * runs its listener, if there is one, and then dismisses the dialog.
 */
package com.lormero.zyjxjy.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：确定按钮执行 ok，有 cancel 时才显示取消按钮；点击后关闭
 */
public class UserDefinedDialog extends Dialog {

	public UserDefinedDialog(Context context, String msg, View.OnClickListener ok, View.OnClickListener cancel) {
		super(context);
		// Must run before setContentView, which is called last in this constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 16 dp in pixels, so 32 px at density 2.0; used for the outer padding and for the gap
		// above the buttons.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView text = new TextView(context);
		text.setText(msg);
		text.setTextSize(16);
		root.addView(text);
		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.CENTER);
		buttons.setPadding(0, pad, 0, 0);
		root.addView(buttons);
		// Width 0 with weight 1 splits the row evenly: two buttons each take half, and a lone
		// confirm button fills it.
		buttons.addView(button(context, "确定", ok), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (cancel != null) {
			buttons.addView(button(context, "取消", cancel), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		setContentView(root);
	}

	private Button button(Context context, String label, final View.OnClickListener listener) {
		Button btn = new Button(context);
		btn.setText(label);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ok may be null, in which case the button just closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
		return btn;
	}
}
