/*
 * Robolectric tests for two rules of the topic-circle screens: a folder photo page undoes only the
 * picks made on it, and a reply goes to the topic owner unless a comment's reply button was
 * tapped. The first test treats the static list Bimp1.tempSelectBitmap as state shared by an album
 * page and each folder page it opens. It takes a snapshot before each folder visit and compares
 * the list after back, the back key, done and cancel. The second test posts a topic and two
 * comments through the backend, chooses reply targets on the detail page, sends, and reads the
 * topreply value the backend recorded.
 */
package com.velmenex;

import static com.velmenex.CircleJobsTest.album;
import static com.velmenex.CircleJobsTest.http;
import static com.velmenex.CircleJobsTest.login;
import static com.velmenex.CircleJobsTest.pick;
import static com.velmenex.CircleJobsTest.postTopic;
import static com.velmenex.CircleJobsTest.rows;
import static com.velmenex.CircleJobsTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.velmenex.activity.momtopic.AlbumActivity1;
import com.velmenex.activity.momtopic.ShowAllPhoto1;
import com.velmenex.activity.momtopic.TopicDetails;
import com.velmenex.photo.util.Bimp1;
import com.velmenex.photo.util.ImageItem;
import com.velmenex.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The rules the circle jobs rest on: the folder page's roll-back of picks, and whom a reply goes to. */
public class CircleRulesTest extends AppTest {

    /**
     * The pick list is static, so it outlives a test; clearing it first keeps earlier picks out of
     * this test's counts.
     */
    @Before
    public void forgetPicks() {
        Bimp1.tempSelectBitmap.clear();
    }

    @Test
    public void showAllPhotoRollsBackOnlyThePicksMadeOnIt() throws IOException {
        album(3);
        AlbumActivity1 album = start(AlbumActivity1.class);
        pick(album, R.id.album_grid, 0);
        // A copy, so later changes to the shared list cannot alter the snapshot, which holds the
        // one pick made on the album page.
        List<ImageItem> before = new ArrayList<>(Bimp1.tempSelectBitmap);

        ShowAllPhoto1 folder = openFolder(album);
        pick(folder, R.id.showallphoto_myGrid, 1);
        pick(folder, R.id.showallphoto_myGrid, 2);
        // One album pick plus two folder picks gives the 3 in the label.
        assertEquals("完成(3/9)", text(folder, R.id.showallphoto_ok_button));
        click(folder, R.id.showallphoto_back);
        // Back restores the snapshot: the two folder picks are gone and the album pick stays.
        assertEquals(before, Bimp1.tempSelectBitmap);
        assertTrue(folder.isFinishing());

        folder = openFolder(album);
        pick(folder, R.id.showallphoto_myGrid, 1);
        // The hardware back key goes through onKeyDown and must undo picks the same way the back
        // view does.
        folder.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(before, Bimp1.tempSelectBitmap);

        // done keeps the picks and closes both album pages
        folder = openFolder(album);
        pick(folder, R.id.showallphoto_myGrid, 1);
        click(folder, R.id.showallphoto_ok_button);
        // Done keeps the folder pick, so the one album pick plus one folder pick makes 2.
        assertEquals(2, Bimp1.tempSelectBitmap.size());
        assertTrue(folder.isFinishing() && album.isFinishing());

        // cancel with nothing picked before the folder drops every pick and closes both pages
        Bimp1.tempSelectBitmap.clear();
        // A new album page is needed because the earlier one is already finishing.
        AlbumActivity1 again = start(AlbumActivity1.class);
        folder = openFolder(again);
        pick(folder, R.id.showallphoto_myGrid, 0);
        click(folder, R.id.showallphoto_cancel);
        assertTrue(Bimp1.tempSelectBitmap.isEmpty());
        assertTrue(folder.isFinishing() && again.isFinishing());

        // a folder page that is gone no longer listens for changes of the picks
        Intent changed = new Intent("data.broadcast.action");
        // Receivers for the pick-change action are counted before a second folder page is built
        // with the same intent and destroyed; the count is the same afterwards only if the page
        // unregisters on destroy.
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(changed).size();
        Robolectric.buildActivity(ShowAllPhoto1.class, folder.getIntent()).setup().destroy();
        assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(changed).size());
    }

    @Test
    public void replyGoesToTheOwnerUnlessAReplyIsChosen() {
        login("1");
        String bbsid = postTopic("二胎备孕" + tag());
        // The comments come from users 2 and 1 and are sent with topreply -1; their repids are
        // kept to compare with what later replies carry.
        String first = reply(bbsid, "2", "一楼：先查一下甲功"), second = reply(bbsid, "1", "二楼：补叶酸");
        TopicDetails topic = start(TopicDetails.class, new Intent().putExtra("Bbsid", bbsid));
        ListView list = topic.findViewById(R.id.mPullRefreshScrollView);
        // Waiting for the second comment's text makes sure rows 1 and 2 exist before they are
        // used.
        waitFor(() -> rows(list).contains("二楼：补叶酸"));
        // Row 0 is the topic header, which holds the reply count and the topic's own reply button.
        View head = list.getAdapter().getView(0, null, list);

        chooseReply(topic, list, 2, "回复：小芳");
        send(topic, head, "3");
        // Row 2 holds the second comment, so the reply sent after choosing it carries that
        // comment's repid.
        assertEquals(second, backend.lastBody("/topic/reply").getString("topreply"));

        chooseReply(topic, list, 1, "回复：娜娜");
        send(topic, head, "4");
        assertEquals(first, backend.lastBody("/topic/reply").getString("topreply"));

        // touching the list goes back to the owner
        chooseReply(topic, list, 1, "回复：娜娜");
        // An ACTION_UP touch on the list resets the target, and the reply is then sent with -1,
        // the value reply() uses for replies to the topic itself.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("回复楼主", hint(topic));
        send(topic, head, "5");
        assertEquals("-1", backend.lastBody("/topic/reply").getString("topreply"));

        // and so does the topic's own reply button
        chooseReply(topic, list, 2, "回复：小芳");
        head.findViewById(R.id.rl_huifu).performClick();
        assertEquals("回复楼主", hint(topic));
        send(topic, head, "6");
        assertEquals("-1", backend.lastBody("/topic/reply").getString("topreply"));
    }

    /**
     * Clicking the first folder makes the album page ask for the folder page; next(album) returns
     * that intent, which is then started as a real activity.
     */
    private static ShowAllPhoto1 openFolder(AlbumActivity1 album) {
        ((ListView) album.findViewById(R.id.album_folders)).performItemClick(null, 0, 0);
        return start(ShowAllPhoto1.class, next(album));
    }

    /** A comment of this user on the topic; returns its repid. */
    private static String reply(String bbsid, String userid, String text) {
        // Posts straight to the reply endpoint with topreply -1 and reads repid from the JSON
        // answer.
        return JSON.parseObject(http(Constants.HUIFUTIEZI,
                Map.of("userid", userid, "bbsid", bbsid, "text", text, "topreply", "-1"))).getString("repid");
    }

    /** Taps "reply" on a comment row (row 0 is the topic). */
    private static void chooseReply(TopicDetails topic, ListView list, int row, String hint) {
        list.getAdapter().getView(row, null, list).findViewById(R.id.tv_comment_reply).performClick();
        // Idling the main looper runs the work the click posted, so the hint is read after it
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hint, hint(topic));
    }

    /** Sends a reply and waits until the topic counts this many replies. */
    private static void send(TopicDetails topic, View head, String replies) {
        type(topic, R.id.et_input_content, "第" + replies + "条回复");
        click(topic, R.id.tv_fasong);
        // Each send raises the count by one: after two comments the first send waits for 3, and
        // later sends wait for 4, 5 and 6.
        waitFor(() -> replies.equals(((TextView) head.findViewById(R.id.tv_xiaoxi_num)).getText().toString()));
    }

    private static String hint(TopicDetails topic) {
        return ((TextView) topic.findViewById(R.id.et_input_content)).getHint().toString();
    }
}
