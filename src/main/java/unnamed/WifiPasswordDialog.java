/*
 * Password dialog for one access point. All three buttons call onClick, which first gets the
 * password, either from the input box, saving it, or from the saved passwords when the box is not
 * editable. Positive connects the phone and sends the same settings to the device; neutral forgets
 * the network. onCreate inflates the layout, links the show-password checkbox and reveals the
 * password area only when editing is allowed.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.TransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veltario.wifiLightMusic.R;
import com.veltario.wifiLightMusic.library.service.MediaPlaybackService;
import com.veltario.wifiLightMusic.remotes.RemoteDev;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiPasswordDialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	/**
	 * isPasswordEditable decides both whether the password area is shown and where onClick takes
	 * the password from.
	 */
	public WifiPasswordDialog(RemoteDev context, AccessPointEntry wifiItem,
			boolean isPasswordEditable) {
		
		super(context, THEME_HOLO_LIGHT);
		remoteDev = context;
		passwordEditable = isPasswordEditable;// 用于标记输入框的显示和屏蔽
		this.wifiItem = wifiItem; // 用于保存信息
	}

	private RemoteDev remoteDev;
	private AccessPointEntry wifiItem; // 当前的wifi实体信息
	private View contentView; // 这个弹框的布局窗体信息
	private final boolean passwordEditable; // 这个取决新建窗口的时候，显示密码输入框还是不显示
	EditText passwordEdit; // 密码输入框
	TransformationMethod hiddenTransform; // 密码输入框原本的字符掩码方式
	private LinearLayout passwordSection; // 密码显示区域
	private CheckBox showPasswordBox; // 显示密码的选择框对象，复选框

	/**
	 * Each button helper makes this dialog its own listener, so onClick tells buttons apart by id;
	 * negative runs only the password step and nothing in the switch.
	 */
	public void setPositiveButton(CharSequence text) {
		setButton(AlertDialog.BUTTON_POSITIVE, text, this);
	}

	public void setNeutralButton(CharSequence text) {
		setButton(AlertDialog.BUTTON_NEUTRAL, text, this);
	}

	public void setNegativeButton(CharSequence text) {
		setButton(AlertDialog.BUTTON_NEGATIVE, text, this);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int button) {
		
		if (AppState.isDebugMode) {
			switch(0) {
			case 1:
				String date = null;
				String second = null;
				JSONObject obj = new JSONObject();
				try {
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date,  second);
				break;
			}
		}

		String password = null;

		// The SSID is stripped of quotes, so saved-password keys and connect calls use the bare
		// name.
		String ssid = UnquoteUtils.stripQuotes(wifiItem.getSsid());

		
		// When editable, the typed password is saved on every button, including negative and
		// neutral.
		if (passwordEditable) {
			password = passwordEdit.getText().toString();
			remoteDev.savePassword(ssid, password);
		}
		else {
			//就是这里获取了密码
			password = remoteDev.getSavedPassword(ssid);
		}
		Log.d("Wifi_Dialog", "ssid: " + ssid);

		switch (button) {
		case BUTTON_POSITIVE:

			MediaPlaybackService.getInstance().pause();

			// 点击按钮的时候把输入框的内去除了
			passwordEdit.setText(null);

			// 收起键盘
			InputMethodManager inputMethodManager = (InputMethodManager) remoteDev
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput with HIDE_NOT_ALWAYS is used to close the keyboard opened for the
			// password box.
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
			
			// 连接点击
			remoteDev.connectWifi(ssid, password, wifiItem.security);
			// Connects locally, then sends the same SSID, password and security type to the device.
			remoteDev.sendWifiConfig(ssid, password, wifiItem.security);
			break;

		case BUTTON_NEUTRAL:
			// 忘记点击
			remoteDev.forgetWifi(ssid);
			break;
		}
	}

	protected void onCreate(Bundle state) {
		// The view, title and background are set before super.onCreate, which builds the alert
		// layout from them.
		contentView = getLayoutInflater().inflate(R.layout.wifi_dialog, null);
		setView(contentView);
		
		if (AppState.isDebugMode) {
			switch(0) {
			case 1:
				String date = null;
				String second = null;
				JSONObject obj = new JSONObject();
				try {
					date = obj.getString("date");
					second = obj.getString("second");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DebugLog.logEvent(date,  second);
				break;
			}
		}

		// 获得了，输入密码相关的布局
		passwordSection = (LinearLayout) contentView.findViewById(R.id.wifi_section_password);

		// 获取了，连接输入密码的输入框对象
		passwordEdit = (EditText) contentView.findViewById(R.id.password);
		// 保存输入框原本的掩码方式，用于字符的隐藏还有显示
		hiddenTransform = passwordEdit.getTransformationMethod();

		// 找到 显示密码复选框的对象
		showPasswordBox = (CheckBox) passwordSection.findViewById(R.id.show_password);
		// 复选框对象，增加监控
		showPasswordBox.setOnCheckedChangeListener(new WifiPasswordVisibilityListener(this));

		// 如果需要输入密码，就显示出框框
		// 这里只是控制了整个布局的框，并不是内容框
		if (passwordEditable) {
			// Visibility is changed only when editable; otherwise the password area keeps its
			// state from the wifi_dialog layout.
			passwordSection.setVisibility(View.VISIBLE);
		}
		
		setTitle(wifiItem.getSsid());

		setInverseBackgroundForced(true);
		super.onCreate(state);
	}
}
