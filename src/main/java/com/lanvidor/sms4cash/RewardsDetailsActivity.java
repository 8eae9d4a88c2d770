/*
 * Lists the user's rewards month by month, loaded through GetRewardsDetailsApi. updateDetails
 * shows a busy layout. On success it parses each element of the returned JSON array into a
 * RewardsDetail (year, month, and available, pending and failed amounts) and adds it to
 * _detailsList. The RecyclerView adapter holds that same list object and is notified after every
 * reload. Whenever the list ends up empty, whether after an error or with no data, an
 * empty-message view replaces the list. Pull-to-refresh repeats the load, and back, home-up and
 * done close a shown help panel first, otherwise finishing with RESULT_CANCELED.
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
import com.lanvidor.sms4cash.api.GetRewardsDetailsApi;
import com.lanvidor.sms4cash.data.Rewards;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardsDetailsActivity extends AppCompatActivity {

    @BindView(R.id.detailsSwipeRefreshLayout) SwipeRefreshLayout _detailsSwipeRefreshLayout;
    @BindView(R.id.doneButton) ImageButton _doneButton;
    @BindView(R.id.busyLayout) View _busyLayoutView;
    @BindView(R.id.busyLayoutMessage) TextView _busyLayoutMessageTextView;

    @BindView(R.id.detailsEmptyTextView) TextView _detailsEmptyTextView;
    @BindView(R.id.detailsRecyclerView) RecyclerView _detailsRecyclerView;

    boolean _isHelpShown = false;
    private Fragment _helpFragment = null;

    /**
     * A single list instance shared with the adapter. It is cleared and refilled in place, never
     * reassigned, because the adapter keeps its own reference to this object.
     */
    List<RewardsDetail> _detailsList = new ArrayList<RewardsDetail>();
    RewardsDetailsRecyclerViewAdapter _detailsRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_details);
        ButterKnife.bind(this);

        // Starts a new load and stops the spinner at once; while loading, the busy layout hides
        // this layout and shows the progress.
        _detailsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateDetails();
                _detailsSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // The adapter is attached before the first updateDetails, so either callback always has an
        // adapter to notify.
        _detailsRecyclerViewAdapter = new RewardsDetailsRecyclerViewAdapter(_detailsList);
        _detailsRecyclerView.setAdapter(_detailsRecyclerViewAdapter);

        _detailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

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
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backHandler();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * If the help flag is set, closes the panel and keeps the screen open; otherwise finishes with
     * RESULT_CANCELED.
     */
    private void backHandler() {
        if (_isHelpShown)
            hideHelp();
        else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void enableDone(boolean enable) {
        _doneButton.setVisibility((enable)? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.doneButton)
    public void onClickDoneButton(View view) {
        backHandler();
    }

    /**
     * Hides the list area and the done button until a load callback calls hideBusyProgress.
     */
    private void showBusyProgress(@NonNull final String message) {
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

    /**
     * Ignored while help is flagged as shown. It reuses a HELP_TAG fragment if one exists, else
     * builds one whose dead-space and hide taps call hideHelp, then passes the title and content
     * as arguments.
     */
    private void showHelp(final String title, final String content) {
        if (!_isHelpShown) {
            _helpFragment = getSupportFragmentManager().findFragmentByTag("HELP_TAG");
            if (_helpFragment == null)
                _helpFragment = new HelpFragment(new HelpFragment.HelpListener() {
                    @Override
                    public void onClickHelpDeadSpace() {
                        hideHelp();
                    }

                    @Override
                    public void onClickHelpHide() {
                        hideHelp();
                    }
                });

            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("content", content);

            _helpFragment.setArguments(args);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up_help, R.anim.slide_down_help);
            transaction.replace(R.id.screenContainer, _helpFragment, "HELP_TAG");
            transaction.commit();

            _isHelpShown = true;

            enableDone(false);
        }
    }

    public void hideHelp() {
        // Removes the panel only if it is flagged and attached; otherwise the flag stays set and
        // backHandler keeps calling here.
        if (_isHelpShown && _helpFragment != null && _helpFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_up_help, R.anim.slide_down_help);
            transaction.addToBackStack(null);
            transaction.remove(_helpFragment);
            transaction.commit();

            _isHelpShown = false;

            enableDone(true);
        }
    }

    /**
     * Both callbacks hide the busy layout first and then rebuild the list and its visibility, so
     * the screen never stays on the busy layout after a response.
     */
    private void updateDetails() {
        showBusyProgress("updating ...");

        GetRewardsDetailsApi api = new GetRewardsDetailsApi(new GetRewardsDetailsApi.GetRewardsDetailsApiListener() {
            @Override
            public void onSuccess(JSONArray jsonDetails) {
                hideBusyProgress();

                // Old rows are dropped before parsing, so a refresh replaces the list instead of
                // appending to it.
                _detailsList.clear();
                // Any parse failure, such as an element that is not an object or a missing or
                // non-integer year or month, ends the loop without a message. Rows parsed before
                // the failure are kept and shown. For example, with three elements where the
                // second lacks "year", only the first is listed.
                try {
                    for (int i = 0; i < jsonDetails.length(); ++i) {
                        JSONObject jsonDetail = jsonDetails.getJSONObject(i);
                        _detailsList.add(new RewardsDetail(jsonDetail));
                    }
                } catch (Exception e) {
                }
                // Notifies for the whole data set, since the contents may have changed in any way.
                _detailsRecyclerViewAdapter.notifyDataSetChanged();
                // Exactly one of the empty message and the list is visible: the message when there
                // are zero rows, the list otherwise.
                _detailsEmptyTextView.setVisibility(_detailsList.isEmpty()? View.VISIBLE : View.GONE);
                _detailsRecyclerView.setVisibility(_detailsList.isEmpty()? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String ecode, String error) {
                hideBusyProgress();

                MyApp.getInstance().showToast(RewardsDetailsActivity.this, "Error: " + error);

                // An error also empties the list, so rows from an earlier load are not left on
                // screen and the empty message shows.
                _detailsList.clear();
                _detailsRecyclerViewAdapter.notifyDataSetChanged();
                _detailsEmptyTextView.setVisibility(_detailsList.isEmpty()? View.VISIBLE : View.GONE);
                _detailsRecyclerView.setVisibility(_detailsList.isEmpty()? View.GONE : View.VISIBLE);
            }
        });
        api.start();
    }

    /**
     * One month's totals, parsed from an object shaped as year, month, and an optional rewards
     * object with available, pending and failed numbers.
     */
    class RewardsDetail {
        private int _year;
        private int _month;
        private double _rewardsAvailable = 0;
        private double _rewardsPending = 0;
        private double _rewardsFailed = 0;

        /**
         * Year and month are required: getInt throws when a key is absent or not convertible to
         * int, and the caller's catch then stops parsing. The rewards object and each amount are
         * optional, and a missing or non-numeric one leaves that amount at 0. For example, month 4
         * with rewards {"pending": 2.5} gives available 0, pending 2.5 and failed 0.
         */
        public RewardsDetail(final JSONObject jsonDetail) throws Exception {
            _year = jsonDetail.getInt("year");
            _month = jsonDetail.getInt("month");

            JSONObject jsonRewards = jsonDetail.optJSONObject("rewards");

            if (jsonRewards != null) {
                _rewardsAvailable = jsonRewards.optDouble("available", _rewardsAvailable);
                _rewardsPending = jsonRewards.optDouble("pending", _rewardsPending);
                _rewardsFailed = jsonRewards.optDouble("failed", _rewardsFailed);
            }

        }

        public int getYear() {
            return _year;
        }

        public int getMonth() {
            return _month;
        }

        public double getRewardsAvailable() {
            return _rewardsAvailable;
        }

        public double getRewardsPending() {
            return _rewardsPending;
        }

        public double getRewardsFailed() {
            return _rewardsFailed;
        }
    }

    /**
     * Renders the shared details list in order, one row per month. The list is read live at each
     * bind, so in-place changes show once the adapter is notified.
     */
    public class RewardsDetailsRecyclerViewAdapter extends RecyclerView.Adapter<RewardsDetailsRecyclerViewAdapter.ViewHolder> {

        List<RewardsDetail> _detailsList;

        public RewardsDetailsRecyclerViewAdapter(List<RewardsDetail> detailsList) {
            _detailsList = detailsList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Inflates with the parent so the row gets the parent's layout params, but does not
            // attach it, because the RecyclerView adds rows itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rewards_details_list_row_layout, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            RewardsDetail detail = _detailsList.get(position);
            // The month label comes from Utility.formatMonth applied to the year and month, and
            // the three amounts use Rewards.formatCurrency like the main rewards screen.
            holder.getMonthTextView().setText(Utility.formatMonth(detail.getYear(), detail.getMonth()));
            holder.getRewardsAvailableTextView().setText(Rewards.formatCurrency(detail.getRewardsAvailable()));
            holder.getRewardsPendingTextView().setText(Rewards.formatCurrency(detail.getRewardsPending()));
            holder.getRewardsFailedTextView().setText(Rewards.formatCurrency(detail.getRewardsFailed()));
        }

        @Override
        public int getItemCount() {
            return _detailsList.size();
        }

        /**
         * Looks up the four text views once when a row is inflated, so onBindViewHolder can reuse
         * them each time the row is recycled instead of searching again.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private final TextView _monthTextView;
            private final TextView _rewardsAvailableTextView;
            private final TextView _rewardsPendingTextView;
            private final TextView _rewardsFailedTextView;

            public ViewHolder(View itemView) {
                super(itemView);
                _monthTextView = itemView.findViewById(R.id.monthTextView);
                _rewardsAvailableTextView = itemView.findViewById(R.id.rewardsAvailableTextView);
                _rewardsPendingTextView = itemView.findViewById(R.id.rewardsPendingTextView);
                _rewardsFailedTextView = itemView.findViewById(R.id.rewardsFailedTextView);
            }

            public TextView getMonthTextView() {
                return _monthTextView;
            }

            public TextView getRewardsAvailableTextView() {
                return _rewardsAvailableTextView;
            }

            public TextView getRewardsPendingTextView() {
                return _rewardsPendingTextView;
            }

            public TextView getRewardsFailedTextView() {
                return _rewardsFailedTextView;
            }
        }
    }
}
