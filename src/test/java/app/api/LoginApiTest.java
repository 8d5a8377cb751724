package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.util.ApiClient;

import com.welratro.login.LoginResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import testsupport.Services;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    @Test
    public void loginAnswersSuccessOnlyForTheRightPassword() throws Exception {
        Services.backend();
        LoginApi api = ApiClient.getClient().create(LoginApi.class);

        Response<LoginResponse> good = api.login("surveyor2", "secret#9").execute();
        assertEquals("Success", good.body().getMessage());
        assertEquals("Vikram Shah", good.body().getUserName());

        Response<LoginResponse> wrong = api.login("surveyor2", "nope").execute();
        assertEquals(200, wrong.code());
        assertNull(wrong.body().getUserName());
    }
}
