package app.geocoding;

import android.os.Build;

import ib.v_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kb.k_2;

import ta.b0_2;
import ta.i0_2;
import ta.i_2;
import ta.l_2;

public class GeocodingClient {
    private GeocodingService service;
    public static b0_2 httpClient;

    /**
     * url is the base for relative paths such as "reverse"; every instance shares the one static
     * HTTP client.
     */
    public GeocodingClient(String url) {
        b0_2 client = buildHttpClient();
        v_2 retrofit = new v_2.b_2()
                .b(url)
                .a(k_2.f())
                .a(jb.a_2.f())
                .f(client)
                .d();
        this.service = retrofit.b(GeocodingService.class);
    }

    public GeocodingService getService() {
        return this.service;
    }

    public static b0_2.a_2 applyTlsSpecs(b0_2.a_2 builder) {
        // Below API 22 the connection is limited to these TLS versions and cipher suites
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<i_2> cipherSuites = Arrays.asList(i_2.Z0, i_2.d1, i_2.k0, i_2.B0,
                    i_2.A0, i_2.K0, i_2.L0, i_2.y0,
                    i_2.I0, i_2.I, i_2.H,
                    i_2.M);

            l_2 cs = new l_2.a_2(l_2.h).f(i0_2.TLS_1_0, i0_2.TLS_1_1, i0_2.TLS_1_2, i0_2.TLS_1_3)
                    .c(cipherSuites.toArray(new i_2[cipherSuites.size()]))
                    .a();
            builder.d(Collections.singletonList(cs));
        }

        return builder;
    }

    public static b0_2 buildHttpClient() {
        // Built once and cached in the public static field; assigning httpClient elsewhere changes
        // what later instances use.
        if (httpClient == null) {
            b0_2.a_2 builder = new b0_2.a_2();
            builder.e(true);
            builder.f(true);
            builder.L(false);
            // Three timeouts of 100 seconds each are set.
            builder.b(null)
                    .M(100, TimeUnit.SECONDS)
                    .c(100, TimeUnit.SECONDS)
                    .K(100, TimeUnit.SECONDS);
            httpClient = applyTlsSpecs(builder).a();
        }

        return httpClient;
    }
}
