/*
 * Static, stateless helpers shared by screens: status bar colour, title bar text and right button,
 * starting activities with the "which" and "tab_select" extras, slide animations, masking phone
 * numbers and emails, keeping a bottom input bar above the soft keyboard, and the share chooser.
 * The two animation helpers take effect only when called right after startActivity or finish.
 */
package com.velmenex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmenex.R;

/**
 * 页面通用方法：状态栏、标题栏、跳转和动画、号码隐藏、键盘、分享
 */
public class MyUtils {

	/**
	 * 状态栏颜色和标题栏一致（设置在 window 上，setContentView 前后都可调用）
	 */
	public static void setStatusBarHeight(Activity activity) {
		Window window = activity.getWindow();
		// setStatusBarColor is honoured only when the window draws system bar backgrounds, so the
		// flag is added first.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(R.color.blue));
	}

	/**
	 * 标题栏：标题文字，右边按钮是否显示
	 */
	public static void initTitle(Activity activity, int titleId, boolean showRight) {
		TextView title = (TextView) activity.findViewById(R.id.title);
		title.setText(titleId);
		// The right-hand button is optional, and layouts without it return null here and are
		// skipped.
		View right = activity.findViewById(R.id.head_right);
		if (right != null) {
			right.setVisibility(showRight ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 跳转页面，which 为 WXEntryActivity 的登录方式（MainActivity 不读它，打开第一个标签）
	 */
	public static void intentActivity(Activity activity, Class<?> cls, int which) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("which", which);
		activity.startActivity(intent);
	}

	/**
	 * 返回页面：已打开的该页面之上的页面都结束；tab 也作为 which 交给读它的页面（如注册页 0）
	 */
	public static void backActivity(Activity activity, Class<?> cls, int tab) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("tab_select", tab);
		// The same value is sent under both keys, so a target that reads either one gets it.
		intent.putExtra("which", tab);
		// CLEAR_TOP finishes every activity above an existing instance of cls. With the standard
		// launch mode, that instance is also recreated to receive this intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	/**
	 * 进入页面的动画：从右边进入
	 */
	public static void inActicity(Activity activity) {
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * 退出页面的动画：从左边返回
	 */
	public static void outActicity(Activity activity) {
		activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	/**
	 * 手机号中间四位隐藏：138****5678
	 */
	public static String getHideTelString(String tel) {
		// Input shorter than 7 characters comes back unchanged. "13812345678" keeps 138 and 5678
		// and gives 138****5678, and an input of exactly 7 characters ends right after the stars.
		if (tel == null || tel.length() < 7) {
			return tel;
		}
		return tel.substring(0, 3) + "****" + tel.substring(7);
	}

	/**
	 * 邮箱 @ 前只留第一个字符：a****@b.com
	 */
	public static String getHideEmailString(String email) {
		// at < 1 covers both a missing '@' (-1) and a leading '@' (0). The email must not be null.
		int at = email.indexOf('@');
		if (at < 1) {
			return email;
		}
		return email.substring(0, 1) + "****" + email.substring(at);
	}

	/**
	 * 软键盘弹出时把输入栏移到键盘上方，收起时复原
	 *
	 * @param root     页面根布局
	 * @param inputBar 底部输入栏
	 */
	public static void controlKeyboardLayout(final View root, final View inputBar) {
		// The listener stays registered and runs on every global layout of the root, so each
		// keyboard show or hide is handled.
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect rect = new Rect();
						root.getWindowVisibleDisplayFrame(rect);
						// 根布局被遮住的高度
						int hidden = root.getRootView().getHeight() - rect.bottom;
						// A cover greater than a quarter of the root view's height is treated as
						// the keyboard being up.
						if (hidden > root.getRootView().getHeight() / 4) {
							int[] location = new int[2];
							inputBar.getLocationInWindow(location);
							// getLocationInWindow already includes the current scroll, so adding
							// getScrollY gives the bar's unscrolled bottom, and subtracting the
							// visible bottom gives the absolute scroll needed. For example, a
							// bottom at 1800 with a visible bottom of 1100 scrolls to 700.
							int scroll = location[1] + inputBar.getHeight()
									+ root.getScrollY() - rect.bottom;
							// Repeating the same value is skipped, so layout passes with an
							// unchanged keyboard don't call scrollTo again.
							if (scroll > 0 && root.getScrollY() != scroll) {
								root.scrollTo(0, scroll);
							}
						} else if (root.getScrollY() != 0) {
							root.scrollTo(0, 0);
						}
					}
				});
	}

	/**
	 * 分享链接
	 */
	public static void showShare(Context context, String title, String url) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + " " + url);
		// createChooser shows the app picker each time. The body is the title and the url joined
		// by one space.
		context.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
