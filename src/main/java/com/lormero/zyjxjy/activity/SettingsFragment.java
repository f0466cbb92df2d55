/*
 * Settings screen that shows the user's real name and the app version, and offers three actions:
 * edit personal info, check for updates and log out. onCreateView inflates the layout,
 * onActivityCreated binds the views and the click handler, and onClick routes each tap after a
 * network check. When the host MainActivity reports a conflict, onSaveInstanceState records it so
 * that the restored fragment skips binding its views.
 */
package com.lormero.zyjxjy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatOptions;
import com.lormero.zyjxjy.DemoApplication;
import com.lormero.zyjxjy.R;
import com.lormero.zyjxjy.utils.CommonUtils;

/**
 * 设置界面
 */
public class SettingsFragment extends Fragment implements View.OnClickListener{

	private Button logoutBtn;
	private LinearLayout llDiagnose;
	private TextView updatePersonInfo;
	private TextView checkUpdate;
	private TextView versionInfo;
	private TextView realName;
	private EMChatOptions chatOptions;
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(getActivity(),
					AvatorSelectActivity.class));
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_conversation_settings, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When restored after a conflict flagged in onSaveInstanceState, the fragment skips all
		// view binding and text setup.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
		realName = getView().findViewById(R.id.realName);
		versionInfo = getView().findViewById(R.id.versionInfo);

		updatePersonInfo = getView().findViewById(R.id.updatePersonInfo);
		checkUpdate = getView().findViewById(R.id.checkUpdate);
		logoutBtn =  getView().findViewById(R.id.btn_logout);
		updatePersonInfo.setOnClickListener(this);
		checkUpdate.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
		versionInfo.setText("版本号:"+getVersion());
		realName.setText("真实姓名:"+DemoApplication.getInstance().getUserName());
	}

	@Override
	public void onClick(View v){
		// The network check covers all three buttons, so logout is also blocked while offline.
		if(!CommonUtils.isNetWorkConnected(getActivity())){
			Toast.makeText(getActivity(), R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
		case R.id.updatePersonInfo:
			startActivity(new Intent(getActivity(),
					UserEditActivity.class));
			break;
		case R.id.checkUpdate:
			update();
			break;
		case R.id.btn_logout:
			logout();
			break;
		default:
			break;
		}
	}
	
	void update(){
		// Each tap starts a new task, with the host activity as its context.
		AsyncTaskGetVersionInfo anscTask = new AsyncTaskGetVersionInfo(getActivity());
		anscTask.execute();
	}
	
	void logout(){
		// The dialog is shown and dismissed within this one call; logout, finish and the start of
		// LoginActivity all run synchronously in between.
		final ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setMessage("正在退出登陆..");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DemoApplication.getInstance().logout(null);
		getActivity().finish();
		startActivity(new Intent(getActivity(), LoginActivity.class));
		pd.dismiss();
	}
	
  //获得软件版本号
	private String getVersion(){
		// Returns the package's versionName, or the fallback text when the package lookup fails.
		PackageManager pm = getActivity().getPackageManager();
		String s = null;
		try {
			PackageInfo packinfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
			//获得版本号并转换为字符串
			s = String.valueOf(packinfo.versionName);
			
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			s = "版本号错误";
		}
		return s;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// This cast requires the host activity to be MainActivity and throws otherwise.
		if (((MainActivity)getActivity()).isConflict) {
			outState.putBoolean("isConflict", true);
		}
		super.onSaveInstanceState(outState);
	}

}
