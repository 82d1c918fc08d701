// Stand-in for OkGo 3.x (not served by the Maven registry): streams the response body into
// dir/name and returns that File. Without a dir, the external storage "download" folder is used;
// without a name, the one in Content-Disposition or the URL's last path segment.
package com.lzy.okgo.convert;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.List;

import okhttp3.ResponseBody;

public class FileConvert implements Converter<File> {
    private final String folder;
    private final String fileName;

    public FileConvert() {
        this(null, null);
    }

    public FileConvert(String fileName) {
        this(null, fileName);
    }

    public FileConvert(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dirPath = TextUtils.isEmpty(folder)
                ? Environment.getExternalStorageDirectory() + File.separator + "download" : folder;
        String name = TextUtils.isEmpty(fileName) ? nameFrom(response) : fileName;
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create folder " + dir);
        File file = new File(dir, name);
        if (file.exists() && !file.delete()) throw new IOException("cannot replace " + file);
        ResponseBody body = response.body();
        if (body == null) throw new IOException("response has no body");
        // This only copies bytes; the library also reports download progress to the request's
        // callback while it writes.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    private static String nameFrom(okhttp3.Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            for (String part : disposition.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("filename=")) {
                    String n = p.substring("filename=".length()).replace("\"", "").trim();
                    try {
                        n = URLDecoder.decode(n, "UTF-8");
                    } catch (Exception ignored) {
                    }
                    if (!n.isEmpty()) return new File(n).getName();
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!segments.get(i).isEmpty()) return segments.get(i);
        }
        // The library's last-resort name uses the prefix unknownfile_ instead.
        return "download_" + System.currentTimeMillis();
    }
}
