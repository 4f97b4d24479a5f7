/*
 * Declares the two HTTP calls: a GET on "reverse" that sends its four strings as query parameters
 * and maps the JSON reply to AddressRequest, and a POST of an EncryptedRequest body to a
 * caller-supplied URL that returns the raw reply as a String.
 */
package app.geocoding;

import com.evlerix.imi24.app.model.AddressRequest;
import com.evlerix.imi24.app.model.EncryptedRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface GeocodingService {
    @GET("reverse")
    retrofit2.Call<AddressRequest> reverseGeocode(
            @Query("format") String format,
            @Query("lat") String lat,
            @Query("lon") String lng,
            @Query("accept-language") String language
    );

    @POST
    retrofit2.Call<String> postToUrl(@Url String url, @Body EncryptedRequest sNLocation);
}
