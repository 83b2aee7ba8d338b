package app.network;

import d.b.c.p;
import d.b.c.v.h;

import java.util.Map;

public final class HeadersRequest extends h {
    public final Map headers;

    public HeadersRequest(int method, String url, p.b listener, p.a errorListener, Map headers){
        super(method, url, listener, errorListener);
        this.headers = headers;
    }

    @Override
    public Map<String, String> g(){
        return headers;
    }

}
