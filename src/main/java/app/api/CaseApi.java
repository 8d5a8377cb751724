/*
 * Retrofit calls for cases: a GET for one case's details by case ID and user name, parsed as a
 * UserSession, and a POST of CaseDetails that creates a case and is answered with a string.
 */
package app.api;

import com.welratro.createcase.CaseDetails;
import com.welratro.ls.UserSession;

import retrofit2.http.GET;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.Call;

public interface CaseApi {

    @GET("GetCaseDetailsIT")
    Call<UserSession> getCaseDetails(@Query("CaseID") String caseNo, @Query("Username") String createdBy);

    @POST("CreateCase")
    Call<String> createCase(@Body CaseDetails createCase);

}
