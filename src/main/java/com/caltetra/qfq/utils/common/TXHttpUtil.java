/*
 * Wraps HttpURLConnection for four kinds of request: a GET that returns the response lines, a GET
 * that streams the body into a local file, a form-encoded POST, and a multipart POST that carries
 * files. Each call opens its own connection and sets the timeouts and headers before connecting.
 * It then writes any body, reads the response, and in finally disconnects and closes each stream,
 * ignoring errors from those closes. Failures are logged, not thrown: the line-returning methods
 * give back whatever lines they collected, and the download returns null instead of a path.
 */
package com.caltetra.qfq.utils.common;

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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TXHttpUtil {
    /**
     * Tagged with the runtime class; it is the only state an instance holds, so instances share
     * nothing between requests.
     */
    private final ILogger log = ILoggerFactory.getILogger(this.getClass());

    private TXHttpUtil() {
    }

    public static TXHttpUtil getInstance() {
        // A new object is built on every call, not a shared singleton; with only the logger as a
        // field, this costs nothing in shared state.
        return new TXHttpUtil();
    }

    public List<String> doGet(String url) {
        // Default timeouts are 30000 ms to connect and 20000 ms to read.
        return doGet(url, 30000, 20000);
    }

    public Map<String, String> getDefaultRequestProperties() {
        // A new mutable map is built on each call, so a caller can change entries without
        // affecting later calls; its form-urlencoded content type matches the body that doPost
        // writes.
        Map<String, String> requestProperties = new HashMap<String, String>();
        requestProperties.put("Content-Type", "application/x-www-form-urlencoded");
        requestProperties.put("accept", "*/*");
        requestProperties.put("connection", "Keep-Alive");
        requestProperties.put("user-agent",
                "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
        return requestProperties;
    }

    /**
     * 执行Http get请求
     *
     * @param url 请求地址
     * @param connectTimeout 连接超时时间
     * @param readTimeout 读取超时时间
     * @return 服务端返回流
     */
    public List<String> doGet(String url, long connectTimeout, long readTimeout) {
        List<String> ret = new ArrayList<String>();
        // Declared outside the try so that finally can release them even when an exception occurs
        // partway through the request.
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            URL _url = new URL(url);
            connection = (HttpURLConnection) _url.openConnection();
            // The long timeouts are narrowed to int milliseconds, so they must fit in int range; 0
            // means wait indefinitely.
            connection.setConnectTimeout((int) connectTimeout);
            connection.setReadTimeout((int) readTimeout);
            connection.connect();
            // Decoded with the platform default charset; readLine drops line terminators, so the
            // list keeps the text of each line but not the breaks.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                ret.add(line);
            }
            reader.close();
        } catch (Exception e) {
            // The caller gets only the lines read before the failure, so an unreachable host gives
            // an empty list.
            log.loge("error occured when executing dotGet(), msg:" + e.getMessage());
            log.logv(e);
        } finally {
            if (connection != null) {
                // Each close has its own try, so a failure in one does not skip the other.
                try {
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }

    /**
     * 执行Http get请求，从服务端下载数据并保存到指定文件
     *
     * @param url 请求地址
     * @param downloadPath 文件的下载路径
     * @param downloadFileName 文件的下载文件名
     * @return null或合成后的路径+文件名
     */
    public String dotGetAndDownload(String url, String downloadPath, String downloadFileName) {
        // Joins with exactly one separator: where File.separator is '/', both '/data/dl' and
        // '/data/dl/' with 'a.zip' give '/data/dl/a.zip'.
        String downloadFile = (downloadPath.endsWith(File.separator) ? downloadPath
                : downloadPath + File.separator) + downloadFileName;
        HttpURLConnection connection = null;
        RandomAccessFile file = null;
        try {
            URL _url = new URL(url);
            connection = (HttpURLConnection) _url.openConnection();
            connection.setRequestProperty("User-Agent", "Internet Explorer");
            int startPos = 0;
            // With startPos 0 the header is 'bytes=0-', which asks for the resource from its first
            // byte.
            connection.setRequestProperty("RANGE", "bytes=" + startPos + "-");
            String sHeader;
            int i, contentLength = 0;
            // Keys start at index 1 because index 0 is the status line, which has no key. The name
            // match ignores case.
            for (i = 1;; i++) {
                // Header lookups connect the request implicitly, so every setRequestProperty call
                // must come before this loop.
                sHeader = connection.getHeaderFieldKey(i);
                if (sHeader != null) {
                    // A non-numeric Content-Length makes parseInt throw, which ends the download
                    // through the catch and returns null.
                    if (sHeader.equalsIgnoreCase("Content-Length")) {
                        // If no "Content-Length" header matches, contentLength stays 0. The loop
                        // then reads until end of stream.
                        contentLength = Integer.parseInt(connection.getHeaderField(sHeader));
                        break;
                    }
                } else {
                    break;
                }
            }
            // getInputStream throws for HTTP error statuses, and that happens before the file is
            // opened, so an error response creates no file and returns null.
            InputStream input = connection.getInputStream();
            // "rw" writes from offset 0; the file is truncated first so no bytes from a longer
            // existing file stay past the new end.
            file = new RandomAccessFile(downloadFile, "rw");
            file.setLength(0);
            byte tmp[] = new byte[1024];
            // 每次接收到数据,先存到临时变量tmp里
            // 然后从文件指针startPos写到文件里
            int nRead = 0, curPos = 0;
            // Reading stops at end of stream or, when contentLength is known, once curPos reaches
            // it. The whole last chunk is still written, even if it goes past contentLength.
            while ((nRead = input.read(tmp, 0, 1024)) > 0
                    && (contentLength <= 0 || curPos < contentLength)) {
                // file.write()执行完后,文件指针自动下移
                file.write(tmp, 0, nRead);
                // With contentLength 2500, reads of 1024, 1024 and 452 bring curPos to 2500; the
                // next read still runs before the length test, and either end of stream or the
                // test stops the loop.
                curPos = curPos + nRead;
            }
        } catch (Exception e) {
            // Bytes already written stay on disk; only the null return signals the failure.
            downloadFile = null;
            log.loge("error occured when executing dotGetAndDownload(), msg:" + e.getMessage());
            log.logv(e);
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
            if (file != null) {
                try {
                    file.close();
                } catch (Exception e) {
                }
            }
        }
        return downloadFile;
    }

    /**
     * 执行Http post请求
     *
     * @param url 请求地址
     * @param requestProperties 请求头部属性
     * @param parmas 请求参数
     * @return 服务端返回流
     */
    public List<String> doPost(String url, Map<String, String> requestProperties,
                               Map<String, String> parmas) {
        // Uses the same default timeouts as doGet: 30000 ms to connect and 20000 ms to read.
        return doPost(url, requestProperties, parmas, 30000, 20000);
    }

    /**
     * 执行Http post请求
     *
     * @param url 请求地址
     * @param requestProperties 请求头部属性
     * @param parmas 请求参数
     * @param connectTimeout 连接超时时间
     * @param readTimeout 读取超时时间
     * @return 服务端返回流
     */
    public List<String> doPost(String url, Map<String, String> requestProperties,
                               Map<String, String> parmas, long connectTimeout, long readTimeout) {
        List<String> ret = new ArrayList<String>();
        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        BufferedReader reader = null;

        try {
            URL _url = new URL(url);
            connection = (HttpURLConnection) _url.openConnection();
            // Output, the method and all headers must be set before connect(); HttpURLConnection
            // refuses header changes once connected.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout((int) connectTimeout);
            connection.setReadTimeout((int) readTimeout);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);
            // Caller headers are applied as given; there is no form Content-Type unless the map
            // supplies one, for example from getDefaultRequestProperties.
            if (requestProperties != null) {
                for (String key : requestProperties.keySet()) {
                    connection.setRequestProperty(key, requestProperties.get(key));
                }
            }
            connection.connect();

            dos = new DataOutputStream(connection.getOutputStream());
            int c = 0;
            if (parmas != null) {
                // Parameters are written as key=value joined by "&", in map iteration order and
                // URL-encoded as UTF-8. A null map sends an empty body.
                for (String key : parmas.keySet()) {
                    if (c++ > 0) {
                        // For {a=1, b=x y} the body is 'a=1&b=x+y', because URLEncoder turns a
                        // space into '+'.
                        dos.writeBytes("&");
                    }
                    dos.writeBytes(URLEncoder.encode(key, "UTF-8") + "="
                            + URLEncoder.encode(String.valueOf(parmas.get(key)), "UTF-8"));
                }
                dos.flush();
            }

            // Opening the input stream completes the request and waits for the response, so the
            // response headers read next are available.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String cookieVal = "";
            // Set-Cookie values are joined with ';': 'a=1; Path=/' and 'b=2' become 'a=1;
            // Path=/;b=2'.
            List<String> headers = connection.getHeaderFields().get("Set-Cookie");
            if (headers != null && headers.size() > 0) {
                for (String h : headers) {
                    if (cookieVal.isEmpty()) {
                        cookieVal = h;
                    } else {
                        cookieVal += (";" + h);
                    }
                }
            }
            String line = null;
            while ((line = reader.readLine()) != null) {
                ret.add(line);
            }
            // On success the cookie string is always the last element, even when it is empty, so
            // callers must treat the final entry separately from the body lines; a failure adds no
            // cookie entry.
            ret.add(cookieVal);
        } catch (Exception e) {
            log.loge("error occured when executing dotPost(), msg:" + e.getMessage());
            log.logv(e);
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                }
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (Exception e) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return ret;
    }

    /**
     * 执行Http post请求，并将指定文件上传到服务端
     *
     * @param url 请求地址
     * @param requestProperties 请求头部属性
     * @param parmas 请求参数
     * @param fileParmas 上传的文件，file:名称
     * @return 服务端返回流
     */
    public List<String> doPostAndUpload(String url, Map<String, String> requestProperties,
                                        Map<String, String> parmas, Map<String, File> fileParmas) {
        List<String> ret = new ArrayList<String>();
        DataOutputStream dos = null;
        BufferedReader reader = null;
        HttpURLConnection conn = null;
        try {
            // The plain parameters are sent as multipart parts before the file parts.
            String newLine = "\r\n";
            String boundaryPrefix = "--";
            String boundary = "*****";

            URL _url = new URL(url);
            conn = (HttpURLConnection) _url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            if (requestProperties != null) {
                for (String key : requestProperties.keySet()) {
                    conn.setRequestProperty(key, requestProperties.get(key));
                }
            }
            // Set after the caller's headers, so it replaces any Content-Type they gave; the body
            // below depends on this boundary.
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            conn.connect();

            dos = new DataOutputStream(conn.getOutputStream());
            if (parmas != null) {
                for (String key : parmas.keySet()) {
                    dos.writeBytes(boundaryPrefix + boundary + newLine);
                    // writeBytes sends only the low byte of each char, so part names and file
                    // names go out one byte per char, while values are encoded as UTF-8.
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + newLine);
                    dos.writeBytes(newLine);
                    // A null value is sent as the text 'null'.
                    dos.write(String.valueOf(parmas.get(key)).getBytes("UTF-8"));
                    dos.writeBytes(newLine);
                }
                dos.flush();
            }
            if (fileParmas != null) {
                Iterator<String> keyIter = fileParmas.keySet().iterator();
                while (keyIter.hasNext()) {
                    String key = keyIter.next();
                    File file = fileParmas.get(key);
                    // A missing file is logged and skipped, so its part is left out of the
                    // request.
                    if (!file.exists()) {
                        log.logd("'" + file + "' does not exists");
                        continue;
                    }
                    String filename = file.getName();
                    dos.writeBytes(boundaryPrefix + boundary + newLine);
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\""
                            + filename + "\"" + newLine);
                    dos.writeBytes(newLine);
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(file);
                        int bytes = 0;
                        byte[] bufferOut = new byte[1024];
                        while ((bytes = fis.read(bufferOut)) != -1) {
                            dos.write(bufferOut, 0, bytes);
                        }
                        dos.writeBytes(newLine);
                        dos.flush();
                    } catch (Exception e) {
                        log.loge("error occured when uploading '" + filename + "', msg:"
                                + e.getMessage());
                        log.logv(e);
                        // Rethrown so that the outer catch ends the whole request; the returned
                        // list is then empty because no response has been read.
                        throw e;
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // The boundary followed by '--' marks the end of the multipart body.
            dos.writeBytes(boundaryPrefix + boundary + boundaryPrefix + newLine);
            dos.flush();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                ret.add(line);
            }
        } catch (Exception e) {
            log.loge("error occured when executing doPostAndUpload(), msg:" + e.getMessage());
            // Unlike the other methods, this prints the stack trace to standard error instead of
            // passing it to logv.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                }
            }
            if (dos != null)
                try {
                    dos.close();
                } catch (Exception e) {
                }
            if (reader != null)
                try {
                    reader.close();
                } catch (Exception e) {
                }
        }
        return ret;
    }
}
