/*
 * Part of the backend stand-in: the fields of a request, from its query and its body, which is either
 * application/x-www-form-urlencoded or multipart/form-data. A multipart body's text parts are fields like any
 * other; its file parts (a part with a filename) are kept apart, in the order sent, with their bytes.
 */
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Form extends LinkedHashMap<String, String> {
    private static final long serialVersionUID = 1L;
    private static final Pattern PARAMETER = Pattern.compile(";\\s*([A-Za-z*-]+)\\s*=\\s*(\"([^\"]*)\"|[^;\\s]*)");
    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] HEADERS_END = {'\r', '\n', '\r', '\n'};

    /** A file part of a multipart body: its field name, its filename, its content type and its bytes. */
    static final class Upload {
        final String name;
        final String filename;
        final String contentType;
        final byte[] bytes;

        Upload(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        int size() {
            return bytes.length;
        }
    }

    private final List<Upload> files = new ArrayList<>();

    /** The files of the request (none unless its body is multipart/form-data). */
    List<Upload> files() {
        return Collections.unmodifiableList(files);
    }

    /** The files that a form holds: none for a plain map. */
    static List<Upload> files(Map<String, String> form) {
        return form instanceof Form ? ((Form) form).files() : List.of();
    }

    /** The fields of the query (raw, as in the URI) and of the body, whose type the Content-Type header names. */
    static Form parse(String rawQuery, String contentType, byte[] body) {
        Form form = new Form();
        form.urlencoded(rawQuery);
        String boundary = contentType == null ? null : multipartBoundary(contentType);
        if (boundary == null) {
            form.urlencoded(new String(body, StandardCharsets.UTF_8));
        } else {
            form.multipart(body, boundary);
        }
        return form;
    }

    private void urlencoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            put(decode(key), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The boundary of a multipart/form-data type; null for any other type. */
    private static String multipartBoundary(String contentType) {
        if (!contentType.trim().toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            return null;
        }
        String boundary = parameters(contentType).get("boundary");
        return boundary == null || boundary.isEmpty() ? null : boundary;
    }

    /** The parameters of a header value (lower-case names), e.g. name and filename of a Content-Disposition. */
    private static Map<String, String> parameters(String header) {
        Map<String, String> parameters = new LinkedHashMap<>();
        Matcher matcher = PARAMETER.matcher(header);
        while (matcher.find()) {
            String value = matcher.group(3) != null ? matcher.group(3) : matcher.group(2);
            parameters.put(matcher.group(1).toLowerCase(Locale.ROOT), value);
        }
        return parameters;
    }

    /**
     * The parts between the delimiters "--boundary": each has header lines, an empty line and its content, which
     * ends at the CRLF before the next delimiter; "--boundary--" closes the body.
     */
    private void multipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        if (at < 0) {
            return;
        }
        at += delimiter.length;
        while (at + 2 <= body.length && !(body[at] == '-' && body[at + 1] == '-')) {
            int headersStart = indexOf(body, CRLF, at) + CRLF.length;
            int headersEnd = indexOf(body, HEADERS_END, headersStart - CRLF.length);
            if (headersStart < CRLF.length || headersEnd < 0) {
                return;
            }
            int contentStart = headersEnd + HEADERS_END.length;
            int contentEnd = indexOf(body, nextDelimiter, contentStart);
            if (contentEnd < 0) {
                return;
            }
            String headers = new String(body, headersStart, Math.max(0, headersEnd - headersStart), StandardCharsets.UTF_8);
            part(headers, Arrays.copyOfRange(body, contentStart, contentEnd));
            at = contentEnd + nextDelimiter.length;
        }
    }

    private void part(String headers, byte[] content) {
        String disposition = null;
        String type = "text/plain";
        for (String line : headers.split("\r\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
            String value = line.substring(colon + 1).trim();
            if (name.equals("content-disposition")) {
                disposition = value;
            } else if (name.equals("content-type")) {
                type = value;
            }
        }
        if (disposition == null) {
            return;
        }
        Map<String, String> parameters = parameters(disposition);
        String name = parameters.get("name");
        if (name == null) {
            return;
        }
        name = unescape(name);
        String filename = parameters.get("filename");
        if (filename != null) {
            files.add(new Upload(name, unescape(filename), type, content));
        } else {
            put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    /** OkHttp writes a quote, CR and LF in a quoted name as %22, %0D and %0A. */
    private static String unescape(String quoted) {
        return quoted.replace("%22", "\"").replace("%0D", "\r").replace("%0A", "\n");
    }

    private static int indexOf(byte[] data, byte[] target, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - target.length; i++) {
            for (int j = 0; j < target.length; j++) {
                if (data[i + j] != target[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
