package app.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import java.util.concurrent.atomic.AtomicBoolean;

public class TaskProgressDialog extends ProgressDialog {
	public boolean autoDismiss = true;
	
	public Activity activity;

	public Button positiveButton = null;
	public Button negativeButton = null;
	
	public TaskProgressDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}
	
	/**
	 * Reads the positiveButton field, which starts null; a caller must assign it before
	 * enableButton runs.
	 */
	public static Button getButton(TaskProgressDialog dialog) {
		return dialog.positiveButton;
	}

	/**
	 * Each update method posts to the activity's UI thread, so the task may call it from the
	 * background thread.
	 */
	public void updateMessage(final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				setMessage(message);
			}
		});
	}
	
	public void updateProgress(final int progress) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				setIndeterminate(false);
				setProgress(progress);
			}
		});
	}
	
	/**
	 * A null argument leaves that part of the dialog unchanged.
	 */
	public void update(String message, Integer progress) {
		if(message != null)
			updateMessage(message);
		if(progress != null)
			updateProgress(progress);
	}
	
	public void updateIcon(final Integer icon) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				setIcon(icon);
			}
		});
	}

	/**
	 * Needs positiveButton set, since getButton only returns that field.
	 */
	public void enableButton() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				getButton(TaskProgressDialog.this).setEnabled(true);
			}
		});
	}
	
	/**
	 * Blocks the calling thread in a nested Looper loop until the task succeeds. The handler binds
	 * to this thread's Looper, so this thread must have one.
	 */
	public static void showTask(Activity activity, String title, String message, final BackgroundTask task) {
		// create a handler whose message ends the Looper loop below
		final Handler dismissHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Unwinds out of Looper.loop below, which is what ends the wait in showTask.
				throw new RuntimeException();
			}
		};

		// set once the message that ends the Looper loop has been sent
		final AtomicBoolean finished = new AtomicBoolean(false);

		// set up the dialog box
		final TaskProgressDialog dialog = new TaskProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		dialog.setTitle(title);
		dialog.setIndeterminate(true);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setOnCancelListener(new ProgressDialog.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface paramDialogInterface) {
				dialog.cancel();
				if (finished.compareAndSet(false, true))
					dismissHandler.sendMessage(dismissHandler.obtainMessage());
			}
		});

		dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface paramDialogInterface, int which) {
				if (finished.compareAndSet(false, true))
					dismissHandler.sendMessage(dismissHandler.obtainMessage());
			}
		});

		dialog.show();
		dialog.positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		dialog.positiveButton.setEnabled(false);

		// start a background thread to do the background work
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					task.run(dialog);
				} catch(Exception e) {	// exception will be reported using the dialog
					// task.ex is tested after run, so a task may also report failure by setting it
					// without throwing.
					task.ex = e;
				}

				// On error the dialog stays open and showTask keeps blocking until the user
				// closes it.
				if (task.ex != null) {
					dialog.updateIcon(android.R.drawable.stat_notify_error);
					// show the error in the dialog
					dialog.updateMessage("Error:\n" + task.ex.getMessage());

					dialog.enableButton();
				} else if (dialog.autoDismiss) {
					// dismiss the dialog
					dialog.dismiss();

					// tell the handler to finish up
					if (finished.compareAndSet(false, true)) {
						Message msg = dismissHandler.obtainMessage();
						dismissHandler.sendMessage(msg);
					}
				}
			}
		}).start();

		// block until the dialog has been dismissed.  The dismissHandler will
		//  throw a RuntimeException that we will catch...
		try {
			Looper.loop();
		} catch (RuntimeException e) {
			// success - we caught the exception from the dismissHandler
		}
	}
}
