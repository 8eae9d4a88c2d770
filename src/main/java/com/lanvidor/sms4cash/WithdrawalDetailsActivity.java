/*
 * Shows a per-month list of withdrawal claim totals fetched from the server. onCreate wires the
 * swipe-to-refresh gesture and the RecyclerView, then calls updateDetails. updateDetails shows a
 * busy layout and runs GetClaimsDetailsApi; either listener callback then hides the busy layout
 * and refills _detailsList. The activity and its adapter share that one list object, so the list
 * is cleared and filled in place and notifyDataSetChanged is then called. Back, the home button
 * and the done button all go through backHandler, which closes the help panel first if it is open
 * and otherwise finishes with RESULT_CANCELED.
 */
package com.lanvidor.sms4cash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callerex.Utility;
import com.lanvidor.sms4cash.api.GetClaimsDetailsApi;
import com.lanvidor.sms4cash.data.Rewards;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawalDetailsActivity extends AppCompatActivity {

    @BindView(R.id.doneButton)
    ImageButton _doneButton;

    @BindView(R.id.busyLayout)
    View _busyLayoutView;
    @BindView(R.id.busyLayoutMessage)
    TextView _busyLayoutMessageTextView;

    @BindView(R.id.detailsEmptyTextView)
    TextView _detailsEmptyTextView;
    @BindView(R.id.detailsSwipeRefreshLayout)
    SwipeRefreshLayout _detailsSwipeRefreshLayout;
    @BindView(R.id.detailsRecyclerView)
    RecyclerView _detailsRecyclerView;
    /**
     * Holds a reference to _detailsList rather than its own list, so it reads the rows that the
     * API callbacks write.
     */
    WithdrawalDetailsRecyclerViewAdapter _detailsRecyclerViewAdapter;

    /**
     * True from the moment showHelp commits the help fragment until hideHelp removes it; both
     * methods check it so repeated calls do nothing, and backHandler uses it to decide whether
     * back closes help or the screen.
     */
    boolean _isHelpShown = false;
    private Fragment _helpFragment = null;

    /**
     * Must only be cleared and refilled, never reassigned, because the adapter keeps this same
     * instance.
     */
    List<WithdrawalDetail> _detailsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_details);
        // Binding must follow setContentView because the views are looked up in the window's
        // content; the listener and adapter set up below use the bound fields.
        ButterKnife.bind(this);


        _detailsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateDetails();
                // The spinner is stopped straight away; the busy layout shown by updateDetails,
                // which also hides this swipe layout, marks the reload instead.
                _detailsSwipeRefreshLayout.setRefreshing(false);
            }
        });

        _detailsRecyclerViewAdapter = new WithdrawalDetailsRecyclerViewAdapter(_detailsList);
        _detailsRecyclerView.setAdapter(_detailsRecyclerViewAdapter);
        _detailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Loads the rows once when the screen is created; later reloads come from the swipe
        // gesture.
        updateDetails();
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
        // An open help panel takes the back action, so one press hides help and a second press
        // leaves the screen.
        if (_isHelpShown) {
            hideHelp();
        } else {
            // going back to the calling activity
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void enableDone(boolean flag) {
        // shows or hides the done button
        _doneButton.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View v) {
        backHandler();
    }

    /**
     * Swaps the list area for the busy message and hides the done button while loading;
     * hideBusyProgress reverses all three changes.
     */
    private void showBusyProgress(final String message) {
        _busyLayoutMessageTextView.setText(message);
        _busyLayoutView.setVisibility(View.VISIBLE);
        _detailsSwipeRefreshLayout.setVisibility(View.GONE);
        enableDone(false);
    }

    private void hideBusyProgress() {
        _busyLayoutView.setVisibility(View.GONE);
        _detailsSwipeRefreshLayout.setVisibility(View.VISIBLE);
        enableDone(true);
    }

    private void showHelp(String title, String content) {
        if (!_isHelpShown) {
            // Reuses a help fragment already registered under HELP_TAG before creating a new one
            // whose listener hides help on either tap.
            _helpFragment = getSupportFragmentManager().findFragmentByTag("HELP_TAG");
            if (_helpFragment == null) {
                _helpFragment = new HelpFragment(new HelpFragment.HelpListener() {
                    @Override
                    public void onClickHelpHide() {
                        hideHelp();
                    }

                    @Override
                    public void onClickHelpDeadSpace() {
                        hideHelp();
                    }
                });
            }

            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", content);
            // Title and content are set as arguments on every show, so a reused fragment gets the
            // new text.
            _helpFragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_up_help, R.anim.slide_down_help);
            // replace puts the help panel in screenContainer under HELP_TAG, the same tag the
            // lookup above searches for.
            ft.replace(R.id.screenContainer, _helpFragment, "HELP_TAG");
            ft.commit();

            _isHelpShown = true;

            // The done button stays hidden while help is shown and comes back in hideHelp.
            enableDone(false);
        }
    }

    public void hideHelp() {
        if (_isHelpShown) {
            // If the fragment is not added, nothing changes and _isHelpShown stays true.
            if (_helpFragment != null && _helpFragment.isAdded()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_up_help, R.anim.slide_down_help);
                ft.addToBackStack(null);
                ft.remove(_helpFragment);
                ft.commit();

                _isHelpShown = false;

                enableDone(true);
            }
        }
    }

    private void updateDetails() {
        showBusyProgress("updating ...");

        GetClaimsDetailsApi getClaimsDetailsApi = new GetClaimsDetailsApi(new GetClaimsDetailsApi.GetClaimsDetailsApiListener() {
            @Override
            public void onSuccess(JSONArray jsonDetails) {
                hideBusyProgress();

                // Old rows are dropped before parsing so a reload replaces the list rather than
                // appending to it.
                _detailsList.clear();
                try {
                    // If an entry fails to parse, for example because it lacks year or month, the
                    // exception ends the loop and the list keeps only the entries before it.
                    for (int i = 0; i < jsonDetails.length(); ++i) {
                        JSONObject jsonDetail = jsonDetails.getJSONObject(i);
                        _detailsList.add(new WithdrawalDetail(jsonDetail));
                    }
                } catch (Exception exception) {
                }

                _detailsRecyclerViewAdapter.notifyDataSetChanged();
                // Exactly one of the empty message and the list is visible: an empty array shows
                // the message and hides the list.
                _detailsEmptyTextView.setVisibility(_detailsList.isEmpty() ? View.VISIBLE : View.GONE);
                _detailsRecyclerView.setVisibility(_detailsList.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String ecode, String error) {
                hideBusyProgress();

                MyApp.getInstance().showToast(WithdrawalDetailsActivity.this, "Error: " + error);

                // On failure the old rows are cleared too, so the empty message shows alongside
                // the toast instead of the previous data.
                _detailsList.clear();
                _detailsRecyclerViewAdapter.notifyDataSetChanged();
                _detailsEmptyTextView.setVisibility(_detailsList.isEmpty() ? View.VISIBLE : View.GONE);
                _detailsRecyclerView.setVisibility(_detailsList.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        getClaimsDetailsApi.start();
    }

    /**
     * One month's claim totals, parsed from one element of the API's array.
     */
    class WithdrawalDetail {
        private int _year;
        private int _month;

        private double _claimed = 0.0;
        private double _outstanding = 0.0;
        private double _failed = 0.0;

        /**
         * year and month are required, and getInt throws if either is missing or not a number,
         * which ends the caller's loop. The claims object and each of its amounts are optional.
         * For example, {"claims":{"claimed":5}} with year and month present gives claimed 5.0 and
         * outstanding and failed 0.0.
         */
        public WithdrawalDetail(JSONObject jsonDetail) throws Exception {
            _year = jsonDetail.getInt("year");
            _month = jsonDetail.getInt("month");

            JSONObject jsonClaims = jsonDetail.optJSONObject("claims");
            if (jsonClaims != null) {
                // optDouble falls back to the field's current value, which is still the 0.0 it
                // starts with.
                _claimed = jsonClaims.optDouble("claimed", _claimed);
                _outstanding = jsonClaims.optDouble("outstanding", _outstanding);
                _failed = jsonClaims.optDouble("failed", _failed);
            }
        }

        public int getYear() {
            return _year;
        }

        public int getMonth() {
            return _month;
        }

        public double getClaimed() {
            return _claimed;
        }

        public double getOutstanding() {
            return _outstanding;
        }

        public double getFailed() {
            return _failed;
        }
    }

    /**
     * Renders each WithdrawalDetail as one row with a month label and three currency amounts.
     */
    public class WithdrawalDetailsRecyclerViewAdapter extends RecyclerView.Adapter<WithdrawalDetailsRecyclerViewAdapter.ViewHolder> {

        List<WithdrawalDetail> _detailsList;

        public WithdrawalDetailsRecyclerViewAdapter(List<WithdrawalDetail> detailsList) {
            _detailsList = detailsList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.withdrawal_details_list_row_layout, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // position stays below the list's size because getItemCount reads the same shared
            // list.
            final WithdrawalDetail detail = _detailsList.get(position);

            // The label is built from year and month together, and each of the three amounts goes
            // through Rewards.formatCurrency.
            holder.getMonthTextView().setText(Utility.formatMonth(detail.getYear(), detail.getMonth()));
            holder.getWithdrawalsClaimedTextView().setText(Rewards.formatCurrency(detail.getClaimed()));
            holder.getWithdrawalsOutstandingTextView().setText(Rewards.formatCurrency(detail.getOutstanding()));
            holder.getWithdrawalsFailedTextView().setText(Rewards.formatCurrency(detail.getFailed()));
        }

        @Override
        public int getItemCount() {
            return _detailsList.size();
        }

        /**
         * Looks up the row's four text views once when the row is inflated, so binding a row only
         * sets their text.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView _monthTextView;

            private final TextView _withdrawalsClaimedTextView;
            private final TextView _withdrawalsOutstandingTextView;
            private final TextView _withdrawalsFailedTextView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                _monthTextView = itemView.findViewById(R.id.monthTextView);

                _withdrawalsClaimedTextView = itemView.findViewById(R.id.withdrawalsClaimedTextView);
                _withdrawalsOutstandingTextView = itemView.findViewById(R.id.withdrawalsOutstandingTextView);
                _withdrawalsFailedTextView = itemView.findViewById(R.id.withdrawalsFailedTextView);
            }

            public TextView getMonthTextView() {
                return _monthTextView;
            }

            public TextView getWithdrawalsClaimedTextView() {
                return _withdrawalsClaimedTextView;
            }

            public TextView getWithdrawalsOutstandingTextView() {
                return _withdrawalsOutstandingTextView;
            }

            public TextView getWithdrawalsFailedTextView() {
                return _withdrawalsFailedTextView;
            }
        }
    }
}
