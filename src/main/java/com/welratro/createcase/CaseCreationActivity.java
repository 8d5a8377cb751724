package com.welratro.createcase;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welratro.R;
import com.welratro.backgroundtask.MasterDataSync;

import app.api.CaseApi;
import app.api.ClaimApi;
import app.db.UniversalDatabase;
import app.util.ApiClient;
import app.util.DateFormatter;
import app.util.DatePickers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Create a case: the claim number fills the form from the insurer (FetchClaimDetails), the dates come from
 * date pickers, workshop and surveyor from the synced masters; CreateCase files it under the signed-in user.
 * It is MasterDataSync's other listener.
 */
public class CaseCreationActivity extends AppCompatActivity implements MasterDataSync.SyncListener {

    private EditText claimNumber, policyNumber, insuredName, insuredContact, registrationNo, engineNo, chassisNo,
            dateOfLoss, intimationDate;
    private Spinner workshops, surveyors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_creation);
        claimNumber = findViewById(R.id.et_claim_number);
        policyNumber = findViewById(R.id.et_policy_number);
        insuredName = findViewById(R.id.et_insured_name);
        insuredContact = findViewById(R.id.et_insured_contact);
        registrationNo = findViewById(R.id.et_registration_no);
        engineNo = findViewById(R.id.et_engine_no);
        chassisNo = findViewById(R.id.et_chassis_no);
        dateOfLoss = findViewById(R.id.et_date_of_loss);
        intimationDate = findViewById(R.id.et_intimation_date);
        workshops = findViewById(R.id.sp_workshop);
        surveyors = findViewById(R.id.sp_surveyor);

        dateOfLoss.setOnClickListener(v -> pickDate(dateOfLoss));
        intimationDate.setOnClickListener(v -> pickDate(intimationDate));
        findViewById(R.id.btn_fetch_claim).setOnClickListener(v -> fetchClaim());
        findViewById(R.id.btn_create_case).setOnClickListener(v -> createCase());

        showMasters();
        MasterDataSync.getInstance().startSync(this, true);
    }

    private void pickDate(EditText field) {
        DatePickers.showDatePicker(this, (view, year, month, day) -> field.setText(DateFormatter.formatQuoteDate(this, day, month, year)));
    }

    private void showMasters() {
        UniversalDatabase database = UniversalDatabase.getInstance(this);
        workshops.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, database.getAllWorkshops()));
        surveyors.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, database.getAllSurveys()));
    }

    @Override
    public void onSyncResult(int responseCode, String message) {
        runOnUiThread(() -> {
            showMasters();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        });
    }

    /** Fills the form from the insurer's claim; an unknown claim (a null body) fills nothing. */
    private void fetchClaim() {
        ApiClient.getClient().create(ClaimApi.class).fetchClaimDetails(claimNumber.getText().toString().trim()).enqueue(new Callback<CaseDetails>() {
            @Override
            public void onResponse(Call<CaseDetails> call, Response<CaseDetails> response) {
                CaseDetails claim = response.body();
                if (!response.isSuccessful() || claim == null) {
                    Toast.makeText(CaseCreationActivity.this, R.string.msg_claim_not_found, Toast.LENGTH_SHORT).show();
                    return;
                }
                policyNumber.setText(claim.getPolicyNumber());
                insuredName.setText(claim.getInsuredName());
                insuredContact.setText(claim.getInsuredContactNumber());
                registrationNo.setText(claim.getRegistrationNo());
                engineNo.setText(claim.getEngineNo());
                chassisNo.setText(claim.getChassisNo());
                dateOfLoss.setText(claim.getDateOfLoss());
                intimationDate.setText(claim.getIntimationDate());
            }

            @Override
            public void onFailure(Call<CaseDetails> call, Throwable t) {
                Toast.makeText(CaseCreationActivity.this, R.string.no_network_conn, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void createCase() {
        CaseDetails details = new CaseDetails();
        details.setClaimNumber(claimNumber.getText().toString().trim());
        details.setPolicyNumber(policyNumber.getText().toString());
        details.setInsuredName(insuredName.getText().toString());
        details.setInsuredContactNumber(insuredContact.getText().toString());
        details.setRegistrationNo(registrationNo.getText().toString());
        details.setEngineNo(engineNo.getText().toString());
        details.setChassisNo(chassisNo.getText().toString());
        details.setDateOfLoss(dateOfLoss.getText().toString());
        details.setIntimationDate(intimationDate.getText().toString());
        details.setRepairerWorkshop((String) workshops.getSelectedItem());
        details.setAppointedSurveyor((String) surveyors.getSelectedItem());
        details.setLastUpdatedBy(PreferenceManager.getDefaultSharedPreferences(this).getString("username", ""));
        ApiClient.getClient().create(CaseApi.class).createCase(details).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Toast.makeText(CaseCreationActivity.this, R.string.msg_case_created, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(CaseCreationActivity.this, "Error: " + response.code() + ", " + response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(CaseCreationActivity.this, R.string.no_network_conn, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
