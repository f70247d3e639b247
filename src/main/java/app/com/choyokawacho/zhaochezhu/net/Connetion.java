/*
 * Performs blocking HTTP GET requests against a configurable server and returns the body as UTF-8
 * text. getSysConfig and getUsrJson differ only in the path.
 */
package app.com.choyokawacho.zhaochezhu.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connetion {

    //服务器地址：系统属性 zhaochezhu.server，默认本机
    private static String server(){
        // Read on every call, so the test can point requests at a new port by setting the
        // property.
        return System.getProperty("zhaochezhu.server", "http://127.0.0.1:8080");
    }

    public static String getSysConfig(String ps) throws IOException {
        return get("/config", ps);
    }

    public static String getUsrJson(String ps) throws IOException {
        return get("/usr", ps);
    }

    //查询串中的值由调用方用 Uri.encode 转义
    private static String get(String path, String ps) throws IOException {
        URL url = new URL(server() + path + "?" + ps);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // A slow connect or read fails after five seconds with an IOException.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        // getInputStream throws on HTTP error statuses, so the caller gets an IOException instead
        // of an error body.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
