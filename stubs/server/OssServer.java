// Stand-in for Aliyun OSS, the object storage that the app's files go to and come from through the served
// oss-android-sdk (app/oss/OssClientUtils and OssClientUtil), which can't be had here. Not part of the app.
// It lives inside the school server stand-in (SchoolServer hands it each request signed "Authorization: OSS ..."
// and each GET of an object it keeps) and answers what the app's OSS calls need. The app's endpoint
// (R.string.oss_endpoint) is this machine, an IP address, so the SDK puts the bucket in the path:
//   PUT /<bucket>/<key>  keeps the bytes under bucket and key and answers 200 with the ETag (the MD5 of the bytes,
//                        as OSS gives it for a simple upload). Where the request asks for a callback (x-oss-callback,
//                        x-oss-callback-var: base64 JSON), it fills the callback body's variables from the upload
//                        (${bucket} ${object} ${etag} ${size} ${mimeType} ${contentMd5}, ${imageInfo.*} where the
//                        JDK reads the picture, and the x: variables), posts it to the school server stand-in at the
//                        callback URL's path and answers with what that stand-in answers, its variables filled alike.
//   GET /<bucket>/<key>  the kept bytes, else 404 NoSuchKey.
// A signed request is taken with a security token that the school server stand-in handed out (GET aliyun/oss/sts)
// until that token's expiration, as OSS takes STS credentials; else 403 InvalidAccessKeyId / SecurityTokenExpired.
// Errors are OSS's XML error body. Signatures are not checked.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public final class OssServer {

    private static final class Kept {
        final byte[] bytes;
        final String type;
        final String etag;

        Kept(byte[] bytes, String type, String etag) {
            this.bytes = bytes;
            this.type = type;
            this.etag = etag;
        }
    }

    /** a flat JSON object's fields: "name": "text" or "name": number/true/false/null */
    private static final Pattern FIELD = Pattern.compile(
            "\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?[0-9.]+|true|false|null))");
    private static final Pattern VAR = Pattern.compile("(\"?)\\$\\{([^}]+)}(\"?)");

    private final SchoolServer school;
    /** "bucket/key" -> the object */
    private final Map<String, Kept> objects = new ConcurrentHashMap<>();
    /** security token -> its expiration, for each token the school server stand-in handed out */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    OssServer(SchoolServer school) {
        this.school = school;
    }

    /** The bytes kept under bucket and key, or null. */
    public byte[] object(String bucket, String key) {
        Kept k = objects.get(bucket + "/" + key);
        return k == null ? null : k.bytes.clone();
    }

    /** Told each answer of the school server stand-in's GET aliyun/oss/sts: the token handed out. */
    void issued(String stsAnswer) {
        Map<String, String> token = flat(stsAnswer);
        String securityToken = token.get("securityToken");
        if (securityToken != null) tokens.put(securityToken, String.valueOf(token.get("expiration")));
    }

    /** Whether the request is for OSS: signed for it, or a GET of an object kept here. */
    boolean takes(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("OSS ")
                || "GET".equals(ex.getRequestMethod()) && objects.containsKey(path(ex));
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = path(ex);
            int slash = path.indexOf('/');
            String bucket = slash < 0 ? path : path.substring(0, slash);
            String key = slash < 0 ? "" : path.substring(slash + 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ex.getRequestHeaders().getFirst("Authorization") != null) {
                String expiration = tokens.get(String.valueOf(ex.getRequestHeaders().getFirst("x-oss-security-token")));
                if (expiration == null) {
                    error(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
                    return;
                }
                if (expired(expiration)) {
                    error(ex, 403, "SecurityTokenExpired", "The security token you provided has expired.");
                    return;
                }
            }
            if ("PUT".equals(ex.getRequestMethod()) && !key.isEmpty()) {
                put(ex, bucket, key, body);
            } else if ("GET".equals(ex.getRequestMethod()) && !key.isEmpty()) {
                Kept kept = objects.get(path);
                if (kept == null) {
                    error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", kept.type);
                respond(ex, 200, kept.etag, kept.bytes);
            } else {
                error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
            }
        } finally {
            ex.close();
        }
    }

    private void put(HttpExchange ex, String bucket, String key, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null) type = "application/octet-stream";
        byte[] md5 = md5(body);
        StringBuilder etag = new StringBuilder();
        for (byte b : md5) etag.append(String.format("%02X", b));
        objects.put(bucket + "/" + key, new Kept(body, type, etag.toString()));

        String callback = ex.getRequestHeaders().getFirst("x-oss-callback");
        if (callback == null) {
            respond(ex, 200, etag.toString(), new byte[0]);
            return;
        }
        Map<String, String> param = flat(decode(callback));
        Map<String, Object> values = new LinkedHashMap<>(flat(decode(ex.getRequestHeaders().getFirst("x-oss-callback-var"))));
        values.put("bucket", bucket);
        values.put("object", key);
        values.put("etag", etag.toString());
        values.put("size", body.length);
        values.put("mimeType", type);
        values.put("contentMd5", Base64.getEncoder().encodeToString(md5));
        imageInfo(body, values);
        String bodyType = param.getOrDefault("callbackBodyType", "application/x-www-form-urlencoded");
        String callbackBody = fill(param.getOrDefault("callbackBody", ""), values, bodyType.startsWith("application/json"));
        String answer = school.call("POST", URI.create(param.getOrDefault("callbackUrl", "/")).getPath(),
                Collections.singletonMap("Content-Type", Collections.singletonList(bodyType)), callbackBody);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        respond(ex, 200, etag.toString(), fill(answer, values, false).getBytes(StandardCharsets.UTF_8));
    }

    /** OSS's ${imageInfo.height}, ${imageInfo.width} and ${imageInfo.format}, where the JDK reads the picture. */
    private static void imageInfo(byte[] bytes, Map<String, Object> values) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (!readers.hasNext()) return;
            ImageReader reader = readers.next();
            reader.setInput(in);
            values.put("imageInfo.width", reader.getWidth(0));
            values.put("imageInfo.height", reader.getHeight(0));
            values.put("imageInfo.format", reader.getFormatName().toLowerCase(Locale.ROOT));
        } catch (IOException | RuntimeException unreadable) {
            // not a picture the JDK reads: the variables stay empty
        }
    }

    /**
     * Fills ${name} in template. In a JSON body a bare variable becomes a JSON value (a string in quotes, a
     * number as it is), one already in quotes its text; anything else gets the plain text; unknown names "".
     */
    static String fill(String template, Map<String, Object> values, boolean json) {
        Matcher m = VAR.matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object value = values.get(m.group(2));
            String text = value == null ? "" : value.toString();
            boolean bare = m.group(1).isEmpty() || m.group(3).isEmpty();
            String out = !json ? text : !bare ? escape(text) : value instanceof Number ? text : "\"" + escape(text) + "\"";
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + out + m.group(3)));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static Map<String, String> flat(String json) {
        Map<String, String> out = new LinkedHashMap<>();
        Matcher m = FIELD.matcher(json == null ? "" : json);
        while (m.find()) out.put(unescape(m.group(1)), m.group(2) != null ? unescape(m.group(2)) : m.group(3));
        return out;
    }

    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) {
                b.append(c);
                continue;
            }
            char n = s.charAt(++i);
            if (n == 'u' && i + 4 < s.length()) {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                b.append(n == 'n' ? '\n' : n == 't' ? '\t' : n == 'r' ? '\r' : n == 'b' ? '\b' : n == 'f' ? '\f' : n);
            }
        }
        return b.toString();
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.toString();
    }

    private static String decode(String base64) {
        return base64 == null ? "" : new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static boolean expired(String expiration) {
        try {
            return Instant.parse(expiration).isBefore(Instant.now());
        } catch (RuntimeException unreadable) {
            return true;
        }
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** bucket/key (a request through a proxy carries the absolute URI; getPath() is the path either way) */
    private static String path(HttpExchange ex) {
        String p = ex.getRequestURI().getPath() == null ? "" : ex.getRequestURI().getPath();
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String requestId = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase(Locale.ROOT);
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                + message + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n";
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.getResponseHeaders().set("x-oss-request-id", requestId);
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void respond(HttpExchange ex, int status, String etag, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
