package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the carrier billing SDK's GameInterface (the SDK jar is not served by any
 * registry). Only the members GTS calls. It answers UNPAID: doBilling reports result code 0
 * (GTS grants only on 1..3) and getActivateFlag is false. Callbacks and the exit dialog run on the
 * main thread, as the SDK's do.
 */
public class GameInterface {

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public static void initializeApp(Activity activity) {
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static void doBilling(Context ctx, boolean useSms, boolean isRepeated, String billingIndex,
			String cpparam, IPayCallback callback) {
		answer(billingIndex, callback);
	}

	public static void doBilling(Context ctx, int useSms, int isRepeated, String billingIndex,
			String cpparam, IPayCallback callback) {
		answer(billingIndex, callback);
	}

	private static void answer(final String billingIndex, final IPayCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(0, billingIndex, null);
			}
		});
	}

	public static boolean getActivateFlag(String billingIndex) {
		return false;
	}

	public static void viewMoreGames(Context ctx) {
	}

	public static void exit(final Context ctx, final GameExitCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(ctx).setMessage("Exit?")
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								callback.onConfirmExit();
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								callback.onCancelExit();
							}
						}).show();
			}
		});
	}
}
