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

/**
 * Guides the user to the write-external-storage permission through four panels (need, warn, got
 * and deny), with exactly one visible at a time. RESULT_OK is returned only from the got panel's
 * continue button or when back is pressed while the permission is held.
 */
public class WriteExternalStoragePermissionActivity extends AppCompatActivity {
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 1001;  // the value has to be unique for this activity

    @BindView(R.id.doneButton)
    ImageButton _doneButton;

    @BindView(R.id.needPermissionLayout)
    View _needPermissionLayout;
    @BindView(R.id.warnPermissionLayout)
    View _warnPermissionLayout;
    @BindView(R.id.gotPermissionLayout)
    View _gotPermissionLayout;
    @BindView(R.id.denyPermissionLayout)
    View _denyPermissionLayout;

    @BindView(R.id.needTextRecyclerView)
    RecyclerView _needTextRecyclerView;
    /**
     * Each panel's layout manager also marks that panel's list as set up; a null value means its
     * texts have not been loaded yet.
     */
    private RecyclerView.LayoutManager _needTextLayoutManager;
    private TextRecyclerAdapter _needTextRecyclerAdapter;
    private ArrayList<TextModel> _needTextModelArrayList = new ArrayList<TextModel>();

    @BindView(R.id.warnTextRecyclerView)
    RecyclerView _warnTextRecyclerView;
    private RecyclerView.LayoutManager _warnTextLayoutManager;
    private TextRecyclerAdapter _warnTextRecyclerAdapter;
    private ArrayList<TextModel> _warnTextModelArrayList = new ArrayList<TextModel>();

    @BindView(R.id.gotTextRecyclerView)
    RecyclerView _gotTextRecyclerView;
    private RecyclerView.LayoutManager _gotTextLayoutManager;
    private TextRecyclerAdapter _gotTextRecyclerAdapter;
    private ArrayList<TextModel> _gotTextModelArrayList = new ArrayList<TextModel>();


    @BindView(R.id.denyTextRecyclerView)
    RecyclerView _denyTextRecyclerView;
    private RecyclerView.LayoutManager _denyTextLayoutManager;
    private TextRecyclerAdapter _denyTextRecyclerAdapter;
    private ArrayList<TextModel> _denyTextModelArrayList = new ArrayList<TextModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_external_storage_permission);

        ButterKnife.bind(this);

        // The first panel depends on the permission state when the screen opens.
        if (MyApp.getInstance().gotWriteExternalStoragePermission()) {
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
    public void onBackPressed() {
        backHandler();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backHandler();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void backHandler() {
        if (!MyApp.getInstance().gotWriteExternalStoragePermission()) {
            // if permission NOT granted, then the back action depends on whether we are in the deny status or not
            // if in deny, we can go back without further questions because that's the result
            // if we are NOT in the deny status, we ask for confirmation

            if (_denyPermissionLayout.getVisibility() != View.VISIBLE) {
                // not visible? means not denied so show the warning question
                DialogYesNo.show(this, "You haven't given permission to write to external storage. Are you sure you want to go back?", new DialogYesNo.ButtonInterface() {
                    @Override
                    public void onYes() {
                        // if yes then go back without the permission
                        setResult(RESULT_CANCELED);
                        finish();
                    }

                    @Override
                    public void onNo() {
                        // if no then stay on this screen
                    }
                });
            } else {
                // this means the activity is in deny status and so can be naturally closed
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            // if permission is granted, then the back action returns and says yes
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View v) {
        backHandler();
    }

    private void showNeedPermission() {
        // Without this guard, every return to the panel would append the string array again. That
        // happens after each denial, so the rows would be duplicated.
        if (_needTextLayoutManager == null) {
            String[] helpStrings = this.getResources().getStringArray(R.array.write_external_storage_permission_need_text);
            for (String helpString : helpStrings) {
                _needTextModelArrayList.add(new TextModel(helpString));
            }
            _needTextLayoutManager = new LinearLayoutManager(this);
            _needTextRecyclerView.setLayoutManager(_needTextLayoutManager);
            _needTextRecyclerAdapter = new TextRecyclerAdapter(this, _needTextModelArrayList);
            _needTextRecyclerView.setAdapter(_needTextRecyclerAdapter);
        }

        // All four visibilities are always set together. backHandler relies on the deny panel's
        // visibility to decide whether to ask for confirmation.
        _needPermissionLayout.setVisibility(View.VISIBLE);
        _warnPermissionLayout.setVisibility(View.GONE);
        _gotPermissionLayout.setVisibility(View.GONE);
        _denyPermissionLayout.setVisibility(View.GONE);
    }

    private void showWarnPermission() {
        if (_warnTextLayoutManager == null) {
            String[] helpStrings = this.getResources().getStringArray(R.array.write_external_storage_permission_warn_text);
            for (String helpString : helpStrings) {
                _warnTextModelArrayList.add(new TextModel(helpString));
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
            String[] helpStrings = this.getResources().getStringArray(R.array.write_external_storage_permission_got_text);
            for (String helpString : helpStrings) {
                _gotTextModelArrayList.add(new TextModel(helpString));
            }
            _gotTextLayoutManager = new LinearLayoutManager(this);
            _gotTextRecyclerView.setLayoutManager(_gotTextLayoutManager);
            _gotTextRecyclerAdapter = new TextRecyclerAdapter(this, _gotTextModelArrayList);
            _gotTextRecyclerView.setAdapter(_gotTextRecyclerAdapter);
        }

        _needPermissionLayout.setVisibility(View.GONE);
        _warnPermissionLayout.setVisibility(View.GONE);
        _gotPermissionLayout.setVisibility(View.VISIBLE);
        _denyPermissionLayout.setVisibility(View.GONE);
    }

    private void showDenyPermission() {
        if (_denyTextLayoutManager == null) {
            String[] helpStrings = this.getResources().getStringArray(R.array.write_external_storage_permission_deny_text);
            for (String helpString : helpStrings) {
                _denyTextModelArrayList.add(new TextModel(helpString));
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

    @OnClick(R.id.needGetPermissionButton)
    public void onClickNeedGetPermissionButton(View v) {
        // this handles the initial button press on the prompt to get permission: from the need page
        getPermission(PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Requests again straight away, without checking the rationale a second time.
     */
    @OnClick(R.id.warnGetPermissionButton)
    public void onClickBegWarnPermissionButton(View v) {
        // this handles the request for permission from the warn page
        requestPermission(PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    @OnClick(R.id.gotContinueButton)
    public void onClickGotContinueButton(View v) {
        // on got permission, pressing continue moves back to the activity that called this one and returns the ok
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.denyContinueButton)
    public void onClickDenyContinueButton(View v) {
        // on denied permission, pressing continue moves back to the activity that called this one and returns the cancelled
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The rationale is false both before the first request and after a permanent refusal. Only the
     * stored request count tells these two cases apart.
     */
    private void getPermission(int permissionRequestCode) {
        // check if the permission has been granted already and if so just move on
        if (!MyApp.getInstance().gotWriteExternalStoragePermission()) {
            // if not granted permission, there are 3 scenarios
            // 1. permission has never been requested and answered
            // 2. permission has been requested and the system asks for a rationale
            // 3. permission has been requested before and no rationale is asked for
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // scenario 2: show the warning page before asking again
                showWarnPermission();
            } else {
                // this else can be for scenario 1 and 3
                if (AppPreferences.getInstance().getWriteExternalStoragePermissionRequestCount() == 0) {
                    // scenario 1: permission has never been requested and answered before, so ask right away
                    requestPermission(permissionRequestCode);
                } else {
                    // scenario 3: do not ask further and show the deny page
                    showDenyPermission();
                }
            }
        } else {
            // if here, this means permission has already been granted and simply move on
            showGotPermission();
        }
    }

    /**
     * The count goes up when the request is answered, not when it is made, so an interrupted
     * request can be asked again directly.
     */
    private void requestPermission(int permissionRequestCode) {
        // The answer arrives later in onRequestPermissionsResult under the same request code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WRITE_EXTERNAL_STORAGE: {
                // Results are acted on only when they hold exactly one pair for this permission.
                // Empty arrays or any other shape leave the current panel unchanged.
                if (1 == permissions.length && 1 == grantResults.length) {
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        AppPreferences.getInstance().incrementWriteExternalStoragePermissionRequestCount();
                        // Denial returns to the need panel. The next press there runs
                        // getPermission, which then shows the warn or deny panel instead of asking
                        // straight away.
                        if (PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                            // yes permission has been granted
                            // simply move on
                            showGotPermission();
                        } else {
                            // write external storage permission denied
                            showNeedPermission();
                        }
                    }
                }
            }
            break;
            // Request codes not used by this activity are passed on unchanged.
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            break;
        }
    }
}
