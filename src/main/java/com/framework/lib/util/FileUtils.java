/*
 * Static helpers over file paths, URLs and short texts. The file operations work on java.io.File
 * and report failure as false instead of throwing; createOrExistsDir prepares parent folders for
 * the create, copy and move helpers. The type helpers build on each other: getFileType calls
 * getMimeType, which calls getExtension, which calls getFileNameFromUrl, so a query or fragment
 * never reaches the extension. The URL helpers turn query strings into ordered maps, and the text
 * helpers treat the word "null" as empty or keep only digits.
 */
package com.framework.lib.util;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 文件工具
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        // Unlike exists, a folder at the path gives false.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * A path on this device: an absolute path or a file:// URL.
     */
    public static boolean isLocalFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith("/") || path.startsWith("file://");
    }

    public static boolean isRemoteUrl(String path) {
        return isUrl(path);
    }

    public static boolean createOrExistsDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing regular file at the path gives false because it cannot serve as a folder.
        // mkdirs also creates any missing parents.
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    public static boolean createOrExistsFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            return file.isFile();
        }
        File parent = file.getParentFile();
        // Parents are created first because createNewFile fails when they are missing. A bare name
        // has no parent and skips this step.
        if (parent != null && !createOrExistsDir(parent.getPath())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // Children are removed first because File.delete removes only empty folders. Their results
        // are not collected, so the return value is that of the final delete alone.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean copyFile(File src, File dest) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null) {
            createOrExistsDir(parent.getPath());
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Moves src to dest, copying when a rename is not possible; src stays when the copy fails.
     */
    public static boolean transferFile(File src, File dest) {
        if (src == null || dest == null) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null) {
            createOrExistsDir(parent.getPath());
        }
        // A rename is tried first. When it fails, e.g. across storage volumes, the
        // copy-then-delete path below runs.
        if (src.renameTo(dest)) {
            return true;
        }
        if (!copyFile(src, dest)) {
            return false;
        }
        // The move counts as done once the copy succeeds, whatever deleting src returns.
        src.delete();
        return true;
    }

    /**
     * The last path segment of a URL without its query, e.g. "http://h/a/b.mp3?x=1" gives "b.mp3".
     */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        // Both cuts apply whatever the order of '?' and '#'. A name with no '/' comes back whole,
        // since lastIndexOf gives -1 and substring starts at 0; a URL ending in '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The part before the last '/', or "" when there is none.
     */
    public static String getDirectoryPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        // E.g. "/a/b.txt" gives "/a", and "/b.txt" gives "".
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /**
     * Lower-case extension without the dot; a bare extension is returned as it is.
     */
    public static String getExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String fileName = getFileNameFromUrl(name);
        int dot = fileName.lastIndexOf('.');
        // Without a dot, the whole name is taken as the extension, so "JPG" gives "jpg"; a
        // trailing dot gives "".
        return (dot < 0 ? fileName : fileName.substring(dot + 1)).toLowerCase(Locale.US);
    }

    /**
     * MIME type for a file name or an extension; "*&#47;*" when unknown.
     */
    public static String getMimeType(String nameOrExtension) {
        String extension = getExtension(nameOrExtension);
        // MimeTypeMap is asked first; the table below is used only for extensions it does not
        // know.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mime == null) {
            switch (extension) {
                case "doc": mime = "application/msword"; break;
                case "docx": mime = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"; break;
                case "xls": mime = "application/vnd.ms-excel"; break;
                case "xlsx": mime = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"; break;
                case "ppt": mime = "application/vnd.ms-powerpoint"; break;
                case "pptx": mime = "application/vnd.openxmlformats-officedocument.presentationml.presentation"; break;
                case "pdf": mime = "application/pdf"; break;
                case "txt": mime = "text/plain"; break;
                case "jpg": case "jpeg": mime = "image/jpeg"; break;
                case "png": mime = "image/png"; break;
                case "gif": mime = "image/gif"; break;
                case "mp3": mime = "audio/mpeg"; break;
                case "amr": mime = "audio/amr"; break;
                case "mp4": mime = "video/mp4"; break;
                default: mime = "*/*"; break;
            }
        }
        return mime;
    }

    /**
     * Groups an extension with its older form: docx is "doc", xlsx "xls", pptx "ppt".
     */
    public static String getTypeKey(String extension) {
        if (extension == null) {
            return "";
        }
        String ext = extension.toLowerCase(Locale.US);
        switch (ext) {
            case "docx": return "doc";
            case "xlsx": return "xls";
            case "pptx": return "ppt";
            default: return ext;
        }
    }

    /**
     * "picture", "video", "audio" or "file", from the file's MIME type.
     */
    public static String getFileType(String path) {
        String mime = getMimeType(path);
        if (mime.startsWith("image/")) {
            return "picture";
        } else if (mime.startsWith("video/")) {
            return "video";
        } else if (mime.startsWith("audio/")) {
            return "audio";
        }
        return "file";
    }

    /*
     * 文本与URL工具
     */
    public static boolean isEmpty(CharSequence text) {
        // The literal text "null", as String.valueOf makes of a null reference, also counts as
        // empty.
        return text == null || text.length() == 0 || "null".contentEquals(text);
    }

    /**
     * True when the name has a character outside printable ASCII or one that is special in a
     * header value, e.g. a space or a Chinese character.
     */
    public static boolean needsEncoding(String name) {
        if (name == null) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // c <= ' ' covers control characters and space, and c >= 0x7f covers DEL and all
            // non-ASCII. A null name needs no encoding.
            if (c <= ' ' || c >= 0x7f || c == '"' || c == '%' || c == '+') {
                return true;
            }
        }
        return false;
    }

    public static boolean isUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String lower = text.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * A URL with a scheme, e.g. "https://a/b" or "file:///c", as opposed to a relative path.
     */
    public static boolean isAbsoluteUrl(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // The scheme is a letter followed by letters, digits, '+', '.' or '-', then "://", so
        // "mailto:x" is not absolute.
        return text.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
    }

    /**
     * The query parameters of a URL, in order, each value URL-decoded as UTF-8 (a value that cannot be
     * decoded is kept). "a?x=1&y" gives {x=1, y=}.
     */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int start = url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                // A bare key is kept only when the text had a '?', so a plain "abc" gives an empty
                // map rather than {abc=}.
                if (start >= 0) {
                    params.put(pair, "");
                }
            } else {
                // Only the first '=' splits, so "t=a=b" gives t = "a=b". A repeated key keeps its
                // last value in its first position, because LinkedHashMap keeps insertion order
                // when a key is put again.
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                // Only values are decoded; '+' becomes a space. A malformed escape such as "%zz"
                // throws IllegalArgumentException, and the raw value stays.
                entry.setValue(URLDecoder.decode(entry.getValue(), StandardCharsets.UTF_8.name()));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // kept as written
            }
        }
        return params;
    }

    public static Map<String, String> parseUrlParams(String url) {
        return getUrlParams(url);
    }

    public static Map<String, String> getUrlParamsDecoded(String url) {
        return getUrlParams(url);
    }

    /**
     * The object's members without the outer braces, for callers that add their own.
     */
    public static String toJsonContent(JSONObject json) {
        if (json == null) {
            return "";
        }
        String text = json.toString();
        // E.g. {"a":1} gives "a":1, and an empty object gives "".
        return text.substring(1, text.length() - 1);
    }

    /**
     * Empty parts are dropped: "a,,b" gives [a, b].
     */
    public static List<String> split(String text, String separator) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        // TextUtils.split reads the separator as a regular expression, so "." or "|" must be
        // escaped.
        for (String part : TextUtils.split(text, separator)) {
            if (!TextUtils.isEmpty(part)) {
                list.add(part);
            }
        }
        return list;
    }

    /**
     * Keeps only the digits, e.g. "2024年" gives "2024".
     */
    public static String cleanContent(String text) {
        if (text == null) {
            return "";
        }
        // Signs and decimal points go too, so "-1.5" gives "15".
        return text.replaceAll("[^0-9]", "");
    }

    /**
     * The digits of the text as a number, 0 when there are none.
     */
    public static long parseNumber(String text) {
        String digits = cleanContent(text);
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            // A digit run too large for a long, such as twenty nines, gives 0 through the catch.
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
