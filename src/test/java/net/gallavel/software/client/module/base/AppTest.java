/*
 * Checks that App.onCreate, rerun with a stored login, refreshes the stored user from the server
 * into SPDao and the RealProject table and builds an object-store client that uploads to the test
 * server. The server's user record is changed after login, so each value checked can only come
 * from the refresh.
 */
package net.gallavel.software.client.module.base;

import static net.gallavel.software.client.support.Backend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import net.gallavel.software.client.module.model.db.RealProject;
import net.gallavel.software.client.module.model.operate.SPDao;
import net.gallavel.software.client.support.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start-up with a stored user. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Rule
    public Backend backend = new Backend();

    /**
     * Builds the JSON string arrays the user record uses for its id lists.
     */
    private static JsonArray ids(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }

    /** Starts the app again with the stored session, as a new process would. */
    private static App restart() {
        App app = (App) RuntimeEnvironment.getApplication();
        waitFor(() -> app.getOss() != null); // the client the login connected
        // Waiting first means this clears the login's client, so the client checked later is the
        // one onCreate builds.
        app.setOss(null);
        app.onCreate();
        return app;
    }

    @Test
    public void startUpConnectsTheObjectStoreAndRefreshesTheUserFromTheServer() throws Exception {
        Backend.login("13800000001", "inspect-01");
        // What changed on the server since that login.
        JsonObject user = backend.server.find("users", "cuserId", "13800000001");
        user.addProperty("companyId", "C002");
        user.addProperty("post", "项目组长");
        user.addProperty("groupLeader", 1);
        user.add("regionIds", ids("R002"));
        user.add("realProjIds", ids("RP003"));
        user.getAsJsonObject("modules").addProperty("measureVideo", 1);
        user.getAsJsonObject("modules").addProperty("viewData", 0);

        App app = restart();

        // The refresh finishes later than onCreate returns, so the company id is polled for before
        // the other values are read.
        waitFor(() -> "C002".equals(SPDao.getCompanyId()));
        assertEquals("城投建设有限公司", SPDao.getCompanyName());
        assertEquals("R002", SPDao.getRegionId());
        assertEquals("华南区域", SPDao.getRegionName());
        assertEquals("RP003", SPDao.getRealProjectId());
        assertEquals("海湾新城", SPDao.getRealProjectName());
        assertEquals(1, DataSupport.where("realProjId = ? and currentSwitch = 1", "RP003").find(RealProject.class).size());
        // Exactly one row, so the refresh replaced the rows stored at login instead of adding to
        // them.
        assertEquals(1, DataSupport.findAll(RealProject.class).size()); // the refresh replaces the login's rows
        assertEquals("项目组长", SPDao.getPostName());
        assertEquals(1, SPDao.getGroupLeader());
        assertEquals(1, SPDao.getMeasureVideoEnable());
        assertEquals(0, SPDao.getViewDataEnable());

        // The object-store client works with the token the server gave through aliyun/mobileClient.
        waitFor(() -> app.getOss() != null);
        byte[] photo = "photo".getBytes(StandardCharsets.UTF_8);
        // putObject returns once the upload is done; the server keeps the bytes under
        // "bucket/key".
        app.getOss().putObject(new PutObjectRequest("pdoss01", "start/photo.jpg", photo));
        assertArrayEquals(photo, backend.server.objects.get("pdoss01/start/photo.jpg"));
    }
}
