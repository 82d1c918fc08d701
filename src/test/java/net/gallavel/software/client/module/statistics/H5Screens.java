package net.gallavel.software.client.module.statistics;

import static net.gallavel.software.client.support.Backend.row;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.gallavel.software.client.R;
import net.gallavel.software.client.module.home.MainActivity;
import net.gallavel.software.client.module.menu.RealProjectActivity;
import net.gallavel.software.client.module.model.bean.RealSectionBean;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The screens an H5-module test opens (destroyed after it) and what the module page would do in them. */
public final class H5Screens {


    /** Logs in with storage granted and opens the main screen. */
    public MainActivity main(String phone, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Backend.login(phone, password);
        return next(MainActivity.class);
    }

    /**
     * The round statistics of group leader 13800000002, started as the host would start it once the
     * leader home has stored the company's template, which its request for the rounds carries.
     */
    public LaunchStatisticsActivity launchStatistics() {
        main("13800000002", "leader-02");
        Backend.waitFor(() -> !SPDao.getAssessType().isEmpty());
        return Backend.start(LaunchStatisticsActivity.class, new Intent());
    }

    /** Taps a button of the leader home's grid (0 数据分析 ... 3 巡检自查) once the grid is filled. */
    public static void tapHomeButton(MainActivity main, int position) {
        RecyclerView grid = main.findViewById(R.id.leaderHomeButtonRv);
        Backend.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > position);
        View button = row(grid, position);
        // a second tap comes later than the app's guard against double taps (AntiShakeUtil, 1 s)
        button.setTag(R.id.last_click_time, null);
        button.performClick();
    }

    /**
     * Opens a real project's section tab as the check tab does (RealProjectActivity.start) and gives
     * the section page's header, the first row of its list.
     */
    public View realSectionHeader(MainActivity main, String realProjId, String realProjName, String realSectionId, String realSectionName) {
        RealSectionBean section = new Gson().fromJson("{\"realSectionId\":\"" + realSectionId + "\",\"realSectionName\":\""
                + realSectionName + "\"}", RealSectionBean.class);
        RealProjectActivity.start(main, realProjId, realProjName, new ArrayList<>(Collections.singletonList(section)));
        RealProjectActivity project = next(RealProjectActivity.class);
        View decor = project.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2000);
        Backend.waitFor(() -> project.findViewById(R.id.single_recycler_view) != null);
        return row(project.findViewById(R.id.single_recycler_view), 0);
    }

    /** Waits for the next screen the app starts, builds it and keeps it to destroy. */
    public <T extends Activity> T next(Class<T> screen) {
        return Backend.next(screen);
    }

    /** The copy of a module's page on the device. */
    public static File page(String module) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), module + "/index.html");
    }

    public static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** The page reaches a route: the screen's client hears the page finish at that address. */
    public static void pageFinished(WebView web, String url) {
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    /** The page answers the last script the screen ran in it (the page's functions answer "ok"). */
    public static String answerScript(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        String script = shadow.getLastEvaluatedJavascript();
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue("\"ok\"");
        return script;
    }

    /**
     * The buttons the page shows once the screen ran the script in it: as the page does, it asks
     * the server for them with the script's values, named as the module's row names them.
     */
    public static JsonArray buttons(String module, String script) throws IOException {
        String page = read(page(module));
        int start = page.indexOf("var MODULE = ") + "var MODULE = ".length();
        JsonObject row = JsonParser.parseString(page.substring(start, page.indexOf(";\n", start))).getAsJsonObject();
        Matcher value = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'").matcher(script);
        StringBuilder query = new StringBuilder();
        for (JsonElement name : row.getAsJsonArray("values")) {
            String text = value.find() ? value.group(1).replace("\\'", "'").replace("\\\\", "\\") : "";
            query.append(query.length() == 0 ? "?" : "&").append(name.getAsString()).append('=').append(URLEncoder.encode(text, "UTF-8"));
        }
        try (InputStream in = new URL(row.get("server").getAsString() + "/clientH5/" + module + "/buttons" + query).openStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(answer.substring("showButtons(".length(), answer.length() - 2)).getAsJsonArray();
        }
    }

    /** Taps the page's button of that label. */
    public static void press(BridgeWebView web, JsonArray buttons, String label) {
        for (JsonElement button : buttons) {
            if (button.getAsJsonObject().get("label").getAsString().equals(label)) {
                callHandler(web, button.getAsJsonObject().get("name").getAsString(), button.getAsJsonObject().get("data").toString());
                return;
            }
        }
        throw new AssertionError("no button " + label + " in " + buttons);
    }

    /** A button of the page calls a bridge handler with its data. */
    public static void callHandler(BridgeWebView web, String handler, String data) {
        ((BridgeWebView.NativeBridge) shadowOf(web).getJavascriptInterface(BridgeWebView.NATIVE_NAME)).call(handler, data, "");
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
