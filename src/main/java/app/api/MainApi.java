package app.api;

import com.welratro.createcase.CaseDetails;
import com.welratro.documents.DocumentUploadBatch;
import com.welratro.forgotpassword.ChangePasswordResponse;
import com.welratro.splash_screen.VersionRequest;
import com.welratro.splash_screen.VersionResponse;

import g.a0.f_2;
import g.a0.o;
import g.a0.t;
import g.d_2;

import java.util.List;

public interface MainApi {

    @f_2("GetCaseList")
    d_2<List<CaseDetails>> getCaseList(@t("Username") String username);


    @g.a0.f_2("GetOTP")
    d_2<ChangePasswordResponse> getOtp(@g.a0.t("Username") String user);

    @g.a0.f_2("GetVerifyOTP")
    d_2<ChangePasswordResponse> getVerifyOtp(@g.a0.t("Username") String user, @g.a0.t("OTP") String otp);

    @g.a0.f_2("GetChangePassword")
    d_2<ChangePasswordResponse> getChangePassword(@g.a0.t("Username") String user, @g.a0.t("NewPassword") String new_pwd,@g.a0.t("ConfirmPassword") String confirm_pwd);


    @o("GetVersion")
    d_2<VersionResponse> getVersion(@g.a0.a_2 VersionRequest versionRequest);


    @o("PostOfflineDocumentData")
    d_2<String> postOfflineDocumentData(@g.a0.a_2 DocumentUploadBatch documentUploadBatch);
}
