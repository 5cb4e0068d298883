/*
 * Builds a loading dialog that shows a spinning image above a message, using the custom
 * loading_dialog style.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltario.wifiLightMusic.R;

public class LoadingDialogFactory {
	/**
	 * The animation is started and the text set before the dialog exists; the returned dialog is
	 * not shown, so the caller must call show() and later dismiss it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// 首先得到整个View
		View view = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog_view, null);
		// 获取整个布局
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
		// 页面中的ImageView
		ImageView spinnerImage = (ImageView) view.findViewById(R.id.img);
		// 页面中显示文本
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		// 动画
		Animation loadingAnimation = AnimationUtils.loadAnimation(
				context, R.anim.dialog_load_animation);
		// 使用ImageView变量来显示旋转动画效果
		spinnerImage.startAnimation(loadingAnimation);
		tipTextView.setText(msg);// 设置加载信息

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

		// The content view is the dialog_view layout looked up inside the inflated view, sized to
		// wrap its content, so the dialog is only as large as the spinner and text.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		return loadingDialog;

	}

}
