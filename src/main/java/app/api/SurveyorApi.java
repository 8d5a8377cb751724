/*
 * Retrofit call that fetches the full surveyor list with no parameters.
 */
package app.api;

import com.welratro.createcase.Surveyor;

import retrofit2.http.GET;
import retrofit2.Call;

import java.util.List;

public interface SurveyorApi {

    @GET("GetMasSurveyors")
    Call<List<Surveyor>> getSurveyors();
}
