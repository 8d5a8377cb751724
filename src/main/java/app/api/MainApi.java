/*
 * Retrofit calls used across the app: the user's case list; OTP request, OTP verification and
 * password change calls, each parsed as ChangePasswordResponse; a version check posted as a body;
 * and a batch of offline document data posted as a body and answered with a string.
 */
package app.api;

import com.welratro.createcase.CaseDetails;
import com.welratro.documents.DocumentUploadBatch;
import com.welratro.forgotpassword.ChangePasswordResponse;
import com.welratro.splash_screen.VersionRequest;
import com.welratro.splash_screen.VersionResponse;

import retrofit2.http.GET;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Call;

import java.util.List;

public interface MainApi {

    @GET("GetCaseList")
    Call<List<CaseDetails>> getCaseList(@Query("Username") String username);


    @GET("GetOTP")
    Call<ChangePasswordResponse> getOtp(@Query("Username") String user);

    @GET("GetVerifyOTP")
    Call<ChangePasswordResponse> getVerifyOtp(@Query("Username") String user, @Query("OTP") String otp);

    @GET("GetChangePassword")
    Call<ChangePasswordResponse> getChangePassword(@Query("Username") String user, @Query("NewPassword") String new_pwd,@Query("ConfirmPassword") String confirm_pwd);


    @POST("GetVersion")
    Call<VersionResponse> getVersion(@Body VersionRequest versionRequest);


    @POST("PostOfflineDocumentData")
    Call<String> postOfflineDocumentData(@Body DocumentUploadBatch documentUploadBatch);
}
