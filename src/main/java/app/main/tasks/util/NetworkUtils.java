/*
 * Static helpers for a storage check, a reversible numeric text encoding, form encoding and HTTP
 * posting, response charset and date parsing, and support and error reporting. Error reports are
 * gathered from build and package data into a map and sent through one shared Volley queue that
 * enqueueRequest creates on first use. postForm is a blocking path that sends a URL-encoded form
 * with HttpURLConnection and returns the body text. The queue is the only state kept between
 * calls.
 */
package app.main.tasks.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.dravelor.configuration2.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import app.network.HeadersRequest;
import app.shell.RootShell;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class NetworkUtils
{

    public static boolean hasSecondaryStorage(Context context)
    {

        File[] files = ContextCompat.getExternalFilesDirs(context, null);

        // getExternalFilesDirs returns one entry per external storage volume, so more than one
        // entry means a secondary volume is present.
        return files.length > 1;
    }

    /**
     * Replaces each character with the product of its code and the key character at the same
     * position, cycling through the key, and ends every number with a space. For example, "AB"
     * with key "b" gives 65*98 and 66*98, which is "6370 6468 ". Any exception, such as the one
     * charAt throws for an empty key, returns the input unchanged.
     */
    public static String encodeWithKey(String str, String key)
    {

        int i = 0;

        int s = 0;

        String r = "";

        try
        {

            while (i < str.length())
            {

                r += (str.charAt(i) * key.charAt(s)) + " ";

                s++;

                // Wraps the key index back to zero after its last character, so a key shorter than
                // the text is reused in a cycle.
                if (s > (key.length() - 1))
                {
                    s = 0;
                }

                i++;
            }

            return r;

        }
        catch (Exception ex)
        {

            return str;
        }

    }

    /**
     * Basic Decoding
     */
    public static String decodeWithKey(String str, String key)
    {

        int s = 0;

        String r = "";

        String d;

        int inicial, cod;

        try
        {

            // Reverses encodeWithKey by reading each space-terminated number, dividing it by the
            // key character at the matching position and casting the result back to a char. For
            // example, "6370 6468 " with key "b" gives "AB". Text after the last space is ignored.
            // If parsing fails, the method returns the part of str not yet consumed, starting with
            // the bad token, rather than the whole input.
            while (str.contains(" "))
            {

                d = str.substring(0, str.indexOf(" "));

                inicial = Integer.parseInt(d);

                // This is integer division, and it is exact for numbers made by encodeWithKey with
                // the same key.
                cod = inicial / key.charAt(s);

                str = str.substring(str.indexOf(" ") + 1);

                r += (char) cod;

                s++;

                if (s > (key.length() - 1))
                {
                    s = 0;
                }
            }

            return r;

        }
        catch (Exception ex)
        {

            return str;
        }
    }

    /**
     * Joins entries as key=value pairs separated by &, URL-encoding both sides as UTF-8. The order
     * follows HashMap iteration, so it is unspecified, and an empty map gives an empty string.
     */
    public static String getQuery(HashMap<String, String> params)
            throws UnsupportedEncodingException
    {

        StringBuilder result = new StringBuilder();

        boolean first = true;

        for (Map.Entry<String, String> pair : params.entrySet())
        {

            if (first)
            {

                first = false;
            }

            else
            {

                result.append("&");
            }

            result.append(URLEncoder.encode(pair.getKey(), "UTF-8"));

            result.append("=");

            result.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Guarded by the class lock, since only the static synchronized enqueueRequest reads or writes
     * it.
     */
    private static RequestQueue requestQueue;

    /**
     * The first call builds the queue, with its disk cache under cacheDir/volley; every call
     * replaces its dispatcher threads and adds one request to it.
     */
    public static synchronized void enqueueRequest(Context context, final String ip, final Map<String, String> queueParam)
    {

        Request<String> volleyStringRequest;

        // A new network object is built on every call, but it is kept only on the first call, when
        // the queue is created.
        BasicNetwork network = new BasicNetwork(new HurlStack());

        File cacheDir = new File(context.getCacheDir(), "volley");

        if (requestQueue == null)
        {
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        }

        volleyStringRequest = new HeadersRequest(Request.Method.POST, ip, null, null, queueParam);

        // Stop any running dispatchers, then start a new cache dispatcher and new network dispatchers
        requestQueue.start();

        // The request is bound to the queue, registered and given the next sequence number before
        // it is routed through the cache queue, or straight to the network when it is not cached.
        requestQueue.add(volleyStringRequest);
    }

    /**
     * Skips the media type and scans the remaining Content-Type parameters. For example,
     * "text/html; charset=UTF-8" gives "UTF-8". The charset name match is case-sensitive. A
     * missing header or parameter falls back to ISO-8859-1, the HTTP default.
     */
    public static String getCharset(Map<String, String> headers)
    {

        String contentType = headers.get("Content-Type");

        if (contentType != null)
        {

            String[] params = contentType.split(";", 0);

            for (int i = 1; i < params.length; i++)
            {

                String[] pair = params[i].trim().split("=", 0);

                if ((pair.length == 2) && pair[0].equals("charset"))
                {

                    return pair[1];
                }
            }
        }

        return "ISO-8859-1";
    }

    /**
     * Parses the HTTP header date format into epoch milliseconds. Locale.US fixes English day and
     * month names, and the formatter is read as GMT. A new formatter is built per call because
     * SimpleDateFormat instances are not thread-safe to share. A ParseException is logged and
     * returns 0.
     */
    public static long parseHttpDate(String dateStr)
    {

        try
        {

            SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            return formatter.parse(dateStr).getTime();
        }
        catch (ParseException e)
        {

            VolleyLog.e(e, "Unable to parse dateStr: %s, falling back to 0", dateStr);

            return 0;
        }
    }

    /**
     * Sends params as a blocking POST of a URL-encoded UTF-8 form, with 15-second connect and read
     * timeouts. Because it does network I/O, it must not run on the Android main thread.
     */
    public static String postForm(String url, HashMap<String, String> params)
    {

        HttpURLConnection conn = null;

        StringBuilder response = new StringBuilder();

        try
        {

            //Create connection
            URL url_ = new URL(url);
            conn = (HttpURLConnection) url_.openConnection();
            conn.setReadTimeout(15000);
            conn.setConnectTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();

            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(getQuery(params));
            writer.flush();
            writer.close();
            os.close();

            //Get Response
            int responseCode = conn.getResponseCode();
            // Only the body of a 200 reply is read, and its lines are joined without line breaks.
            // Any other code or any exception leaves the result empty, or holding only what was
            // read before a failure.
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = br.readLine()) != null)
                {
                    response.append(line);
                }
                br.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (conn != null)
            {
                conn.disconnect();
            }
        }

        return response.toString();
    }

    /**
     * Opens the user's mail app with the typed message, followed by app, Android and device
     * details. An order ID line is added only when orderIdString is not empty. A message that is
     * blank after trimming just closes the dialog.
     */
    public static void sendSupportEmail(EditText editText, Activity activity, String orderIdString, DialogInterface dialog, int which)
    {

        /** Envia os dados do usuário com o layout de e-mail do android **/

        String subject = "Swapper: I need a support";

        String message = editText.getText().toString().trim();

        String device = "";

        String model = "";

        String android_version = "";

        String version = "";

        String orderId = "";

        // If message is empty dismiss the dialog
        if (message.equals(""))
        {

            dialog.dismiss();

            return;
        }

        // If the version name cannot be read, version stays empty while the build fields read
        // before it keep their values.
        try
        {

            device = android.os.Build.DEVICE;

            model = android.os.Build.MODEL;

            android_version = android.os.Build.VERSION.RELEASE;

            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;


        }
        catch (Exception ex)
        {

            ex.printStackTrace();
        }

        orderId = !orderIdString.equals("") ? "\nOrder ID: " + orderIdString : "";

        Intent selectorIntent = new Intent(android.content.Intent.ACTION_SENDTO);

        selectorIntent.setData(Uri.parse("mailto:"));

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@app.example"});

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);

        // The body uses the untrimmed text; only the emptiness check uses the trimmed copy.
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, editText.getText().toString() + "\n\n\n------\nApp version: " + version + "\nAndroid version: " + android_version + "\nDevice name: " + device + "\nDevice model: " + model + orderId);

        // The ACTION_SENDTO selector with a mailto: URI limits the chooser to email apps, while
        // the ACTION_SEND intent carries the recipient, subject and body.
        emailIntent.setSelector(selectorIntent);

        activity.startActivity(Intent.createChooser(emailIntent, "E-mail"));

    }

    /**
     * Has the DialogInterface.OnClickListener parameter shape, so it can be passed as a method
     * reference.
     */
    public static void dismissDialog(DialogInterface dialog, int which)
    {

        dialog.dismiss();

    }

    /**
     * Gathers app, build and device fields plus the message into a map and queues them as a POST
     * to the log endpoint; it returns before the request completes. Any exception while gathering,
     * such as an unknown package name, is only printed.
     */
    public static void sendErrorLog(Context context, final String logTitle, String errorMessage, Throwable throwable)
    {

        try
        {

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            /** App **/
            final String appTitle = context.getString(R.string.app_name);


            /** Device **/
            final String deviceId = Build.ID;

            /** Android **/
            final String androidVersion = Build.VERSION.RELEASE;

            /** Extra information **/
            final String appVersionName = pInfo.versionName;

            final int appVersionNumber = pInfo.versionCode;

            // Sent as "1" or "0" depending on whether su is found.
            String rooted = RootShell.hasSu() ? "1" : "0";

            String manufacturer = Build.MANUFACTURER;

            String model = Build.MODEL;

            String product = Build.PRODUCT;

            String brand = Build.BRAND;

            String bootloader = Build.BOOTLOADER;

            String user = Build.USER;

            String tags = Build.TAGS;

            // If robust log
            if (throwable != null)
            {
                // Set server message
                errorMessage += "\n\n" + Log.getStackTraceString(throwable);
            }

            // Copied into a final local because the anonymous map initializer below captures only
            // effectively final variables, and errorMessage was reassigned above.
            final String message = errorMessage;

            // Send Log
            Map<String, String> queue = new HashMap<String, String>()
            {
                {
                    // This is double-brace initialization: an anonymous HashMap subclass whose
                    // instance initializer fills in the fields.
                    put("app_title", appTitle);

                    put("log_title", logTitle);

                    put("log", message);


                    /** Device **/

                    put("device_id", deviceId);

                    put("android_version", androidVersion);


                    /** Extra information **/

                    put("app_version_name", appVersionName);

                    put("app_version_number", String.valueOf(appVersionNumber));

                    put("rooted", rooted);

                    put("manufacturer", manufacturer);

                    put("model", model);

                    put("product", product);

                    put("brand", brand);

                    put("bootloader", bootloader);

                    put("user", user);

                    put("tags", tags);
                }
            };

            enqueueRequest(context, "https://logs.example/android_logs/register_log.php", queue);


        }
        catch (Exception ex)
        {

            ex.printStackTrace();

        }

    }
}
