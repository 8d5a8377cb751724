package app.util;

import e.b0;

import g.u;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    private static b0 okHttpClient;

    private static u retrofit;

    public static u getClient() {
        try {

            e.k0.a_2 loggingInterceptor = new e.k0.a_2();
            loggingInterceptor.d(e.k0.a_2.a_3.BODY);
            okHttpClient = new b0()
                    .C()
                    .d(1200L, TimeUnit.SECONDS)
                    .I(1200L, TimeUnit.SECONDS)
                    .J(1200L, TimeUnit.SECONDS)
                    .a(loggingInterceptor).b();
            if (retrofit == null) {
                retrofit = new u.b_2()
                        .b("http://livestream.example:8080/api/LiveStreaingAPI/")
                        .a(g.z.a.a_2.f())
                        .f(okHttpClient)
                        .d();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retrofit;
    }
}
