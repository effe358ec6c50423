/*
 * Checks the parent assistant circle: its MainActivity, opened through the router path the mine
 * page uses, and OkayCircleDao reading the per-user circle database. The database tests write a
 * SQLite file named after the user id by hand, with an older layout and version, then let the DAO
 * open it. OkDBPool.clearInstance is called before and after, so the DAO opens that file afresh
 * and no open pool carries into other tests. ParentApplicationLogic is handed the application at
 * the start of each test.
 */
package com.lorvavik.jx.module.parent.assitant.view

import com.lorvavik.jx.core.http.LocalHttpServer
import com.lorvavik.jx.SignedInParent
import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvavik.android.okrouter.api.OkRouter
import com.lorvavik.jx.libmiddle.account.OkayUser
import com.lorvavik.jx.libmiddle.account.entity.UserInfo
import com.lorvavik.jx.module.parent.R
import com.lorvavik.jx.module.parent.assitant.entity.OkayMessageResponse.DataEntity.MessagesEntity
import com.lorvavik.jx.module.parent.base.ParentApplicationLogic
import com.lorvavik.jx.module.parent.common.dao.OkayCircleDao
import com.lorvavik.jx.module.parent.common.database.OkDBPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainActivityTest {

    @Test
    fun theAssistantCircleShowsItsHeadAndRefreshesItselfFromTheServer() {
        LocalHttpServer().use { server ->
            server.answer("/plusapi/assistant/list", 500, "")
            val app = SignedInParent.start(server)
            ParentApplicationLogic.getInstance().setApplication(app)

            // The path the mine page opens the assistant circle by.
            OkRouter.getInstance().build("/parents/mine/mainactivity").navigation(app)
            // navigation is started from the application, so the intent is read back from the
            // application's shadow.
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(MainActivity::class.java.name, intent.component!!.className)
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()

            val list = activity.findViewById<RecyclerView>(R.id.rv_main)
            // Measured and laid out by hand so the RecyclerView binds its first row.
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            // The head row shows the first bound child.
            assertEquals("child", list.getChildAt(0).findViewById<TextView>(R.id.tv_tel).text.toString())

            // About a second after opening, the list pulls itself down and asks for the newest messages.
            val deadline = System.currentTimeMillis() + 10_000
            // Polls for up to 10 s, idling the looper 50 ms at a time, because the refresh comes
            // after a delay.
            while (server.requests.none { it.path.endsWith("assistant/list") } && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
            // The refresh request's body must name upordown.
            assertTrue(server.await("plusapi/assistant/list")!!.body.contains("upordown"))
        }
    }

    @Test
    fun aCircleCacheLeftByTheFirstVersionIsUpgradedAndKeepsMessages() {
        val app = SignedInParent.start()
        ParentApplicationLogic.getInstance().setApplication(app)
        // Clears the pool so the DAO opens the file written below rather than an instance that is
        // already open.
        OkDBPool.clearInstance()
        // The circle table as a version 1 install left it.
        val file = app.getDatabasePath(OkayUser.getInstance().userId + ".db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // Only _id, msgid and content: linkid and the later columns are missing, so the insert
            // below works only once the upgrade adds them.
            it.execSQL("CREATE TABLE ${OkayCircleDao.getTableName()} (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgid VARCHAR(128), content VARCHAR(1024))")
            // Setting the version to 1 marks the file as left by the first version.
            it.version = 1
        }

        val dao = OkayCircleDao()
        dao.insertAll(listOf(MessagesEntity().apply { msgid = "9"; content = "hello"; linkid = "3" }))

        assertEquals(listOf("9"), dao.queryAll().map { it.msgid })
        OkDBPool.clearInstance()
    }

    @Test
    fun aParentWhoSignsInLaterReadsTheirOwnCircleCache() {
        val app = SignedInParent.start()
        ParentApplicationLogic.getInstance().setApplication(app)
        OkDBPool.clearInstance()
        // A query under the first user opens the pool for that user's file.
        OkayCircleDao().queryAll()
        // Another parent signs in (logging out clears the pool), whose circle an earlier run stored.
        OkayUser.getInstance().setUser(UserInfo().apply { uid = "7"; token = "t"; role = "0" })
        // Cleared again so the next DAO opens user 7's file.
        OkDBPool.clearInstance()
        val columns = "msgid reportid content title time msgtype role assistantid assistantname assistantremark " +
            "emuid linkid avatar url recommenttitle picInfovos category jumptype"
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("7.db").apply { parentFile!!.mkdirs() }, null).use {
            // The table name carries the user id, 7 here, and the space-separated column list
            // becomes a comma list.
            it.execSQL("CREATE TABLE okaycircle7 (_id INTEGER PRIMARY KEY AUTOINCREMENT, ${columns.replace(' ', ',')})")
            it.execSQL("INSERT INTO okaycircle7 (msgid, linkid) VALUES ('8', 3)")
            // Version 4 is set, with every column already present.
            it.version = 4
        }

        // Only message 8 is expected, showing the DAO read user 7's file and not the first user's.
        assertEquals(listOf("8"), OkayCircleDao().queryAll().map { it.msgid })
        OkDBPool.clearInstance()
    }
}
