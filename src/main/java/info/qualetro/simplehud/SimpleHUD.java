/*
 * One loading dialog for the whole app, kept in a static field. Showing a message first closes any
 * previous dialog, then builds a new one with a spinning image and the text. dismiss() closes it
 * and clears the field.
 */
package info.qualetro.simplehud;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A small loading dialog: a turning spinner image above a message.
 */
public class SimpleHUD {
	private static Dialog dialog;

	public static void showLoadingMessage(Context context, String msg,
			boolean cancelable) {
		// Closing the old dialog first means two quick calls leave one dialog on screen, not two
		// stacked.
		dismiss();
		dialog = new Dialog(context, R.style.SimpleHUD);
		dialog.setContentView(R.layout.simplehud);
		ImageView image = (ImageView) dialog.findViewById(R.id.simplehud_image);
		image.setImageResource(R.drawable.simplehud_spinner);
		image.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.progressbar));
		TextView message = (TextView) dialog
				.findViewById(R.id.simplehud_message);
		message.setText(msg);
		dialog.setCancelable(cancelable);
		dialog.show();
	}

	public static void dismiss() {
		// The isShowing check skips a dialog already closed, and the field is cleared either way,
		// so calling dismiss twice does no harm.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
	}
}
