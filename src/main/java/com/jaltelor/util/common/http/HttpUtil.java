/*
 * Sends HTTP requests through java.net.HttpURLConnection in four forms: a GET that returns the
 * response body as lines, a GET that saves the body to a file, a form-encoded POST and a multipart
 * POST that carries files. Each call opens its own connection, sets headers before connecting,
 * writes any body, then reads the response. Any exception is caught and logged, and the method
 * returns what it has gathered, so a list may be empty or partial, while the download returns
 * null. Connections and streams are released in finally blocks, and no state is shared between
 * calls except the logger.
 */
package com.jaltelor.util.common.http;

import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpUtil {
    /**
     * One logger per instance, keyed by the runtime class.
     */
    private final ILogger log = ILoggerFactory.getILogger(this.getClass());

    /**
     * Private so instances come only from getInstance.
     */
    private HttpUtil() {

    }

    /**
     * Builds a new object on every call rather than reusing one.
     */
    public static HttpUtil getInstance() {
        return new HttpUtil();
    }

    public List<String> doGet(String url) {
        // Uses a 30 second connect timeout and a 20 second read timeout, given in milliseconds.
        return doGet(url, 30*1000L, 20*1000L);
    }

    /**
     * Returns a new mutable map on each call, so callers can change it freely. Its form-urlencoded
     * Content-Type suits doPost, while doPostAndUpload replaces that header.
     */
    public Map<String, String> getDefaultRequestProperties() {
        Map<String, String> requestProperties = new HashMap<>();
        requestProperties.put("Content-Type", "application/x-www-form-urlencoded");
        requestProperties.put("accept", "*/*");
        requestProperties.put("connection", "Keep-Alive");
        requestProperties.put("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
        return requestProperties;
    }

    /**
     * Timeouts are in milliseconds and are cast to int. For example, 3000000000L wraps to a
     * negative int, the setter rejects it with IllegalArgumentException, and the catch below then
     * leaves the list empty.
     */
    public List<String> doGet(String url, long connectTimeout, long readTimeout) {
        List<String> result = new ArrayList<>();

        HttpURLConnection conn = null;
        BufferedReader in = null;
        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setConnectTimeout((int)connectTimeout);
            conn.setReadTimeout((int)readTimeout);
            // For a status of 400 or above, getInputStream throws IOException, so error responses
            // give an empty list rather than their body.
            conn.connect();

            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

            String line;
            // readLine strips line terminators, and the reader decodes bytes with the platform
            // default charset.
            while ((line = in.readLine()) != null)
                result.add(line);

            // Closing here and again in finally is harmless because a second close on a closed
            // reader has no effect.
            in.close();
        }
        catch (Exception e) {
            log.loge("error occured when executing dotGet(), msg:" + e.getMessage());
            log.logv(e);
        }
        finally {
            try {
                if (conn != null)
                    conn.disconnect();
            }
            catch (Exception e) {
                // unconcern...
            }
            try {
                if (in != null)
                    in.close();
            }
            catch (Exception e) {
                // unconcern...
            }
        }

        return result;
    }

    /**
     * Returns the full target path on success and null on failure. Given the directory "/tmp" and
     * the name "a.bin" on Unix, the separator is added to give "/tmp/a.bin". A null path throws
     * here, outside the try, so the exception reaches the caller.
     */
    public String dotGetAndDownload(String url, String path, String fileName) {
        path = path.endsWith(File.separator) ? path : path + File.separator;
        path += fileName;

        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            // startPos stays 0 when the Range header is built, so the request always asks for
            // "bytes=0-", the whole resource. After that, startPos counts the bytes written.
            int startPos = 0, endPos = 0;

            conn.setRequestProperty("User-Agent", "Internet Explorer");
            conn.setRequestProperty("RANGE", "bytes=" + startPos + "-");

            String headField;
            // Index 0 is the status line, whose key is null, so the scan starts at 1. Reading a
            // header key also sends the request, so the request properties above must already be
            // set. The key match ignores case.
            for (int i = 1; (headField = conn.getHeaderFieldKey(i)) != null; i++) {
                if (headField.equalsIgnoreCase("Content-Length")) {
                    // If Content-Length is absent, endPos stays 0, which means no limit. A value
                    // above Integer.MAX_VALUE makes parseInt throw, and the method returns null.
                    endPos = Integer.parseInt(conn.getHeaderField(headField));
                    break;
                }
            }

            InputStream input = conn.getInputStream();
            // "rw" creates the file if it is absent and writes from offset 0. An existing file is
            // truncated first.
            out = new RandomAccessFile(path, "rw");
            // Truncation is needed because "rw" alone would leave stale trailing bytes from a
            // longer existing file.
            out.setLength(0);

            byte[] b = new byte[1024];
            int nRead = 0;
            // Copying stops at end of stream or, when a Content-Length was found, once startPos
            // reaches it, whichever comes first.
            while ((nRead = input.read(b, 0, b.length)) > 0 && (endPos <= 0 || startPos < endPos)) {
                out.write(b, 0, nRead);
                startPos += nRead;
            }
        }
        catch (Exception e) {
            log.loge("error occured when executing dotGetAndDownload(), msg:" + e.getMessage());
            log.logv(e);
            // Any bytes already written stay on disk, and the file is not deleted.
            return null;
        }
        finally {
            try {
                if (conn != null)
                    conn.disconnect();
            }
            catch (Exception e) {
                // unconcern...
            }
            try {
                if (out != null)
                    out.close();
            }
            catch (Exception e) {
                // unconcern...
            }
        }

        return path;
    }

    public List<String> doPost(String url, Map<String, String> requestProperties, Map<String, String> params) {
        // Uses the same default timeouts as doGet: 30 seconds to connect and 20 seconds to read.
        return doPost(url, requestProperties, params, 30000L, 20000L);
    }

    /**
     * Timeouts are in milliseconds and are cast to int, as in doGet. Caller headers are applied
     * before connect because they can't be changed once the connection is open.
     */
    public List<String> doPost(String url, Map<String, String> requestProperties, Map<String, String> params, long connectTimeout, long readTimeout) {
        List<String> result = new ArrayList<>();

        HttpURLConnection conn = null;
        DataOutputStream out = null;
        BufferedReader in = null;
        String inputLine;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // setDoOutput(true) must be called before getOutputStream, otherwise the request body
            // can't be written.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout((int)connectTimeout);
            conn.setReadTimeout((int)readTimeout);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);

            if (requestProperties != null)
                for (String key : requestProperties.keySet())
                    conn.setRequestProperty(key, requestProperties.get(key));

            conn.connect();

            out = new DataOutputStream(conn.getOutputStream());

            // With null params, no body bytes are written, but the request is still a POST.
            if (params != null) {
                int count = 0;
                for (String key : params.keySet()) {
                    // Joins pairs in the map's iteration order. For example, {a=1, b=2} becomes
                    // "a=1&b=2". Keys and values are written as given, so callers must URL-encode
                    // them.
                    if (count++ > 0)
                        out.writeBytes("&");
                    // writeBytes keeps only the low byte of each char, so the text should be ASCII
                    // or already encoded.
                    out.writeBytes(key + "=" + params.get(key));
                }

                out.flush();
            }

            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            // As in doGet, a status of 400 or above throws here, so the list collects only what
            // was read before the exception.
            while ((inputLine = in.readLine()) != null)
                result.add(inputLine);
        }
        catch (Exception e) {
            log.loge("error occured when executing dotPost(), msg:" + e.getMessage());
            log.logv(e);
        }
        finally {
            try {
                if (conn != null)
                    conn.disconnect();
            }
            catch (Exception e) {
                // unconcern...
            }
            try {
                if (out != null)
                    out.close();
            }
            catch (Exception e) {
                // unconcern...
            }
            try {
                if (in != null)
                    in.close();
            }
            catch (Exception e) {
                // unconcern...
            }
        }

        return result;
    }

    /**
     * Builds the body by hand. Each param part is "--*****", a Content-Disposition line, a blank
     * line and the value, each ending in CRLF. File parts follow, and the body closes with
     * "--*****--".
     */
    public List<String> doPostAndUpload(String url, Map<String, String> requestProperties, Map<String, String> params, Map<String, File> files) {
        List<String> result = new ArrayList<>();

        // The boundary is fixed, so no part content may contain the line "--*****".
        final String BOUNDARY = "*****";
        final String P_TRAIL = "--";
        final String LINE_END = "\r\n";

        DataOutputStream out = null;
        BufferedReader in = null;
        HttpURLConnection conn = null;
        String inputLine;
        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection)realUrl.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");

            if (requestProperties != null)
                for (String key : requestProperties.keySet())
                    conn.setRequestProperty(key, requestProperties.get(key));

            // Set after the caller headers so it overrides any Content-Type they carry, such as
            // the one from getDefaultRequestProperties.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            conn.connect();

            out = new DataOutputStream(conn.getOutputStream());

            if (params != null) {
                for (String key : params.keySet()) {
                    out.writeBytes(P_TRAIL + BOUNDARY + LINE_END);
                    out.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END);
                    out.writeBytes(LINE_END);
                    out.writeBytes(params.get(key) + LINE_END);
                }

                out.flush();
            }

            if (files != null)
                for (String key : files.keySet()) {
                    File file = files.get(key);

                    // A missing file is skipped before its part header is written. A null File
                    // throws here, ends the whole request, and returns an empty list.
                    if (!file.exists()) {
                        log.logd("'" + file + "' does not exists");
                        continue;
                    }

                    String fileName = file.getName();
                    StringBuilder sb = new StringBuilder();
                    sb.append(P_TRAIL).append(BOUNDARY).append(LINE_END);
                    String tmpName = "\"" + key + "\"";
                    sb.append("Content-Disposition: form-data; name=");
                    sb.append(tmpName);
                    sb.append("; filename=");
                    // getName drops the directory, so the server sees only the last path segment.
                    sb.append("\"" + fileName +"\"");
                    sb.append(LINE_END);
                    sb.append(LINE_END);
                    out.writeBytes(sb.toString());

                    InputStream in0 = null;
                    // A read failure inside one file is logged, and the loop goes on to the next
                    // key without the part's closing CRLF.
                    try {
                        byte[] bytes = new byte[1024];
                        int length;
                        in0 = new FileInputStream(file);
                        while ((length = in0.read(bytes)) != -1)
                            out.write(bytes, 0, length);
                        out.writeBytes(LINE_END);
                        out.flush();
                    }
                    catch (Exception e) {
                        log.loge("error occured when uploading '" + fileName + "', msg:" + e.getMessage());
                        log.logv(e);
                    }
                    finally {
                        if (in0 != null)
                            try {
                                in0.close();
                            }
                            catch (Exception e) {
                                // unconcern...
                            }
                    }
                }

            // The closing delimiter is written even when there are no params or files.
            out.writeBytes(P_TRAIL + BOUNDARY + P_TRAIL + LINE_END);
            out.flush();

            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((inputLine = in.readLine()) != null)
                result.add(inputLine);
        }
        catch (Exception e) {
            log.loge("error occured when executing doPostAndUpload(), msg:" + e.getMessage());
            // Unlike the other methods, the stack trace goes to standard error, not to the logger.
            e.printStackTrace();
        }
        finally {
            try {
                if (conn != null)
                    conn.disconnect();
            }
            catch (Exception e) {
                // unconcern...
            }
            try {
                if (out != null)
                    out.close();
            }
            catch (Exception e) {
                // unconcern...
            }
            try {
                if (in != null)
                    in.close();
            }
            catch (Exception e) {
                // unconcern...
            }
        }

        // As in the other methods, an error leaves the list empty or partial.
        return result;
    }

}
