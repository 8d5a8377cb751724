/*
 * Retrofit call that looks up a claim by its number and parses the reply as CaseDetails.
 */
package app.api;

import com.welratro.createcase.CaseDetails;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

public interface ClaimApi {

    @GET("FetchClaimDetails")
    Call<CaseDetails> fetchClaimDetails(@Query("ClaimNum") String claimNo);

}
