/*
 * Builds a Retrofit geocoding service on top of one OkHttpClient that all instances share. The
 * constructor calls buildHttpClient, which creates the static client on first use. That client
 * follows redirects, does not retry failed connections, has no cache and uses 100-second timeouts.
 * Below API 22, applyTlsSpecs also limits it to a fixed list of TLS versions and cipher suites.
 * Callers reach the generated proxy through getService.
 */
package app.geocoding;

import android.os.Build;

import retrofit2.Retrofit;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;

public class GeocodingClient {
    /**
     * Retrofit-generated implementation of GeocodingService, with relative paths resolved against
     * the constructor's url.
     */
    private GeocodingService service;
    /**
     * Stays null until the first buildHttpClient call; after that, every GeocodingClient reuses
     * this same client.
     */
    public static OkHttpClient httpClient;

    public GeocodingClient(String url) {
        OkHttpClient client = buildHttpClient();
        // Retrofit asks converter factories in order, so the scalars converter handles String
        // bodies such as postToUrl's response, and Gson handles the rest, such as AddressRequest.
        // Retrofit rejects a baseUrl that does not end in '/'.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(client)
                .build();
        this.service = retrofit.create(GeocodingService.class);
    }

    public GeocodingService getService() {
        return this.service;
    }

    /**
     * Hands back the builder it was given, changed only below API 22; on newer releases OkHttp's
     * default connection specs stay in place.
     */
    public static OkHttpClient.Builder applyTlsSpecs(OkHttpClient.Builder builder) {
        // Below API 22 the connection is limited to these TLS versions and cipher suites
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<CipherSuite> cipherSuites = Arrays.asList(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA);

            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_0, TlsVersion.TLS_1_1, TlsVersion.TLS_1_2, TlsVersion.TLS_1_3)
                    .cipherSuites(cipherSuites.toArray(new CipherSuite[cipherSuites.size()]))
                    .build();
            builder.connectionSpecs(Collections.singletonList(cs));
        }

        return builder;
    }

    /**
     * Creates the client only while httpClient is null, so edits to these settings have no effect
     * once a client exists.
     */
    public static OkHttpClient buildHttpClient() {
        if (httpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.followRedirects(true);
            builder.followSslRedirects(true);
            // A failed connection is reported to the caller instead of being attempted again by
            // OkHttp.
            builder.retryOnConnectionFailure(false);
            builder.cache(null)
                    .writeTimeout(100, TimeUnit.SECONDS)
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS);
            httpClient = applyTlsSpecs(builder).build();
        }

        return httpClient;
    }
}
