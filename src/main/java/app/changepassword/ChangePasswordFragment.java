/*
 * Shows a form for changing the signed-in user's password and sends it to the server. A button tap
 * validates the three fields and checks that the new and confirm values match and that the network
 * is up. It then fills the single reusable ChangePasswordRequest with the stored username and both
 * passwords and posts it through PasswordApi. While the call is pending, the button is swapped for
 * a progress bar, and every reply path swaps it back. On success the fragment removes itself by
 * the tag "change password" and shows the host activity's list views again.
 */
package app.changepassword;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.api.PasswordApi;
import app.util.ApiClient;
import app.util.NetworkChecker;

import com.google.android.material.snackbar.Snackbar;
import com.welratro.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment {

    private EditText currentPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private Button changeButton;
    /**
     * Created once in onCreateView and overwritten by populateRequest before each send.
     */
    private ChangePasswordRequest passwordRequest;
    private ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.activity_change_password, container, false);
        currentPasswordField = view.findViewById(R.id.et_current_password);
        newPasswordField = view.findViewById(R.id.et_new_password);
        confirmPasswordField = view.findViewById(R.id.et_confirm_password);
        progressBar = view.findViewById(R.id.progressbar);

        changeButton = view.findViewById(R.id.btn_change_password);

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is read at tap time, so the latest field contents are both validated
                // and sent.
                if (validateFields(currentPasswordField.getText().toString(),newPasswordField.getText().toString(),confirmPasswordField.getText().toString()))
                    changePassword(currentPasswordField.getText().toString(),newPasswordField.getText().toString(),confirmPasswordField.getText().toString());
            }
        });

        passwordRequest = new ChangePasswordRequest();

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true when the current and new passwords are both non-empty. If all three are empty,
     * one Toast covers them; otherwise a Snackbar is anchored to the first empty field. Confirm is
     * not tested here: because new is non-empty by then, an empty confirm fails the equality check
     * in changePassword instead.
     */
    private boolean validateFields(String currentPassword, String newPassword, String confirmPassword) {

        boolean isValid = false;

        if (TextUtils.isEmpty(currentPassword) && TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(confirmPassword))
            Toast.makeText(getContext(),"Please provide current password, new password and confirm password",Toast.LENGTH_SHORT).show();
        else {

            if (TextUtils.isEmpty(currentPassword)) //Check currentPassword
                Snackbar.make(currentPasswordField,"Current password should not be empty",Snackbar.LENGTH_SHORT).show();
            else if(TextUtils.isEmpty(newPassword)) //Check newPassword
                Snackbar.make(newPasswordField,"New password should not be empty",Snackbar.LENGTH_SHORT).show();
            else
                isValid = true;
        }

        return isValid;
    }

    private void changePassword(String currentPassword, String newPassword,String confirmPassword) {
        // The mismatch check runs before any network work; on a mismatch only a Toast is shown and
        // nothing is sent.
        if (newPassword.equals(confirmPassword)){

            if (NetworkChecker.getInstance().isNetworkConnected(getContext())){
                populateRequest(currentPassword,newPassword);

                // Hiding the button stops a second tap from sending a duplicate request while this
                // one is pending.
                progressBar.setVisibility(View.VISIBLE);
                changeButton.setVisibility(View.GONE);

                ApiClient.getClient().create(PasswordApi.class).changePassword(passwordRequest).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            // The body is compared as plain text. An exact "Success" comes first,
                            // then a case-insensitive match for the invalid-current-password
                            // reply. Any other text is shown as an unknown-user message.
                            if (response.body().equals("Success")) {
                                Toast.makeText(getContext(), "Password updated successfully", Toast.LENGTH_SHORT).show();

                                // These view IDs belong to the host activity's layout, so this
                                // fragment only works inside an activity that has them.
                                getActivity().findViewById(R.id.fl_main).setVisibility(View.GONE);
                                getActivity().findViewById(R.id.swipe_refresh).setVisibility(View.VISIBLE);
                                getActivity().findViewById(R.id.et_search_claim).setVisibility(View.VISIBLE);
                                // Finds itself by the tag "change password", so the fragment must
                                // have been added with exactly that tag for the removal to happen.
                                getParentFragmentManager()
                                        .beginTransaction()
                                        .remove(getParentFragmentManager().findFragmentByTag("change password"))
                                        .commit();


                            } else if (response.body().equalsIgnoreCase("Current password is not valid" )) {
                                Toast.makeText(getContext(), "Incorrect current password", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(getContext(), " User does not exists." , Toast.LENGTH_SHORT).show();
                            }
                                // Runs after all three body outcomes, including success, so the
                                // button is visible again whenever the fragment stays on screen.
                                progressBar.setVisibility(View.GONE);
                                changeButton.setVisibility(View.VISIBLE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            changeButton.setVisibility(View.VISIBLE);
                            // A non-2xx reply shows its HTTP code and message.
                            Toast.makeText(getContext(), "Error: " + response.code() + ", " + response.message(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        changeButton.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), "Error occured while changing password", Toast.LENGTH_SHORT).show();
                        // String.valueOf turns a null exception message into the text "null"
                        // before it is logged.
                        Log.e("Change password error", String.valueOf(t.getMessage()));
                    }
                });
            }else {
                progressBar.setVisibility(View.GONE);
                changeButton.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), "No Internet connection", Toast.LENGTH_SHORT).show();
            }

        }else
            Toast.makeText(getContext(), "New password and Confirm passwords are mismatch.", Toast.LENGTH_SHORT).show();
    }

    /**
     * The username comes from default SharedPreferences under "username", or an empty string if
     * none was saved. The confirm value is never sent; only current and new go into the request.
     */
    private void populateRequest(String currentPassword, String newPassword) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        String username = pref.getString("username", "");

        passwordRequest.setUsername(username);
        passwordRequest.setCurrentPassword(currentPassword);
        passwordRequest.setNewPassword(newPassword);

    }
}
