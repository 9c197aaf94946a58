/*
 * A Volley request that sends form parameters by POST (method 1) and delivers the response body,
 * parsed as a JSONObject, to a listener. Volley calls parseNetworkResponse on a worker thread to
 * decode and parse the body. deliverResponse then hands the result to deliverSuccess. A bad
 * charset or malformed JSON becomes a ParseError, which goes to the error listener instead.
 */
package ralvelia.ugamestore.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostRequest extends Request
{
    private Response.Listener listener;
    private Map params;

    public JsonPostRequest(String url, Response.Listener responseListener, Response.ErrorListener errorlistener, Map map)
    {
        super(1, url, errorlistener);
        listener = responseListener;
        params = map;
    }

    protected void deliverSuccess(JSONObject jsonobject)
    {
        listener.onResponse(jsonobject);
    }

    protected void deliverResponse(Object obj)
    {
        deliverSuccess((JSONObject)obj);
    }

    protected Response parseNetworkResponse(NetworkResponse networkresponse)
    {
        Response response;
        try
        {
            // The charset comes from the Content-Type header. HttpHeaderParser falls back to
            // ISO-8859-1 when no charset is given.
            String s = new String(networkresponse.data, HttpHeaderParser.parseCharset(networkresponse.headers));
            // The cache entry built from the response headers lets Volley cache the result as the
            // server directs.
            response = Response.success(new JSONObject(s), HttpHeaderParser.parseCacheHeaders(networkresponse));
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            response = Response.error(new ParseError(unsupportedencodingexception));
        }
        catch(JSONException jsonexception)
        {
            response = Response.error(new ParseError(jsonexception));
        }
        return response;
    }

    /**
     * Volley form-encodes this map into the POST body. A null map sends no body.
     */
    protected Map getParams()
    {
        return params;
    }

}
