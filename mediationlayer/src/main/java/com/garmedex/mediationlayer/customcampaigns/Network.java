/*
 * Fetches ad creatives over HTTP and fires tracking pixels. getAds takes the config's parameter
 * pairs, picks the endpoint from the config's network type, and POSTs them form-encoded with an
 * Authorization header. It then reads the body as UTF-8 and turns the JSON into an AdInfo,
 * disconnecting in every case. parseResponse gives a filled AdInfo for an "ok" status and an empty
 * one for any other status. Malformed or incomplete JSON surfaces as IOException, so callers only
 * need to catch IOException. No state is shared beyond the constants.
 */
package com.garmedex.mediationlayer.customcampaigns;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.garmedex.mediationlayer.MediationType;
import com.garmedex.mediationlayer.customcampaigns.StringsConstants.ERROR;
import com.garmedex.mediationlayer.network.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * HTTP calls for ad requests and tracking pixels. Every method blocks, so call them off the main
 * thread.
 */
final class Network {

    /**
     * A GENERAL network config is posted here, and every other network type goes to the next URL.
     */
    private static final String URL_SERVICE_SSP = "https://rtb-lb1.ssp-service.example/ssp.php?origin=med";
    private static final String URL_SERVICE_CROSS_CUSTOM = "https://prod.campaign-service.example/api/campaign-get-assets";
    private static final String AUTH = "YOUR_AUTH_TOKEN";

    private Network() {
    }

    @NonNull
    static AdInfo getAds(@NonNull AdConfig config) throws IOException {
        AdInfo adInfo;
        final List<Pair<String, String>> params = config.get();

        if (isMock()) {
            adInfo = parseResponse(mockResponse());
        } else {
            // A null network also compares unequal to GENERAL, so it uses the campaign URL. By the
            // time this returns, the body has been sent and the status line read.
            HttpURLConnection httpURLConnection = openHttpURLConnectionPost(Request.url(config.getNetwork() == NetworkType.GENERAL ? URL_SERVICE_SSP : URL_SERVICE_CROSS_CUSTOM), params);
            try {
                // HttpURLConnection.getInputStream throws IOException for an HTTP error status, so
                // a 4xx or 5xx reply reaches the caller as IOException, as a parse failure does.
                adInfo = parseResponse(convertStreamToString(httpURLConnection.getInputStream()));
            } finally {
                // This runs even when reading or parsing throws, so the connection is not left
                // open.
                closeHttpURLConnection(httpURLConnection);
            }
        }
        return adInfo;
    }

    /**
     * Fire-and-forget GET. Errors are ignored, and the connection is disconnected in every case.
     */
    static void sendPixel(@NonNull final String urlString) {
        HttpURLConnection httpURLConnection = null;
        try {
            // Opening performs the whole request, and the connection is kept only so it can be
            // disconnected. If opening throws, the variable stays null and the close helper skips
            // it.
            httpURLConnection = openHttpURLConnectionGet(urlString);
        } catch (Exception ignored) {

        } finally {
            closeHttpURLConnection(httpURLConnection);
        }
    }

    @NonNull
    private static HttpURLConnection openHttpURLConnectionGet(@NonNull String service) throws IOException {
        final URL url = new URL(service);
        final HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.connect();
        // Reading the response code forces the request to complete. The code itself is not
        // checked.
        httpURLConnection.getResponseCode();
        return httpURLConnection;
    }

    @NonNull
    private static HttpURLConnection openHttpURLConnectionPost(@NonNull String service, @NonNull List<Pair<String, String>> params) throws IOException {
        final URL url = new URL(service);
        final HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setRequestMethod("POST");
        // Output must be enabled, and headers set, before getOutputStream is called, because that
        // call starts the request.
        httpURLConnection.setDoOutput(true);
        makeHeaders(httpURLConnection);

        // The body is written in the platform default charset.
        final OutputStreamWriter writer = new OutputStreamWriter(httpURLConnection.getOutputStream());
        writer.write(convertPairToPostParamString(params));
        // Closing the writer flushes the buffered body. Without it the server could receive an
        // incomplete body.
        writer.close();

        // getOutputStream has already connected, so this call adds nothing further.
        httpURLConnection.connect();

        // The status is not checked here. An error status shows up later, when getAds reads the
        // input stream.
        httpURLConnection.getResponseCode();

        return httpURLConnection;
    }

    private static void closeHttpURLConnection(@Nullable final HttpURLConnection httpURLConnection) {
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }



    private static void makeHeaders(@NonNull final HttpURLConnection httpURLConnection) {
        // Every POST carries the AUTH constant as its Authorization header.
        httpURLConnection.setRequestProperty("Authorization", AUTH);
    }

    @NonNull
    private static String convertPairToPostParamString(List<Pair<String, String>> params) {
        // Pairs ("a","x y") and ("b","1&2") produce "a=x%20y&b=1%262". An empty list produces "".
        StringBuilder result = new StringBuilder();
        // The flag puts '&' only between pairs, never before the first.
        boolean first = true;

        for (Pair<String, String> pair : params) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(Uri.encode(pair.first));
            result.append("=");
            result.append(Uri.encode(pair.second));
        }

        return result.toString();
    }

    @NonNull
    private static String convertStreamToString(@NonNull final InputStream inputStream) throws IOException {
        final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        final StringBuilder stringBuilder = new StringBuilder();

        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips terminators and each line gets "\n" back, so a non-empty result
                // always ends in a newline and CRLF becomes LF.
                stringBuilder.append(line).append("\n");
            }
        } catch (IOException e) {
            throw new IOException(e);
        } finally {
            try {
                // Only the raw stream is closed, and a failure to close is ignored so it cannot
                // hide the result.
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return stringBuilder.toString();
    }

    @NonNull
    private static AdInfo parseResponse(@NonNull String response) throws IOException {
        try {
            JSONObject responseJSONObject = new JSONObject(response);
            // A missing "status" key throws here and ends as IOException.
            String status = responseJSONObject.getString("status");

            // The match ignores case, so "OK" and "Ok" also count as success.
            if (status.equalsIgnoreCase("ok")) {
                // On success the "pixel" array is required. It is copied into a String array of
                // the same length, in the same order.
                JSONArray pixelsJSONArray = responseJSONObject.getJSONArray("pixel");
                String[] pixels = new String[pixelsJSONArray.length()];
                for (int i = 0; i < pixelsJSONArray.length(); i++) {
                    pixels[i] = pixelsJSONArray.getString(i);
                }

                return new AdInfo.Builder()
                        .type(convertBackendAdTypeToAdType(responseJSONObject.getInt("format")))
                        .html(Utils.getJSONStringValue(responseJSONObject, "html"))
                        .tag(Utils.getJSONStringValue(responseJSONObject, "tag"))
                        .pixels(pixels)
                        .networkType(NetworkType.fromInteger(Utils.getJSONIntValue(responseJSONObject, "idn")))
                        .bid(Utils.getJSONFloatValue(responseJSONObject, "bid"))
                        .expireDate("TODO")
                        .build();
            } else {
                // For a non-ok status the "code" field is logged and an empty AdInfo returned. If
                // "code" is missing, getString throws and the caller gets IOException instead.
                AdsLogger.INSTANCE.d(ERROR.NO_FILL + " " + responseJSONObject.getString("code"));

                return new AdInfo.Builder().build();
            }
        } catch (Exception e) {
            // Any exception from parsing or building, including a bad format index, is logged and
            // rethrown wrapped in IOException.
            AdsLogger.INSTANCE.d(ERROR.PARSING_JSON);
            throw new IOException(e);
        }
    }


    @NonNull
    private static MediationType convertBackendAdTypeToAdType(int type) {
        // The backend format is 1-based over MediationType declaration order, so 1 maps to
        // values()[0]. Out-of-range values throw and end up as IOException in parseResponse.
        return MediationType.values()[type - 1];
    }

    /**
     * Always false, so getAds always uses the network.
     */
    private static boolean isMock() {
        return false;
    }

    @NonNull
    private static String mockResponse() {
        BufferedReader bufferedReader = null;
        try {
            final InputStream inputStream = Network.class.getClassLoader().getResourceAsStream("res/raw/responsevast.fixture");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            final StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (IOException ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }

        throw new IllegalStateException("Missing res/raw/responsevast.fixture");
    }


}
