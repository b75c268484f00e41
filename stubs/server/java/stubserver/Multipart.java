// Stand-in for the app's server (not the real server): a short multipart/form-data parser for the
// app's uploads (updateProfile, updateGroupLink, sendAdRequest).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Splits a multipart/form-data body into parts by scanning the raw bytes for the boundary. From
 * each part's headers, read as UTF-8, only the form name, file name and Content-Type are kept. Any
 * other header, such as Content-Transfer-Encoding, is ignored, and each body is kept as raw bytes.
 */
final class Multipart {

    /** One part: its form name, its file name ("" for a plain field), its Content-Type and its bytes. */
    static final class Part {
        final String name, filename, contentType;
        final byte[] data;

        Part(String name, String filename, String contentType, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }

        String text() { return new String(data, StandardCharsets.UTF_8); }

        /** A file part: it has a file name, or a body that is not text. */
        boolean isFile() {
            return !filename.isEmpty() || !(contentType.isEmpty() || contentType.startsWith("text/"));
        }
    }

    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    static List<Part> parse(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) return parts;
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            int h = indexOf(body, headerEnd, start);
            if (h >= 0 && h + 4 <= end) {
                String name = "", filename = "", type = "";
                for (String line : new String(body, start, h - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        Matcher m = NAME.matcher(line);
                        if (m.find()) name = m.group(1);
                        m = FILENAME.matcher(line);
                        if (m.find()) filename = m.group(1);
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring("content-type:".length()).trim();
                    }
                }
                parts.add(new Part(name, filename, type, Arrays.copyOfRange(body, h + 4, end)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
