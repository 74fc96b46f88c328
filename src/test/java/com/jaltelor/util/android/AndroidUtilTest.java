package com.jaltelor.util.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.caltetra.qfq.stub.server.StubServer;
import com.jaltelor.util.android.db.DBAdapter;
import com.jaltelor.util.android.db.Entity;
import com.jaltelor.util.android.db.Table;
import com.jaltelor.util.android.log.LogUtil;
import com.jaltelor.util.android.net.NetStatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The Android calls of com.jaltelor.util, as the README's example uses them. */
@RunWith(RobolectricTestRunner.class)
public class AndroidUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void logUtilWritesToLogcatUnderItsTagAndToastsWithAContext() {
        LogUtil log = LogUtil.getInstance("Main");
        log.logi("started");
        log.loge("failed");
        log.disableLogcat();
        log.logi("not shown");
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("AndroidTester-Main");
        assertEquals(2, items.size());
        assertEquals(Log.INFO, items.get(0).type);
        assertEquals("started", items.get(0).msg);
        assertEquals(Log.ERROR, items.get(1).type);
        assertEquals("failed", items.get(1).msg);

        LogUtil.getInstance(LogUtil.class).show("no context, no toast");
        assertEquals(0, ShadowToast.shownToastCount());
        LogUtil.getInstance(context).show("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkIsAvailableWhenConnectedAndTheProbeHostAnswers() throws Exception {
        StubServer server = StubServer.start(0);
        server.useAsHttpProxy();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            assertTrue(NetStatus.newInstance(context).isNetowrkAvaiable(3000));
            assertTrue(NetStatus.newInstance(context).isMobileNetwork());

            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            assertTrue(NetStatus.newInstance(context).isWifi());

            shadowOf(cm).setActiveNetworkInfo(null);
            assertFalse(NetStatus.newInstance(context).isNetowrkAvaiable(3000));
            assertFalse(NetStatus.newInstance(context).isHasNetwork());
        } finally {
            server.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** A caller's row and table: DBAdapter leaves the SQL to the Table. */
    static class Note implements Entity {
        long id;
        String text;

        Note(long id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    static class NoteTable implements Table {
        public String getTableName() {
            return "note";
        }

        public String getCreateSQL() {
            return "CREATE TABLE note (_id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT)";
        }

        private static ContentValues values(Entity item) {
            ContentValues v = new ContentValues();
            if (((Note) item).id > 0) {
                v.put("_id", ((Note) item).id);
            }
            v.put("text", ((Note) item).text);
            return v;
        }

        private static String[] id(Entity item) {
            return new String[] {String.valueOf(((Note) item).id)};
        }

        public long insert(DBAdapter adapter, Entity item) {
            return adapter.getExecutor().insert("note", null, values(item));
        }

        public long replace(DBAdapter adapter, Entity item) {
            return adapter.getExecutor().replace("note", null, values(item));
        }

        public boolean delete(DBAdapter adapter, Entity item) {
            return adapter.getExecutor().delete("note", "_id = ?", id(item)) > 0;
        }

        public boolean update(DBAdapter adapter, Entity item) {
            return adapter.getExecutor().update("note", values(item), "_id = ?", id(item)) > 0;
        }

        public List<Entity> get(DBAdapter adapter, long itemIndex) {
            return query(adapter, "_id = ?", new String[] {String.valueOf(itemIndex)});
        }

        public List<Entity> getAll(DBAdapter adapter) {
            return query(adapter, null, null);
        }

        private static List<Entity> query(DBAdapter adapter, String where, String[] args) {
            List<Entity> rows = new ArrayList<Entity>();
            Cursor c = adapter.getExecutor().query("note", new String[] {"_id", "text"}, where, args, null, null, "_id");
            while (c.moveToNext()) {
                rows.add(new Note(c.getLong(0), c.getString(1)));
            }
            c.close();
            return rows;
        }
    }

    private static String texts(List<Entity> rows) {
        StringBuilder sb = new StringBuilder();
        for (Entity e : rows) {
            sb.append(((Note) e).id).append('=').append(((Note) e).text).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void dbAdapterStoresEntitiesThroughItsTables() {
        NoteTable notes = new NoteTable();
        DBAdapter db = new DBAdapter(context, "notes.db", Collections.<String, Table>singletonMap("note", notes)).open();
        assertEquals(1, db.insert(notes, new Note(0, "buy milk")));
        assertEquals(2, db.insert(notes, new Note(0, "call 'mum'")));
        assertEquals("2=call 'mum'", texts(db.get(notes, 2)));
        assertTrue(db.update(notes, new Note(1, "buy bread")));
        assertEquals(3, db.replace(notes, new Note(3, "pay rent")));
        assertTrue(db.delete(notes, new Note(2, null)));
        assertFalse(db.delete(notes, new Note(2, null)));
        db.close();

        db.open();
        assertEquals("1=buy bread 3=pay rent", texts(db.getAll(notes)));
        db.close();
    }

    @Test
    public void assetsAreListedAndCopiedToFiles() throws Exception {
        // the platform's assets are in every AssetManager beside the app's
        AssetsUtil assets = AssetsUtil.getInstance(context);
        assertTrue(assets.isFile("images/clock_font.png"));
        assertTrue(assets.isDirectory("images"));
        assertTrue(assets.listFiles("images", true, false).contains("images/android-logo-mask.png"));

        String dir = tmp.getRoot().getPath();
        assets.copyFileFromAssets(Arrays.asList("images/clock_font.png", "webkit/android-weberror.png"), dir);
        for (String name : new String[] {"images/clock_font.png", "webkit/android-weberror.png"}) {
            InputStream in = context.getAssets().open(name);
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(dir, name).toPath()));
            in.close();
        }
    }
}
