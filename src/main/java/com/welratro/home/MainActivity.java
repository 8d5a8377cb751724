package com.welratro.home;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welratro.R;
import com.welratro.backgroundtask.MasterDataSync;
import com.welratro.createcase.CaseCreationActivity;
import com.welratro.createcase.CaseDetails;
import com.welratro.documents.CaseTabActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.MainApi;
import app.changepassword.ChangePasswordFragment;
import app.db.UniversalDatabase;
import app.util.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home: the signed-in user's cases (GetCaseList, kept in UniversalDatabase), searched by claim number,
 * pulled to refresh, opened in CaseTabActivity; change password in fl_main, case creation from the menu;
 * the master-data sync's listener.
 */
public class MainActivity extends AppCompatActivity
        implements MasterDataSync.SyncListener, SwipeRefreshLayout.OnRefreshListener {

    private final List<CaseDetails> cases = new ArrayList<>();
    private ArrayAdapter<CaseDetails> adapter;
    private SwipeRefreshLayout swipeRefresh;
    private EditText searchField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        searchField = findViewById(R.id.et_search_claim);
        ListView caseList = findViewById(R.id.lv_cases);

        adapter = new ArrayAdapter<CaseDetails>(this, android.R.layout.simple_list_item_2, android.R.id.text1, cases) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getClaimNumber());
                ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getInsuredName());
                return view;
            }
        };
        caseList.setAdapter(adapter);
        caseList.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, CaseTabActivity.class)
                .putExtra(getString(R.string.intent_extra_case), cases.get(position))));
        swipeRefresh.setOnRefreshListener(this);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCases();
            }
        });

        showCases();
        onRefresh();
        MasterDataSync.getInstance().startSync(this, true);
    }

    /** Cached cases: all of them, or those with the claim number typed in the search box. */
    private void showCases() {
        String claimNumber = searchField.getText().toString().trim();
        UniversalDatabase database = UniversalDatabase.getInstance(this);
        cases.clear();
        cases.addAll(claimNumber.isEmpty() ? database.getAllCases() : database.getCases(claimNumber));
        adapter.notifyDataSetChanged();
    }

    /** Fetches the signed-in user's cases, keeps them and shows them again. */
    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(true);
        String username = PreferenceManager.getDefaultSharedPreferences(this).getString("username", "");
        ApiClient.getClient().create(MainApi.class).getCaseList(username).enqueue(new Callback<List<CaseDetails>>() {
            @Override
            public void onResponse(Call<List<CaseDetails>> call, Response<List<CaseDetails>> response) {
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful() && response.body() != null) {
                    for (CaseDetails details : response.body())
                        UniversalDatabase.getInstance(MainActivity.this).insertCase(details);
                    showCases();
                } else {
                    Toast.makeText(MainActivity.this, "Error: " + response.code() + ", " + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<CaseDetails>> call, Throwable t) {
                swipeRefresh.setRefreshing(false);
                Toast.makeText(MainActivity.this, getString(R.string.s_unable_sync_or_no_network), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onSyncResult(int responseCode, String message) {
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_create_case) {
            startActivity(new Intent(this, CaseCreationActivity.class));
            return true;
        }
        if (item.getItemId() != R.id.action_change_password)
            return super.onOptionsItemSelected(item);
        // ChangePasswordFragment undoes this on success.
        findViewById(R.id.fl_main).setVisibility(View.VISIBLE);
        swipeRefresh.setVisibility(View.GONE);
        searchField.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_main, new ChangePasswordFragment(), "change password").commit();
        return true;
    }
}
