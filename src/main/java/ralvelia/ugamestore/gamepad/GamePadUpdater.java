/*
 * Downloads a gamepad mapping list over HTTP, parses it with GamePadXmlHandler and stores the
 * result in the private "gamePads" SharedPreferences file. run calls fetchConfig, which builds a
 * client, fetches the XML and parses it. Only after the whole document has parsed does it pass the
 * version and list to saveConfig. saveConfig replaces the stored data only when the downloaded
 * version is higher than the stored one. Network and parse failures are printed and leave the
 * stored mappings as they were.
 */
package ralvelia.ugamestore.gamepad;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class GamePadUpdater implements Runnable{
    private Context context;
    private final String logTag = "SupportGamePad";
    /**
     * All timeouts are in milliseconds: 30 * 1000 = 30000, which is 30 seconds.
     */
    private final int connectTimeout = 30 * 1000;
    private final int soTimeout = 30 * 1000;
    private final int readTimeout = 30 * 1000;

    public GamePadUpdater(Context context) {
        this.context = context;
    }


    /**
     * Builds a new client on each call. connectTimeout bounds connection setup, and soTimeout
     * bounds each wait for data on the open socket.
     */
    private HttpClient createClient(int connectTimeout, int soTimeout) {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        return new DefaultHttpClient(httpParams);
    }

    private void fetchConfig() {
        HttpClient client = createClient(connectTimeout, readTimeout);
        HttpGet httpget = new HttpGet("http://gamepad-config.example/support_gamepad.xml");

        try {
            HttpResponse response = client.execute(httpget);
            // Any status other than 200 is dropped without logging, so an error or redirect body
            // is never parsed.
            if (response.getStatusLine().getStatusCode() == 200) {
                String str = EntityUtils.toString(response.getEntity());
                Log.d(logTag, str);
                StringReader stringReader = new StringReader(str);
                InputSource inputSource = new InputSource(stringReader);
                SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                SAXParser saxParser = saxParserFactory.newSAXParser();
                XMLReader xmlReader = saxParser.getXMLReader();
                // The list comes from the network, so external entities must not be resolved
                try {
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ignored) {
                    // parser does not support these features
                }
                GamePadXmlHandler handler = new GamePadXmlHandler();
                xmlReader.setContentHandler(handler);
                xmlReader.parse(inputSource);
                // Reached only when parse returns normally. An exception thrown partway through
                // the document skips this call, so a partial list never reaches preferences.
                saveConfig(handler.getVersion(), handler.getGamePads());
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored layout is a "version" float and a "list" string of names, each prefixed by "#$". Each
     * pad also gets one key per field, named by its name plus a suffix. For example, pads "P1" and
     * "P2" give the list "#$P1#$P2", and P1 with a=96 gives "P1_A"=96. Unset buttons are stored as
     * -1.
     */
    public void saveConfig(float version, ArrayList gamePads) {
        SharedPreferences preferences = context.getSharedPreferences("gamePads", Context.MODE_PRIVATE);
        // With no stored version the default 0 applies. A document without a version element
        // leaves the handler version at 0, and 0 > 0 is false, so it is never saved.
        float currentVersion = preferences.getFloat("version", 0);
        // Stored mappings are only replaced when the downloaded list is newer
        if (version > currentVersion) {
            SharedPreferences.Editor editor = preferences.edit();
            // Clearing first removes the keys of pads missing from the new list. This commit
            // writes that removal before the new values are added.
            editor.clear();
            editor.commit();
            String list = "";
            for (int i = 0; i < gamePads.size(); i++) {
                list = list + "#$" + ((GamePadConfig)gamePads.get(i)).getName();
            }
            Log.d(logTag, "save: list: " + list);
            editor.putString("list", list);
            for (int i = 0; i < gamePads.size(); i++) {
                GamePadConfig gamePadConfig = (GamePadConfig) gamePads.get(i);
                editor.putString(gamePadConfig.getName() + "_DEC", gamePadConfig.getDescriptor());
                editor.putInt(gamePadConfig.getName() + "_TEST", gamePadConfig.getTest());
                editor.putInt(gamePadConfig.getName() + "_A", gamePadConfig.getA());
                editor.putInt(gamePadConfig.getName() + "_B", gamePadConfig.getB());
                editor.putInt(gamePadConfig.getName() + "_X", gamePadConfig.getX());
                editor.putInt(gamePadConfig.getName() + "_Y", gamePadConfig.getY());
                editor.putInt(gamePadConfig.getName() + "_L1", gamePadConfig.getL1());
                editor.putInt(gamePadConfig.getName() + "_L2", gamePadConfig.getL2());
                editor.putInt(gamePadConfig.getName() + "_R1", gamePadConfig.getR1());
                editor.putInt(gamePadConfig.getName() + "_R2", gamePadConfig.getR2());
                editor.putInt(gamePadConfig.getName() + "_TBL", gamePadConfig.getThumbL());
                editor.putInt(gamePadConfig.getName() + "_TBR", gamePadConfig.getThumbR());
                editor.putInt(gamePadConfig.getName() + "_START", gamePadConfig.getStart());
                editor.putInt(gamePadConfig.getName() + "_SELECT", gamePadConfig.getSelect());
                editor.putInt(gamePadConfig.getName() + "_MENU", gamePadConfig.getMenu());
            }
            // The version goes into the same final commit as the new entries, so the stored
            // version rises together with the data it describes.
            editor.putFloat("version", version);
            editor.commit();
        }

    }

    @Override
    public void run() {
        fetchConfig();
    }
}
