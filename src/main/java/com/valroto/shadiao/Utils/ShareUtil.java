/*
 * Builds a plain-text ACTION_SEND intent and either aims it at one package or wraps it in a system
 * chooser. The three targeted methods pass their intent through share. share checks the package
 * manager first, so a missing app gets a toast instead of a startActivity that finds nothing to
 * run. The chooser route skips that check and lets the system offer any app that takes the intent.
 */
package com.valroto.shadiao.Utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.valroto.shadiao.R;

/**
 * Hands a text on to another app as ACTION_SEND, text/plain.
 */
public class ShareUtil {
    private static final String QQ = "com.tencent.mobileqq";
    private static final String WECHAT = "com.tencent.mm";
    /**
     * A class name inside the WECHAT package; paired with it in a ComponentName, it names one
     * activity there instead of letting the package pick.
     */
    private static final String WECHAT_MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    public static void shareToQQ(Activity activity, String text) {
        share(activity, sendIntent(text).setPackage(QQ), QQ, R.string.qq_not_installed);
    }

    public static void shareToWechat(Activity activity, String text) {
        share(activity, sendIntent(text).setPackage(WECHAT), WECHAT, R.string.wechat_not_installed);
    }

    public static void shareToWechatMoment(Activity activity, String text) {
        // The package check uses WECHAT because the component above lives in that package, and it
        // reuses the same not-installed message.
        share(activity, sendIntent(text).setComponent(new ComponentName(WECHAT, WECHAT_MOMENTS)), WECHAT, R.string.wechat_not_installed);
    }

    public static void shareToOther(Activity activity, String text) {
        activity.startActivity(Intent.createChooser(sendIntent(text), activity.getString(R.string.share_to)));
    }

    /** Starts the intent when the app that it goes to is installed; else toasts notInstalled. */
    private static void share(Activity activity, Intent intent, String packageName, int notInstalled) {
        try {
            // Only used to check that the package exists: a missing package throws
            // NameNotFoundException, and the returned info is never read.
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, notInstalled, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }

    private static Intent sendIntent(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }
}
