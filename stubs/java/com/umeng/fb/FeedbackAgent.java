// Stand-in for the Umeng feedback SDK's FeedbackAgent (not served on Maven Central): a plain
// dialog takes the user's feedback and keeps it on the device, since there is no feedback server.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

public class FeedbackAgent {
	private Context context;
	private SharedPreferences store;

	public FeedbackAgent(Context context) {
		this.context = context;
		this.store = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
	}

	/** The conversation lives on the device, so this only reads it. */
	public void sync() {
		Log.d("FeedbackAgent", "feedback kept: " + store.getInt("count", 0));
	}

	public void startFeedbackActivity() {
		EditText input = new EditText(context);
		input.setId(android.R.id.edit);
		input.setHint("请输入您的意见或建议");
		input.setMinLines(3);
		new AlertDialog.Builder(context).setTitle("意见反馈").setView(input)
				.setPositiveButton("发送", new SendListener(this, input))
				.setNegativeButton("取消", null).show();
	}

	void save(String text) {
		int count = store.getInt("count", 0) + 1;
		store.edit().putString("feedback_" + count, text).putInt("count", count).commit();
		Toast.makeText(context, "谢谢您的反馈！", Toast.LENGTH_SHORT).show();
	}

	static final class SendListener implements DialogInterface.OnClickListener {
		private FeedbackAgent agent;
		private EditText input;

		SendListener(FeedbackAgent agent, EditText input) {
			this.agent = agent;
			this.input = input;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String text = input.getText().toString().trim();
			if (text.length() > 0)
				agent.save(text);
		}
	}
}
