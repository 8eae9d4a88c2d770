/*
 * Guides the user through granting the SEND_SMS permission and hands the outcome back to the
 * caller as RESULT_OK or RESULT_CANCELED. Four panels (need, warn, got and deny) share the screen,
 * and each show method makes exactly one of them visible. onCreate opens on the got or need panel.
 * The need button runs getPermission, which picks the warn panel, a direct system request or the
 * deny panel. onRequestPermissionsResult then records the answer and moves to the got or need
 * panel. The back key, the home button and the done button all go through backHandler.
 */
package com.lanvidor.sms4cash;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvidor.sms4cash.data.TextModel;
import com.lanvidor.sms4cash.data.TextRecyclerAdapter;

import java.util.ArrayList;

public class SendSmsPermissionActivity extends AppCompatActivity {
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
	 * under any other code go to the superclass.
	 */
	private static final int PERMISSION_SEND_SMS = 1001;
	@BindView(R.id.doneButton) ImageButton _doneButton;

	/**
	 * Only one of these is visible at a time, so backHandler can read the deny panel's visibility
	 * to learn which state the screen is in.
	 */
	@BindView(R.id.needPermissionLayout) View _needPermissionLayout;
	@BindView(R.id.warnPermissionLayout) View _warnPermissionLayout;
	@BindView(R.id.gotPermissionLayout) View _gotPermissionLayout;
	@BindView(R.id.denyPermissionLayout) View _denyPermissionLayout;

	@BindView(R.id.needTextRecyclerView) RecyclerView _needTextRecyclerView;
	@BindView(R.id.warnTextRecyclerView) RecyclerView _warnTextRecyclerView;
	@BindView(R.id.gotTextRecyclerView) RecyclerView _gotTextRecyclerView;
	@BindView(R.id.denyTextRecyclerView) RecyclerView _denyTextRecyclerView;

	/**
	 * A null layout manager means that panel's list has not been built yet; the show methods set
	 * it on first use so that showing a panel again does not append its lines a second time.
	 */
	private RecyclerView.LayoutManager _needTextLayoutManager;
	private RecyclerView.LayoutManager _warnTextLayoutManager;
	private RecyclerView.LayoutManager _gotTextLayoutManager;
	private RecyclerView.LayoutManager _denyTextLayoutManager;

	private TextRecyclerAdapter _needTextRecyclerAdapter;
	private TextRecyclerAdapter _warnTextRecyclerAdapter;
	private TextRecyclerAdapter _gotTextRecyclerAdapter;
	private TextRecyclerAdapter _denyTextRecyclerAdapter;

	/**
	 * Backing lists for the adapters, each filled once per activity instance from its string
	 * array.
	 */
	private ArrayList<TextModel> _needTextModelArrayList = new ArrayList<>();
	private ArrayList<TextModel> _warnTextModelArrayList = new ArrayList<>();
	private ArrayList<TextModel> _gotTextModelArrayList = new ArrayList<>();
	private ArrayList<TextModel> _denyTextModelArrayList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_sms_permission);
		// Binding must happen before either show call, because both touch the bound views.
		ButterKnife.bind(this);
		if (MyApp.getInstance().gotSendSmsPermission()) {
			showGotPermission();
		} else {
			showNeedPermission();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() { backHandler(); }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			backHandler();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * With the permission held, the activity finishes with RESULT_OK. Without it, an open deny
	 * panel finishes with RESULT_CANCELED at once, and any other panel first asks for
	 * confirmation; answering no leaves the screen as it was.
	 */
	private void backHandler() {
		if (!MyApp.getInstance().gotSendSmsPermission()) {
			if (_denyPermissionLayout.getVisibility() != View.VISIBLE) {
				DialogYesNo.show(this, "You haven't given permission to send SMS. Are you sure you want to go back?", new DialogYesNo.ButtonInterface() {
					@Override
					public void onYes() {
						setResult(RESULT_CANCELED);
						finish();
					}

					@Override
					public void onNo() {}
				});
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@OnClick(R.id.doneButton) public void onClickDoneButton(View view) {
		backHandler();
	}

	private void showNeedPermission() {
		// The first call turns each line of the string array into one TextModel row; later calls
		// skip straight to switching visibility.
		if (_needTextLayoutManager == null) {
			String[] lines = getResources().getStringArray(R.array.send_sms_permission_need_text);
			for (String line: lines) {
				_needTextModelArrayList.add(new TextModel(line));
			}
			_needTextLayoutManager = new LinearLayoutManager(this);
			_needTextRecyclerView.setLayoutManager(_needTextLayoutManager);
			_needTextRecyclerAdapter = new TextRecyclerAdapter(this, _needTextModelArrayList);
			_needTextRecyclerView.setAdapter(_needTextRecyclerAdapter);
		}
		_needPermissionLayout.setVisibility(View.VISIBLE);
		_warnPermissionLayout.setVisibility(View.GONE);
		_gotPermissionLayout.setVisibility(View.GONE);
		_denyPermissionLayout.setVisibility(View.GONE);
	}

	private void showWarnPermission() {
		if (_warnTextLayoutManager == null) {
			String[] lines = getResources().getStringArray(R.array.send_sms_permission_warn_text);
			for (String line: lines) {
				_warnTextModelArrayList.add(new TextModel(line));
			}
			_warnTextLayoutManager = new LinearLayoutManager(this);
			_warnTextRecyclerView.setLayoutManager(_warnTextLayoutManager);
			_warnTextRecyclerAdapter = new TextRecyclerAdapter(this, _warnTextModelArrayList);
			_warnTextRecyclerView.setAdapter(_warnTextRecyclerAdapter);
		}
		_needPermissionLayout.setVisibility(View.GONE);
		_warnPermissionLayout.setVisibility(View.VISIBLE);
		_gotPermissionLayout.setVisibility(View.GONE);
		_denyPermissionLayout.setVisibility(View.GONE);
	}

	private void showGotPermission() {
		if (_gotTextLayoutManager == null) {
			String[] lines = getResources().getStringArray(R.array.send_sms_permission_got_text);
			for (String line : lines) {
				_gotTextModelArrayList.add(new TextModel(line));
			}
			_gotTextLayoutManager = new LinearLayoutManager(this);
			_gotTextRecyclerView.setLayoutManager(_gotTextLayoutManager);
			_gotTextRecyclerAdapter =new TextRecyclerAdapter(this, _gotTextModelArrayList);
			_gotTextRecyclerView.setAdapter(_gotTextRecyclerAdapter);
		}
		_needPermissionLayout.setVisibility(View.GONE);
		_warnPermissionLayout.setVisibility(View.GONE);
		_gotPermissionLayout.setVisibility(View.VISIBLE);
		_denyPermissionLayout.setVisibility(View.GONE);
	}

	private void showDenyPermission() {
		if (_denyTextLayoutManager == null) {
			String[] lines = getResources().getStringArray(R.array.send_sms_permission_deny_text);
			for (String line : lines) {
				_denyTextModelArrayList.add(new TextModel(line));
			}
			_denyTextLayoutManager = new LinearLayoutManager(this);
			_denyTextRecyclerView.setLayoutManager(_denyTextLayoutManager);
			_denyTextRecyclerAdapter = new TextRecyclerAdapter(this, _denyTextModelArrayList);
			_denyTextRecyclerView.setAdapter(_denyTextRecyclerAdapter);
		}
		_needPermissionLayout.setVisibility(View.GONE);
		_warnPermissionLayout.setVisibility(View.GONE);
		_gotPermissionLayout.setVisibility(View.GONE);
		_denyPermissionLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The need button goes through getPermission, so a user who has already answered sees the warn
	 * or deny panel rather than a request.
	 */
	@OnClick(R.id.needGetPermissionButton) public void onClickNeedGetPermissionButton(View view) {
		getPermission(PERMISSION_SEND_SMS);
	}

	/**
	 * The warn panel has already given the rationale, so this button asks the system directly.
	 */
	@OnClick(R.id.warnGetPermissionButton) public void onClickBegWarnPermissionButton(View view) {
		requestPermission(PERMISSION_SEND_SMS);
	}

	@OnClick(R.id.gotContinueButton) public void onClickGotContinueButton(View view) {
		// Used from the got panel, where the permission is held.
		setResult(RESULT_OK);
		finish();
	}

	@OnClick(R.id.denyContinueButton) public void onClickDenyContinueButton(View view) {
		// Used from the deny panel, where no further request is offered.
		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * The rationale flag is false both before the first request and after a permanent denial, so
	 * the stored request count tells the two apart. A count of 0 means the system dialog has never
	 * been answered and can be asked directly. Otherwise the deny panel is shown.
	 */
	private void getPermission(int permissionCode) {
		if (! MyApp.getInstance().gotSendSmsPermission()){
			// For example, on first use the rationale flag is false and the count is 0, so the
			// system dialog opens. After one refusal the count is 1 and the need panel returns,
			// and the next tap finds the rationale flag true and shows the warn panel. Once the
			// rationale flag is false again with a count of 1 or more, the deny panel appears.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)) {
				showWarnPermission();
			} else if (AppPreferences.getInstance().getSmsPermissionRequestCount() == 0) {
				requestPermission(permissionCode);
			} else {
				showDenyPermission();
			}
		} else {
			showGotPermission();
		}
	}

	/**
	 * The count is raised only when the request is answered, in onRequestPermissionsResult, so an
	 * interrupted request can be asked again directly.
	 */
	private void requestPermission(int permissionCode) {
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, permissionCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_SEND_SMS:
				// Only a single SEND_SMS result is acted on; a result of any other shape leaves
				// the count and the visible panel unchanged.
				if (permissions.length == 1 && grantResults.length == 1
						&& Manifest.permission.SEND_SMS.equals(permissions[0])) {
					AppPreferences.getInstance().incrementSmsPermissionRequestCount();
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						showGotPermission();
					} else {
						// A refusal goes back to the need panel rather than the deny panel, so the
						// next tap lets getPermission choose with the updated count.
						showNeedPermission();
					}
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
