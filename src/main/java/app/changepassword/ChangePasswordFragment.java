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

import g.d_2;
import g.f_2;
import g.t;

public class ChangePasswordFragment extends Fragment {

    private EditText currentPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private Button changeButton;
    private ChangePasswordRequest passwordRequest;
    private ProgressBar progressBar;


    @Override
    public View t0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.activity_change_password, container, false);
        currentPasswordField = view.findViewById(R.id.et_current_password);
        newPasswordField = view.findViewById(R.id.et_new_password);
        confirmPasswordField = view.findViewById(R.id.et_confirm_password);
        progressBar = view.findViewById(R.id.progressbar);

        changeButton = view.findViewById(R.id.btn_change_password);

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (validateFields(currentPasswordField.getText().toString(),newPasswordField.getText().toString(),confirmPasswordField.getText().toString()))
                    changePassword(currentPasswordField.getText().toString(),newPasswordField.getText().toString(),confirmPasswordField.getText().toString());
            }
        });

        passwordRequest = new ChangePasswordRequest();

        return view;
    }


    @Override
    public void w0() {
        super.w0();
    }

    private boolean validateFields(String currentPassword, String newPassword, String confirmPassword) {

        boolean isValid = false;

        if (TextUtils.isEmpty(currentPassword) && TextUtils.isEmpty(newPassword) && TextUtils.isEmpty(confirmPassword))
            Toast.makeText(r(),"Please provide current password, new password and confirm password",Toast.LENGTH_SHORT).show();
        else {

            if (TextUtils.isEmpty(currentPassword)) //Check currentPassword
                Snackbar.Y(currentPasswordField,"Current password should not be empty",Snackbar.LENGTH_SHORT).O();
            else if(TextUtils.isEmpty(newPassword)) //Check newPassword
                Snackbar.Y(newPasswordField,"New password should not be empty",Snackbar.LENGTH_SHORT).O();
            else
                isValid = true;
        }

        return isValid;
    }

    private void changePassword(String currentPassword, String newPassword,String confirmPassword) {
        if (newPassword.equalsIgnoreCase(confirmPassword)){

            if (NetworkChecker.getInstance().isNetworkConnected(r())){
                populateRequest(currentPassword,newPassword);

                progressBar.setVisibility(View.VISIBLE);
                changeButton.setVisibility(View.GONE);

                ApiClient.getClient().b(PasswordApi.class).changePassword(passwordRequest).T(new f_2<String>() {
                    @Override
                    public void a(d_2<String> call, t<String> response) {
                        if (response.d()) {
                            if (response.a().equals("Success")) {
                                Toast.makeText(r(), "Password updated successfully", Toast.LENGTH_SHORT).show();

                                k().findViewById(R.id.fl_main).setVisibility(View.GONE);
                                k().findViewById(R.id.swipe_refresh).setVisibility(View.VISIBLE);
                                k().findViewById(R.id.et_search_claim).setVisibility(View.VISIBLE);
                                A()
                                        .l()
                                        .n(A().h0("change password"))
                                        .g();


                            } else if (response.a().equalsIgnoreCase("Current password is not valid" )) {
                                Toast.makeText(r(), "Incorrect current password", Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(r(), " User does not exists." , Toast.LENGTH_SHORT).show();
                            }
                                progressBar.setVisibility(View.GONE);
                                changeButton.setVisibility(View.VISIBLE);
                        } else {
                            progressBar.setVisibility(View.GONE);
                            changeButton.setVisibility(View.VISIBLE);
                            Toast.makeText(r(), "Error: " + response.b() + ", " + response.e(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void b(d_2<String> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        changeButton.setVisibility(View.VISIBLE);
                        Toast.makeText(r(), "Error occured while changing password", Toast.LENGTH_SHORT).show();
                        Log.e("Change password error", t.getMessage());
                    }
                });
            }else {
                progressBar.setVisibility(View.GONE);
                changeButton.setVisibility(View.VISIBLE);
                Toast.makeText(r(), "No Internet connection", Toast.LENGTH_SHORT).show();
            }

        }else
            Toast.makeText(r(), "New password and Confirm passwords are mismatch.", Toast.LENGTH_SHORT).show();
    }

    private void populateRequest(String currentPassword, String newPassword) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(r());
        String username = pref.getString("username", "");

        passwordRequest.setUsername(username);
        passwordRequest.setCurrentPassword(currentPassword);
        passwordRequest.setNewPassword(newPassword);

    }
}
