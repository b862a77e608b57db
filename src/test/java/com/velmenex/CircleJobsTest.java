/*
 * Drives the guide, circle, news and Me tabs, and the screens they open, against the in-process
 * backend through Robolectric. It checks both what the screens show and what the backend received
 * or now stores. Tests seed data by posting straight to the backend through http and postTopic,
 * and sign in with saveLogin or login. They follow screen changes by hand: next or
 * getNextStartedActivityForResult gives the intent, start builds the target activity, and
 * receiveResult hands its result code back. Going by the assertions, user 1 follows one department
 * and is in circle 1, user 3 follows two departments, and user 2 follows none.
 */
package com.velmenex;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velmenex.activity.LoginActivity;
import com.velmenex.activity.momtopic.AlbumActivity1;
import com.velmenex.activity.momtopic.GalleryActivity1;
import com.velmenex.activity.momtopic.PublishTopic;
import com.velmenex.activity.momtopic.SousuoTopic;
import com.velmenex.activity.momtopic.TopicDetails;
import com.velmenex.activity.myinfo.AppSetActivity;
import com.velmenex.activity.myinfo.MyCollectActivity;
import com.velmenex.activity.myinfo.MyMeassageActivity;
import com.velmenex.activity.myinfo.MyTopic;
import com.velmenex.activity.myinfo.setting.MyInfo;
import com.velmenex.activity.mymessage.DepartmentDetaliActivity;
import com.velmenex.data.DataManger;
import com.velmenex.fragment.MomFragment;
import com.velmenex.fragment.PatientsGuideFragment;
import com.velmenex.network.MainNet;
import com.velmenex.photo.activity.AlbumActivity;
import com.velmenex.photo.util.Bimp;
import com.velmenex.photo.util.Bimp1;
import com.velmenex.photo.util.ImageItem;
import com.velmenex.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/** The guide, circle, news and Me tabs and the screens they open. */
public class CircleJobsTest extends AppTest {
    /**
     * Random suffixes keep titles unique on a backend that keeps its data for the whole run.
     */
    private static final Random RANDOM = new Random();

    /**
     * The circle list, image URLs and both picture-pick lists are static, so they are emptied
     * before each test to stop picks leaking from an earlier one.
     */
    @Before
    public void forgetPicks() {
        DataManger.momBeanList = null;
        DataManger.imUrl.clear();
        Bimp.tempSelectBitmap.clear();
        Bimp1.tempSelectBitmap.clear();
    }

    @Test
    public void guideTabShowsMyDepartmentsPagesAndDetail() throws IOException {
        login("1");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_findexpert);
        // Each tab tap selects one of MainActivity's fragments; the guide tab is index 1.
        PatientsGuideFragment guide = (PatientsGuideFragment) main.fragments[1];
        String home = Constants.getDepitIdUrl("1");
        waitFor(() -> home.equals(shadowOf(guide.wv_guide).getLastLoadedUrl()));
        // Robolectric's WebView renders nothing, so the page is fetched directly to find real
        // links to follow.
        String page = http(home, null);
        assertTrue(page.contains("<title>妇产科就诊指南</title>"));
        Matcher link = Pattern.compile("href=\"([^\"]*guide_info[^\"]*)\"").matcher(page);
        assertTrue(link.find());
        // Robolectric's WebView keeps no history: the two pages go in as the engine would add them
        shadowOf(guide.wv_guide).pushEntryToHistory(home);
        // The link tap is simulated by calling the client's shouldOverrideUrlLoading, as the
        // engine would; this switches the title to the detail one and hides the bottom bar.
        shadowOf(guide.wv_guide).getWebViewClient().shouldOverrideUrlLoading(guide.wv_guide, link.group(1));
        shadowOf(guide.wv_guide).pushEntryToHistory(link.group(1));
        assertEquals(link.group(1), shadowOf(guide.wv_guide).getLastLoadedUrl());
        assertEquals("指南详情", text(guide, R.id.title));
        assertEquals(View.GONE, main.ll_dibu_lan.getVisibility());
        // a second page, then back by the title bar and by the key: the first keeps its bar; a refresh reloads it
        Matcher second = Pattern.compile("href=\"([^\"]*dept_detail[^\"]*)\"").matcher(page);
        assertTrue(second.find());
        View back = guide.getView().findViewById(R.id.head_back);
        shadowOf(guide.wv_guide).getWebViewClient().shouldOverrideUrlLoading(guide.wv_guide, second.group(1));
        shadowOf(guide.wv_guide).pushEntryToHistory(second.group(1));
        // Two pages deep, one back goes only to the first detail page, so the back arrow stays
        // visible.
        back.performClick();
        assertEquals(View.VISIBLE, back.getVisibility());
        // The refresh is posted with a delay, so the looper is idled for two seconds before
        // counting reloads.
        guide.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, shadowOf(guide.wv_guide).getReloadInvocations());
        shadowOf(guide.wv_guide).getWebViewClient().shouldOverrideUrlLoading(guide.wv_guide, second.group(1));
        shadowOf(guide.wv_guide).pushEntryToHistory(second.group(1));
        // The first back key leaves the second detail page; the second returns home, restoring the
        // title and bottom bar.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, back.getVisibility());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home, guide.wv_guide.getUrl());
        assertEquals("就诊指南", text(guide, R.id.title));
        assertEquals(View.VISIBLE, main.ll_dibu_lan.getVisibility());
        // With a single department there is nothing to pick, so the department picker stays
        // hidden.
        assertEquals(View.GONE, guide.getView().findViewById(R.id.iv_xuanze_keshi).getVisibility());

        // a user of two departments picks the second one
        login("3");
        PatientsGuideFragment two = (PatientsGuideFragment) start(MainActivity.class).fragments[1];
        waitFor(() -> home.equals(shadowOf(two.wv_guide).getLastLoadedUrl()));
        View picker = two.getView().findViewById(R.id.iv_xuanze_keshi);
        assertEquals(View.VISIBLE, picker.getVisibility());
        picker.performClick();
        ListView depts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView1);
        // The popup lists user 3's two departments in order, one per row.
        assertEquals("妇产科\n儿科\n", rows(depts));
        shadowOf(two.wv_guide).pushEntryToHistory(home);
        // Row 1 is the second department, so department 2's guide URL is loaded.
        depts.performItemClick(null, 1, 1);
        String picked = Constants.getDepitIdUrl("2");
        assertEquals(picked, shadowOf(two.wv_guide).getLastLoadedUrl());
        // a guide on it, and back once: its home bar, not the department left
        shadowOf(two.wv_guide).pushEntryToHistory(picked);
        // Finishing the load of the picked department clears the history, so going back later
        // cannot reach the first department.
        shadowOf(two.wv_guide).getWebViewClient().onPageFinished(two.wv_guide, picked);
        shadowOf(two.wv_guide).pushEntryToHistory(picked); // Robolectric's clearHistory drops the page on screen; the engine's keeps it
        // The child-care guide link is found by its link text on the picked department's page.
        Matcher guideLink = Pattern.compile("href=\"([^\"]*guide_info[^\"]*)\">儿科就诊须知").matcher(http(picked, null));
        assertTrue(guideLink.find());
        shadowOf(two.wv_guide).getWebViewClient().shouldOverrideUrlLoading(two.wv_guide, guideLink.group(1));
        shadowOf(two.wv_guide).pushEntryToHistory(guideLink.group(1));
        assertEquals("指南详情", text(two, R.id.title));
        two.getView().findViewById(R.id.head_back).performClick();
        // One back from the detail page lands on the picked department's home, with the picker and
        // bottom bar shown again.
        assertEquals(picked, two.wv_guide.getUrl());
        assertEquals("就诊指南", text(two, R.id.title));
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals(View.VISIBLE, ((MainActivity) two.getActivity()).ll_dibu_lan.getVisibility());

        // a user with no department gets the page for everyone
        login("2");
        PatientsGuideFragment none = (PatientsGuideFragment) start(MainActivity.class).fragments[1];
        // Without a department, the page for everyone is loaded with the user id appended.
        String all = Constants.NODEPARTID + "&u=2";
        waitFor(() -> all.equals(shadowOf(none.wv_guide).getLastLoadedUrl()));
        assertTrue(http(all, null).contains("您好，娜娜！您还没有关注科室"));
    }

    @Test
    public void circleTabShowsTodaysTopicsAndRefreshes() throws IOException {
        // Only the saved id is set here; the circle tab loads its own data.
        saveLogin("1");
        String first = "今天产检" + tag();
        postTopic(first);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_mymeassage);
        Fragment mom = main.fragments[2];
        ListView list = mom.getView().findViewById(R.id.my_list);
        waitFor(() -> rows(list).contains(first));
        assertTrue(rows(list).contains("妇产科妈妈圈"));
        // Today's count is read first, so the reload after the second post can be checked as
        // exactly one higher.
        Matcher today = Pattern.compile("今日话题：(\\d+)").matcher(rows(list));
        assertTrue(today.find());

        String second = "胎动频繁" + tag();
        String bbsid = postTopic(second);
        ((MomFragment) mom).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> rows(list).contains(second));
        assertTrue(rows(list).contains("今日话题：" + (Integer.parseInt(today.group(1)) + 1)));
        // Row 0 is the circle header, so row 1 is the newest topic, the one just posted.
        list.performItemClick(null, 1, 1);
        Intent detail = next(main);
        assertEquals(TopicDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals(bbsid, detail.getStringExtra("Bbsid"));

        // a reload that fails after the app has closed is dropped quietly
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        offline(() -> {
            closed.get().fragments[2].onActivityResult(0, Activity.RESULT_OK, null);
            closed.destroy();
            settle();
        });

        // a user in no circle
        saveLogin("2");
        View none = start(MainActivity.class).fragments[2].getView();
        // Without a circle, the empty view replaces both the list and the search icon.
        waitFor(() -> none.findViewById(R.id.ll_no_momquan).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.my_list).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.iv_sousuo_topic).getVisibility());
    }

    @Test
    public void publishTopicWithAlbumAndCameraPictures() throws IOException {
        login("1");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_mymeassage);
        // The publish screen takes its circle from momBeanList, so the list must be loaded before
        // opening it.
        waitFor(() -> DataManger.momBeanList != null);
        Fragment mom = main.fragments[2];
        mom.getView().findViewById(R.id.iv_topic).performClick();
        PublishTopic publish = start(PublishTopic.class, shadowOf(main).getNextStartedActivityForResult().intent);

        type(publish, R.id.et_content, "孕28周，想问问大家糖耐量检查要注意什么");
        click(publish, R.id.fenxiang);
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        // A failed check leaves the publish button usable.
        assertTrue(publish.findViewById(R.id.fenxiang).isEnabled());
        // a post lost to the network can be sent again
        type(publish, R.id.et_title, "糖耐量检查");
        offline(() -> {
            click(publish, R.id.fenxiang);
            waitFor(() -> "网络已断开".equals(ShadowToast.getTextOfLatestToast()));
        });
        // After a send fails for lack of network, the button is enabled and clickable again, so
        // the post can be retried.
        assertTrue(publish.findViewById(R.id.fenxiang).isEnabled() && publish.findViewById(R.id.fenxiang).isClickable());

        album(2);
        click(publish, R.id.iv_tupiuan_dianji);
        GridView grid = publish.findViewById(R.id.noScrollgridview);
        // With no pictures yet, cell 0 is the add cell, which opens the album-or-camera popup.
        grid.performItemClick(null, 0, 0);
        popupButton(R.id.item_popupwindows_Photo);
        IntentForResult toAlbum = shadowOf(publish).getNextStartedActivityForResult();
        AlbumActivity album = start(AlbumActivity.class, toAlbum.intent);
        pick(album, R.id.album_grid, 0);
        pick(album, R.id.album_grid, 1);
        // The counter shows picks against a limit of nine: two picked gives 2/9.
        assertEquals("完成(2/9)", text(album, R.id.album_ok_button));
        click(album, R.id.album_ok_button);
        shadowOf(publish).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), null);
        // With two pictures already in the grid, the add cell has moved to position 2.
        grid.performItemClick(null, 2, 2);
        popupButton(R.id.item_popupwindows_camera);
        IntentForResult toCamera = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        // The camera hands back its picture as the Bitmap in the "data" extra.
        shadowOf(publish).receiveResult(toCamera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
        // Waits until all three picks, two from the album and one from the camera, are marked
        // selected.
        waitFor(() -> uploaded(Bimp.tempSelectBitmap, 3));

        String title = "糖耐量检查" + tag();
        type(publish, R.id.et_title, title);
        click(publish, R.id.fenxiang);
        waitFor(publish::isFinishing);
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The request body must carry the title, circle 1 and three pictures, each stored under
        // its key in object storage.
        JSONObject sent = backend.lastBody("/topic/publish");
        assertEquals(title, sent.getString("title"));
        assertEquals("1", sent.getString("circleid"));
        JSONArray pictures = sent.getJSONArray("picList");
        assertEquals(3, pictures.size());
        for (Object picture : pictures) {
            assertNotNull(backend.ossObject(((JSONObject) picture).getString("image")));
        }
        ListView list = mom.getView().findViewById(R.id.my_list);
        // After publishing, the circle list on the main screen shows the new topic.
        waitFor(() -> rows(list).contains(title));

        // a user in no circle is told so and can tap again
        DataManger.momBeanList = List.of();
        PublishTopic none = start(PublishTopic.class);
        type(none, R.id.et_title, title);
        type(none, R.id.et_content, title);
        click(none, R.id.fenxiang);
        assertEquals("您还没有加入科室不能发表", ShadowToast.getTextOfLatestToast());
        assertTrue(none.findViewById(R.id.fenxiang).isEnabled() && none.findViewById(R.id.fenxiang).isClickable());
    }

    @Test
    public void topicDetailTakesRepliesToOwnerToReplyAndWithPictures() throws IOException {
        login("1");
        String title = "孕吐怎么办" + tag();
        // The topic is seeded with one picture key, so the header has a picture to open at the
        // end.
        String bbsid = postTopic(title, "head/liu.jpg");
        TopicDetails topic = start(TopicDetails.class, new Intent().putExtra("Bbsid", bbsid));
        ListView list = topic.findViewById(R.id.mPullRefreshScrollView);
        waitFor(() -> rows(list).contains(title));
        // The header row is built once here, so its reply area and picture grid can be tapped
        // later.
        View head = list.getAdapter().getView(0, null, list);

        click(topic, R.id.tv_fasong);
        assertEquals("没有回复内容", ShadowToast.getTextOfLatestToast());
        assertEquals("回复楼主", ((TextView) topic.findViewById(R.id.et_input_content)).getHint().toString());
        type(topic, R.id.et_input_content, "早上吃几块苏打饼干");
        click(topic, R.id.tv_fasong);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // A reply to the topic owner is sent with topreply "-1".
        assertEquals("-1", backend.lastBody("/topic/reply").getString("topreply"));

        // Row 1 is the first comment. Tapping its reply aims the next reply at that comment's
        // author, and the hint shows it.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_comment_reply).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("回复：小芳", ((TextView) topic.findViewById(R.id.et_input_content)).getHint().toString());
        type(topic, R.id.et_input_content, "谢谢，明天试试");
        click(topic, R.id.tv_fasong);
        waitFor(() -> rows(list).contains("小芳：谢谢，明天试试"));
        String comment = JSON.parseObject(http(Constants.GETTIEZIXIANGQING + bbsid, null))
                .getJSONArray("ReplyList").getJSONObject(0).getString("repid");
        // A reply to a comment is sent with that comment's repid, read here from ReplyList[0] of
        // the topic detail.
        assertEquals(comment, backend.lastBody("/topic/reply").getString("topreply"));

        album(1);
        // Tapping the header's reply area aims the reply back at the owner before a picture is
        // added.
        head.findViewById(R.id.rl_huifu).performClick();
        click(topic, R.id.iv_huifu_image);
        ((GridView) topic.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        popupButton(R.id.item_popupwindows_Photo);
        IntentForResult toAlbum = shadowOf(topic).getNextStartedActivityForResult();
        // Replies use their own album screen and the Bimp1 pick list, apart from the publish
        // screen's AlbumActivity and Bimp.
        AlbumActivity1 album = start(AlbumActivity1.class, toAlbum.intent);
        pick(album, R.id.album_grid, 0);
        click(album, R.id.album_ok_button);
        shadowOf(topic).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), null);
        waitFor(() -> uploaded(Bimp1.tempSelectBitmap, 1));
        click(topic, R.id.tv_fasong);
        waitFor(() -> list.getAdapter().getCount() == 3);
        JSONObject sent = backend.lastBody("/topic/reply");
        // A topreply of "-1" confirms the header tap reset the target to the owner.
        assertEquals("-1", sent.getString("topreply"));
        assertNotNull(backend.ossObject(sent.getJSONArray("picList").getJSONObject(0).getString("image")));
        // The third row, the reply with a picture, shows its picture grid.
        assertEquals(View.VISIBLE,
                list.getAdapter().getView(2, null, list).findViewById(R.id.gv_comment_pics).getVisibility());

        ((GridView) head.findViewById(R.id.title_image_list)).performItemClick(null, 0, 0);
        GalleryActivity1 large = start(GalleryActivity1.class, next(topic));
        // The topic has one picture, so the gallery title reads 1/1.
        assertEquals("1/1", text(large, R.id.gallery_title));
    }

    @Test
    public void favouriteThenDeleteOwnTopicAfterCancel() throws IOException {
        saveLogin("1");
        String title = "待产包清单" + tag();
        String bbsid = postTopic(title);
        TopicDetails topic = start(TopicDetails.class, new Intent().putExtra("Bbsid", bbsid));
        ListView list = topic.findViewById(R.id.mPullRefreshScrollView);
        waitFor(() -> rows(list).contains(title));
        String favourites = Constants.getshouTopic + "1";

        // The star toggles: the first tap adds the topic to user 1's favourites and the second
        // removes it, both checked on the backend list.
        click(topic, R.id.iv_shoucang);
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(http(favourites, null).contains(title));
        click(topic, R.id.iv_shoucang);
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(http(favourites, null).contains(title));

        // The delete icon is visible on the user's own topic.
        assertEquals(View.VISIBLE, topic.findViewById(R.id.iv_shanchu).getVisibility());
        // Cancelling the confirmation dialog leaves the topic open; only confirming deletes it and
        // closes the screen.
        confirm(topic, R.id.cancel_btn);
        assertFalse(topic.isFinishing());
        confirm(topic, R.id.confirm_btn);
        waitFor(topic::isFinishing);
        // After deletion, asking for the topic's detail gives errcode 1.
        assertEquals(1, JSON.parseObject(http(Constants.GETTIEZIXIANGQING + bbsid, null)).getIntValue("errcode"));
    }

    @Test
    public void searchTopicsReusesAndClearsHistory() throws IOException {
        saveLogin("1");
        String first = "胎心监护" + tag(), second = "脐带绕颈" + tag();
        postTopic(first);
        postTopic(second);
        SousuoTopic search = start(SousuoTopic.class, new Intent().putExtra("circleid", "1"));
        ListView list = search.findViewById(R.id.lv_topic);
        AutoCompleteTextView words = search.findViewById(R.id.et_sousuo);

        search(words, first);
        // The adapter is set only after the first search answers.
        waitFor(() -> list.getAdapter() != null && rows(list).contains(first));
        search(words, second);
        waitFor(() -> rows(list).contains(second));
        search(words, "没有这个话题" + tag());
        waitFor(() -> "没有搜到相应的帖子".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // An Enter press is a down and an up event, yet only one search, and so one toast,
        // results.
        assertEquals(1, ShadowToast.shownToastCount()); // one Enter press, one search
        // The history holds four rows: the three searched words, newest first, and a last row that
        // clears the history.
        waitFor(() -> words.getAdapter() != null && words.getAdapter().getCount() == 4);

        shadowOf(search).setCurrentFocus(words); // Robolectric reports the focus only when told
        words.performClick();
        // Row 2 is the oldest word, the first title: choosing it fills the box and searches it
        // again.
        words.getOnItemClickListener().onItemClick(null, null, 2, 2);
        assertEquals(first, words.getText().toString());
        waitFor(() -> rows(list).contains(first) && !rows(list).contains(second));

        waitFor(() -> words.getAdapter().getCount() == 4);
        // Row 3 is the clearing row: it empties the box and the user's history on the backend.
        words.getOnItemClickListener().onItemClick(null, null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", words.getText().toString());
        waitFor(() -> "[]".equals(http(Constants.GETSOULISHI + "1", null)));
        // typing after clearing shows none of the cleared words; the next search shows the history again
        words.setText(first.substring(0, 1));
        settle();
        // Typing after a clear suggests none of the cleared words.
        assertEquals(0, words.getAdapter().getCount());
        assertFalse(words.isPopupShowing());
        search(words, second);
        // One new search brings the history back to two rows: the new word and the clearing row.
        waitFor(() -> words.getAdapter().getCount() == 2);
    }

    @Test
    public void newsTabMarksTheOpenedNewsRead() {
        saveLogin("1");
        MainActivity main = start(MainActivity.class);
        // The news tab is fragment 3; it is ready once its list has an adapter and the unread
        // badge shows.
        click(main, R.id.ll_conceiveknowledge);
        ListView list = main.fragments[3].getView().findViewById(R.id.my_list);
        waitFor(() -> list.getAdapter() != null && main.redpoint.getVisibility() == View.VISIBLE);
        assertEquals(3, list.getAdapter().getCount());
        int unread = Integer.parseInt(main.redpoint.getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.my_hongdian).getVisibility());

        list.performItemClick(row, 0, 0);
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        String newid = opened.intent.getStringExtra("newId");
        // Opening a news item first reports it read, with the id that the detail screen is then
        // given.
        assertEquals(newid, backend.lastBody("/dept/news/read").getString("newsid"));
        DepartmentDetaliActivity detail = start(DepartmentDetaliActivity.class, opened.intent);
        assertEquals(Constants.DEPARTNEWS_DETAIL + newid,
                shadowOf(detail.<android.webkit.WebView>findViewById(R.id.wv_department)).getLastLoadedUrl());
        click(detail, R.id.head_back);
        shadowOf(main).receiveResult(opened.intent, shadowOf(detail).getResultCode(), null);
        // Once the detail screen returns, the badge drops by one and the first row's dot turns
        // invisible rather than gone.
        waitFor(() -> String.valueOf(unread - 1).equals(main.redpoint.getText().toString()));
        waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.my_hongdian)
                .getVisibility() == View.INVISIBLE);

        // a user with no department
        saveLogin("2");
        View none = start(MainActivity.class).fragments[3].getView();
        // Without a department, the news list is replaced by the empty view.
        waitFor(() -> none.findViewById(R.id.ll_no_keshi).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.my_list).getVisibility());
    }

    @Test
    public void meTabShowsMyProfileAndEntriesAndLeadsGuestToLogin() {
        MainActivity guest = start(MainActivity.class);
        click(guest, R.id.ll_userinfo);
        Fragment me = guest.fragments[4];
        // A guest sees the login prompt instead of a nickname, and any entry leads to the login
        // screen.
        assertEquals("点击登录", text(me, R.id.tv_me_nickname));
        me.getView().findViewById(R.id.tv_me_topic).performClick();
        assertEquals(LoginActivity.class.getName(), next(guest).getComponent().getClassName());

        saveLogin("1");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_userinfo);
        Fragment mine = main.fragments[4];
        waitFor(() -> "小芳".equals(text(mine, R.id.tv_me_nickname)));
        // The mobile number is shown with four middle digits masked.
        assertEquals("138****0001", text(mine, R.id.tv_me_mobile));
        int[] entries = { R.id.ll_me_head, R.id.tv_me_topic, R.id.tv_me_collect, R.id.tv_me_message, R.id.tv_me_set };
        Class<?>[] screens = { MyInfo.class, MyTopic.class, MyCollectActivity.class, MyMeassageActivity.class,
                AppSetActivity.class };
        // Each entry is tapped in turn and must open its matching screen; the messages screen
        // opens on tab 0.
        for (int i = 0; i < entries.length; i++) {
            mine.getView().findViewById(entries[i]).performClick();
            Intent opened = next(main);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            if (screens[i] == MyMeassageActivity.class) {
                assertEquals(0, opened.getIntExtra("tab_select", -1));
            }
        }
    }

    @Test
    public void myTopicsListsMineOrLeadsToPublishing() throws IOException {
        saveLogin("1");
        String title = "分享顺产经验" + tag();
        String bbsid = postTopic(title);
        MyTopic mine = start(MyTopic.class);
        ListView list = mine.findViewById(R.id.my_huati);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(rows(list).contains(title));
        int count = JSON.parseArray(http(Constants.getMyPushTopic + "1", null)).size();
        // The count line must match the number of topics the backend lists for user 1.
        assertEquals("共发表的帖子是" + count + "个", text(mine, R.id.tv_tiezi));
        list.performItemClick(null, 0, 0);
        assertEquals(bbsid, next(mine).getStringExtra("Bbsid"));

        saveLogin("2");
        MyTopic none = start(MyTopic.class);
        waitFor(() -> none.findViewById(R.id.ll_no_huati).getVisibility() == View.VISIBLE);
        assertEquals("还没有发表过话题，去发表一个话题吧", text(none, R.id.tv_no_huati));
        // For a user with no topics, the link in the hint opens the publish screen and closes this
        // one.
        assertEquals("去发表一个话题", tapLink(none.findViewById(R.id.tv_no_huati)));
        assertEquals(PublishTopic.class.getName(), next(none).getComponent().getClassName());
        assertTrue(none.isFinishing());
    }

    @Test
    public void myFavouritesListsThemOrLeadToTheCircle() throws IOException {
        saveLogin("1");
        String title = "孕期补钙" + tag();
        String bbsid = postTopic(title);
        // The topic is favourited straight through the backend with status "1", so the list has it
        // when the screen opens.
        http(Constants.shoucangTopic, Map.of("userid", "1", "bbsid", bbsid, "status", "1"));
        MyCollectActivity favourites = start(MyCollectActivity.class);
        ListView list = favourites.findViewById(R.id.cv_tiezi_shoucang);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(rows(list).contains(title));
        list.performItemClick(null, 0, 0);
        assertEquals(bbsid, next(favourites).getStringExtra("Bbsid"));

        saveLogin("2");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_userinfo);
        main.fragments[4].getView().findViewById(R.id.tv_me_collect).performClick();
        IntentForResult toFavourites = shadowOf(main).getNextStartedActivityForResult();
        MyCollectActivity none = start(MyCollectActivity.class, toFavourites.intent);
        waitFor(() -> none.findViewById(R.id.ll_no_shoucang).getVisibility() == View.VISIBLE);
        // With no favourites, the hint's link closes the screen.
        assertEquals("逛逛妈妈圈", tapLink(none.findViewById(R.id.tv_no_shoucang)));
        assertTrue(none.isFinishing());
        shadowOf(main).receiveResult(toFavourites.intent, shadowOf(none).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Once its result comes back, the main screen switches from the Me tab to the circle tab.
        assertFalse(main.fragments[2].isHidden());
        assertTrue(main.fragments[4].isHidden());
    }

    @Test
    public void systemMessageOpensAndIsMarkedRead() {
        saveLogin("1");
        Intent messages = new Intent().putExtra("tab_select", 0);
        MyMeassageActivity list = start(MyMeassageActivity.class, messages);
        ListView rows = list.findViewById(R.id.my_list);
        waitFor(() -> rows.getAdapter() != null);
        // User 1 has two system messages; the newest, first, is unread.
        assertEquals(2, rows.getAdapter().getCount());
        View newest = rows.getAdapter().getView(0, null, rows);
        assertEquals("刘护士", ((TextView) newest.findViewById(R.id.msg_realname)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.my_hongdian).getVisibility());

        rows.performItemClick(newest, 0, 0);
        // Opening a message shows its content in the same activity, so the wait is for its content
        // view to exist and for the read report.
        waitFor(() -> list.findViewById(R.id.tv_msgcontent) != null && backend.lastBody("/message/read") != null);
        assertEquals("刘护士", text(list, R.id.tv_msgname));
        assertEquals("欢迎加入妇产科妈妈圈，有问题可以随时发帖交流。", text(list, R.id.tv_msgcontent));
        assertEquals("2", backend.lastBody("/message/read").getString("msgid"));

        MyMeassageActivity again = start(MyMeassageActivity.class, messages);
        ListView read = again.findViewById(R.id.my_list);
        waitFor(() -> read.getAdapter() != null);
        // After reopening, the message just read has lost its dot while the other keeps it.
        assertEquals(View.GONE, read.getAdapter().getView(0, null, read).findViewById(R.id.my_hongdian).getVisibility());
        assertEquals(View.VISIBLE,
                read.getAdapter().getView(1, null, read).findViewById(R.id.my_hongdian).getVisibility());

        offline(() -> {
            start(MyMeassageActivity.class, messages);
            waitFor(() -> "网络不可用，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Offline, the list shows the network toast and no dialog stays on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Logs in as MyApplication does for a saved user: the saved id, then the user info it loads. */
    static void login(String userid) {
        // Cleared first, so the wait below sees the user info this call loads, not an older one.
        DataManger.user = null;
        saveLogin(userid);
        MainNet.netWorkGet(Constants.GET_USERINFO + userid, 0, RuntimeEnvironment.getApplication());
        waitFor(() -> DataManger.user != null);
    }

    /** A GET, or a POST of the form field "json" as the app sends it, to the stand-in backend. */
    static String http(String url, Object json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Turning on output makes the request a POST, with the JSON sent as a URL-encoded form
            // field "json".
            if (json != null) {
                connection.setDoOutput(true);
                connection.getOutputStream()
                        .write(("json=" + URLEncoder.encode(JSON.toJSONString(json), "UTF-8")).getBytes(UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), UTF_8);
            }
        } catch (IOException e) {
            // Wrapped unchecked so that callers inside waitFor lambdas need not declare
            // IOException.
            throw new UncheckedIOException(e);
        }
    }

    /** A topic of user 1 in circle 1 with these picture keys; returns its bbsid. */
    static String postTopic(String title, String... pictures) {
        JSONArray list = new JSONArray();
        for (String key : pictures) {
            // Each picture key becomes an object {"image": key} in picList.
            list.add(Map.of("image", key));
        }
        return JSON.parseObject(http(Constants.FABIAOTOPIC, Map.of("userid", "1", "circleid", "1", "title", title,
                "text", title + "，大家有什么经验？", "picList", list))).getString("bbsid");
    }

    static String tag() {
        // Always six digits, from 100000 to 999999.
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    /** New JPEG pictures in Robolectric's media store, where the album screens look for them. */
    static void album(int count) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < count; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The media store assigns the file path; a 120 by 90 JPEG is written there so the
            // album screens find a real image.
            try (Cursor row = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
                row.moveToFirst();
                File file = new File(row.getString(0));
                file.getParentFile().mkdirs();
                ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", file);
            }
        }
    }

    /** Ticks a picture of an album grid. */
    static void pick(Activity album, int gridId, int position) {
        GridView grid = album.findViewById(gridId);
        // The click goes to the toggle of a row view built fresh by the adapter, not to one on
        // screen.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.album_toggle).performClick();
    }

    private static boolean uploaded(List<ImageItem> picks, int count) {
        // True only when the list holds exactly count items and every item is marked selected.
        return picks.size() == count && picks.stream().allMatch(item -> item.isSelected);
    }

    private static void popupButton(int id) {
        // The buttons live in the latest popup window, which the grid tap just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)
                .performClick();
    }

    /** Taps the delete icon and then this button of the confirmation dialog. */
    private static void confirm(TopicDetails topic, int button) {
        click(topic, R.id.iv_shanchu);
        // The looper is idled so the dialog fragment is attached before it is looked up by its
        // empty tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) topic.getSupportFragmentManager().findFragmentByTag("");
        dialog.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void search(AutoCompleteTextView words, String text) {
        words.setText(text);
        // Both halves of the Enter key press are sent, as from a real keyboard.
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** Taps the link of a hint text; returns the linked words. */
    private static String tapLink(TextView hint) {
        Spanned text = (Spanned) hint.getText();
        // The hint carries one link span; its span range gives the linked words.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        link.onClick(hint);
        return text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /** The text of every row of a list, header rows included. */
    static String rows(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        // Without an adapter the loop does not run, giving "", so waitFor can poll lists that are
        // still loading.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.append(screenText(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }
}
