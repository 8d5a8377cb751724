/*
 * Retrofit call that fetches the full garage list with no parameters.
 */
package app.api;

import com.welratro.createcase.Garage;

import retrofit2.http.GET;
import retrofit2.Call;

import java.util.List;

public interface GarageApi {

    @GET("GetMasGarages")
    Call<List<Garage>> getGarages();
}
