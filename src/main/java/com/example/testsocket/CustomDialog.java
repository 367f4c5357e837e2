/*
 * Builds a dialog from a fixed layout. The Builder collects a title, a message and up to two
 * button texts with listeners, and create inflates the layout, fills it in and wires each button
 * through bind. A button whose text was never set is hidden, and the divider between the buttons
 * shows only when both exist.
 */
package com.example.testsocket;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

// 自定义对话框:标题、消息,确定按钮,可选的取消按钮
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.my_dialog_style);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			bind(dialog, (Button) layout.findViewById(R.id.confirm_btn), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) layout.findViewById(R.id.cancel_btn), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			// 只有一个按钮时隐藏分隔线
			if (positiveText == null || negativeText == null)
				layout.findViewById(R.id.mid_line).setVisibility(View.GONE);
			dialog.setContentView(layout);
			return dialog;
		}

		private void bind(final CustomDialog dialog, Button btn, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text means this button was never configured, so it is hidden and gets no
			// click handler.
			if (text == null) {
				btn.setVisibility(View.GONE);
				return;
			}
			btn.setText(text);
			// The click only forwards this button's constant to the listener and never dismisses
			// the dialog itself, so a listener has to call dismiss to close it; with a null
			// listener the click does nothing.
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null)
						listener.onClick(dialog, which);
				}
			});
		}
	}
}
