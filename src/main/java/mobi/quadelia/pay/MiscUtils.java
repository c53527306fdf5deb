/*
 * Two helpers: readStream drains a stream into one string and closes it, and showProgressDialog
 * builds, shows and returns an untitled progress dialog bound to an activity that the user can't
 * dismiss.
 */
package mobi.quadelia.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import mobi.obdetra.DialogCancelListener;

public final class MiscUtils {

	/**
	 * 读取流
	 * 
	 * @param in
	 * @return
	 */
	public static String readStream(InputStream in) {
		// Uses the platform default charset, and readLine drops line terminators, so "a\nb" comes
		// back as "ab".
		InputStreamReader reader = new InputStreamReader(in);
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			// A read error returns whatever was read before it.
			e.printStackTrace();
		} finally {
			try {
				// The caller's stream is always closed here, even after an error.
				in.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static ProgressDialog showProgressDialog(final Context context,
			final CharSequence message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(null);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		// Because the user can't cancel it, the cancel listener only runs if cancel() is called on
		// the dialog in code.
		progressDialog.setCancelable(false);
		// context must be an Activity; any other Context throws ClassCastException here.
		progressDialog.setOnCancelListener(new DialogCancelListener((Activity) context));
		progressDialog.show();
		return progressDialog;
	}
}
