/*
 * Volley string request that returns its stored parameter map from getParams, which Volley encodes
 * as the form body of POST or PUT requests.
 */
package app.network;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public final class HeadersRequest extends StringRequest {
    public final Map<String, String> params;

    public HeadersRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> params){
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    public Map<String, String> getParams(){
        return params;
    }

}
