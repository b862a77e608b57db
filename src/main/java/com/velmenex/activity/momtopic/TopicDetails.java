/*
 * Shows one forum topic and its replies, and lets the user reply to the topic owner or to a single
 * comment, with optional pictures. A GET loads the topic by the id in the intent. The parsed
 * TopicDetaliBean (tdb) fills a ListView header, and its replies become CommentBean rows in list
 * for CommentAdapter. Replies are POSTed as JSON. Pictures go to OSS first in two stages (small
 * copy, then large copy), and only the large-copy keys in mediaidList are sent. netWorkGet and
 * netWorkPost branch on an integer type code, so each caller's code picks what happens with the
 * response. The static picture selection in Bimp1.tempSelectBitmap and DataManger.imUrl is shared
 * with the album and gallery screens.
 */
package com.velmenex.activity.momtopic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.example.swiperefreshlayoutdemo.RefreshLayout;
import com.velmenex.BaseActivity;
import com.velmenex.R;
import com.velmenex.adapter.PictrueAdapter;
import com.velmenex.adapter.ReplyPicAdpter;
import com.velmenex.bean.CommentBean;
import com.velmenex.bean.HuiFuTopicBean;
import com.velmenex.bean.ImageBean;
import com.velmenex.bean.ReplyBean;
import com.velmenex.bean.TopicDetaliBean;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.photo.util.Bimp1;
import com.velmenex.photo.util.ImageItem;
import com.velmenex.photo.util.PublicWay;
import com.velmenex.utils.AlertDialogFragment;
import com.velmenex.utils.Constants;
import com.velmenex.utils.FileUtils;
import com.velmenex.utils.JsonType;
import com.velmenex.utils.MyUtils;
import com.velmenex.utils.OSSClient;
import com.velmenex.utils.TwitterRestClient;
import com.velmenex.view.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.loopj.RequestParams;
import com.tandong.sa.loopj.TextHttpResponseHandler;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.tandong.sa.zUImageLoader.core.assist.ImageScaleType;
import com.tandong.sa.zUImageLoader.core.display.FadeInBitmapDisplayer;
import com.tandong.sa.zUImageLoader.core.display.RoundedBitmapDisplayer;

import info.qualetro.simplehud.SimpleHUD;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;

/**
 * Acts as the click listener for the header, toolbar and input views, and as the refresh listener
 * for the swipe container.
 */
public class TopicDetails extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    /**
     * Root view inflated in onCreate. It is used as the content view, as the root passed to
     * MyUtils.controlKeyboardLayout and as the anchor for the picture popup.
     */
    private View parentView;

    @ViewInject(R.id.head_back)
    ImageButton head_back;


    @ViewInject(R.id.tv_fasong)
    TextView tv_fasong;

    @ViewInject(R.id.mPullRefreshScrollView)
    ListView mPullRefreshScrollView;

    @ViewInject(R.id.iv_shoucang)
    ImageView iv_shoucang;

    @ViewInject(R.id.iv_zhiding)
    ImageView iv_zhiding;

    @ViewInject(R.id.iv_shanchu)
    ImageView iv_shanchu;

    @ViewInject(R.id.et_input_content)
    EditText et_input_content;

    @ViewInject(R.id.noScrollgridview)
    GridView noScrollgridview;

    @ViewInject(R.id.iv_huifu_image)
    ImageView iv_huifu_image;

    @ViewInject(R.id.ll_shoucang_shanchu)
    LinearLayout ll_shoucang_shanchu;

    @ViewInject(R.id.v_lin)
    View v_lin;

    @ViewInject(R.id.rl_input)
    RelativeLayout rl_input;

    @ViewInject(R.id.ll_shuru_xiaoxi)
    LinearLayout ll_shuru_xiaoxi;

    @ViewInject(R.id.shanchu_topic)
    TextView shanchu_topic;

    /**
     * These views live in the header layout inflated in addHeadView, not in the content view, so
     * they are looked up by hand there rather than injected.
     */
    CircleImageView iv_avator;
    RelativeLayout rl_huifu;
    TextView tv_time;
    TextView tv_liulan;
    TextView tv_nicheng;
    TextView tv_xiaoxi_num;
    TextView tv_tiezi_text;
    TextView titile_tiezi_xiangqing;
    /**
     * Request body of the latest reply, rebuilt by every commit that passes the input check.
     */
    private HuiFuTopicBean hf;
    /**
     * Last image record created when a stage-2 upload succeeds; each new one is also appended to
     * mediaidList.
     */
    private ImageBean il;

    GridView title_image_list;

    /**
     * Topic id read from the "Bbsid" intent extra. It is appended to every detail URL and sent in
     * the favourite and delete bodies.
     */
    String Bbsid;
    /**
     * Created once in initAdapter and kept as a strong field, so sr.get() keeps returning it while
     * this field is set.
     */
    CommentAdapter adapter;
    WeakReference<Adapter> sr;
    /**
     * Rows shown by CommentAdapter. getCommentData only appends, so the pull-refresh path clears
     * it before rebuilding, while the after-reply path adds one row or reply locally instead.
     */
    private List<CommentBean> list;
    /**
     * Scratch list rebuilt for each comment inside getCommentData; after the loop it holds the
     * last comment's nested replies.
     */
    private List<ReplyBean> replyList;
    DisplayImageOptions options;
    /**
     * Trimmed input text captured by isTrue. The send button clears the input right after commit,
     * but this field keeps the sent text until the reply response arrives, when publishComment or
     * replyComment shows it.
     */
    String content;
    /** 是否是回复楼主 */
    Boolean isReplyToOwner = true;
    /**
     * Index of the comment being replied to, taken from handler message 10. commit uses it as an
     * index into tdb's reply list, which matches the order of list because getCommentData builds
     * list from that reply list in order.
     */
    Integer position = 0;

    /**
     * Request code for the camera; the album uses request code 0.
     */
    private static final int TAKE_PICTURE = 1;

    /**记录回复的类型（回复楼主，查看更多，回复评论）*/
    int recoder;
    /**
     * Last parsed topic, null until the first successful GET. Each successful GET replaces it, and
     * a successful favourite toggle changes its status in place.
     */
    TopicDetaliBean tdb;


    RefreshLayout swipeLayout;


    /**
     * Receives message what 10 with an Integer comment index in obj; CommentAdapter gets this
     * handler in initAdapter. It switches to reply-to-comment mode: picture grid hidden, picture
     * button made INVISIBLE (its layout space is kept), hint set to the commenter's nickname and
     * keyboard opened.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 10)
            {
                noScrollgridview.setVisibility(View.GONE);
                iv_huifu_image.setVisibility(View.INVISIBLE);
                position = (Integer) msg.obj;
                recoder=2;
                isReplyToOwner = false;

                // The input is made focusable before requestFocus so the request can succeed, and
                // the keyboard is shown only after focus is set.
                et_input_content.setFocusable(true);
                et_input_content.requestFocus();
                et_input_content.findFocus();
                et_input_content.setClickable(true);
                et_input_content.setFocusableInTouchMode(true);
                et_input_content.setHint("回复：" + list.get(position).getCommentNickname());
                onFocusChange(true);

            }
        }
    };

    /**
     * Picture-grid toggle for the picture button: true means the next click opens the grid.
     * Clicking the input box resets it to true.
     */
    boolean dianqi=true;

    /**
     * The popup and its panel are recreated by Init each time the picture grid is opened.
     */
    private LinearLayout ll_popup;
    private PopupWindow pop = null;


    /**
     * Strong reference to the picture grid adapter, which keeps re.get() non-null once Init has
     * run.
     */
    ReplyPicAdpter rpAdapter;

    /**
     * Size of the selection before the album screen is opened; onActivityResult uploads only items
     * from this index on. Example: 2 pictures already chosen, the album adds 1, size becomes 3 and
     * only index 2 is uploaded.
     */
    private int biao = 0;
    /**
     * Object keys of the large copies whose stage-2 upload succeeded. They are sent with the
     * reply, let a reply with no text pass isTrue, and are cleared after a successful reply.
     */
    private List<ImageBean> mediaidList = new ArrayList<ImageBean>();
    private List<ImageBean> picList;

    /**
     * Sets up views first and loads data last. setContentView must come before ViewUtils.inject,
     * because injection looks up ids in the content view. addHeadView must come before
     * initTopicData, which sets a listener on the header's rl_huifu. list is created before the
     * asynchronous GET can reply. The static picture selection is cleared so pictures picked on an
     * earlier screen are not carried into this reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublicWay.activityList.add(this);
        parentView = getLayoutInflater().inflate(R.layout.layout_topic_details, null);
        setContentView(parentView);
        ViewUtils.inject(this);
        Bimp1.tempSelectBitmap.clear(); // 清空相册图片
        addHeadView();
        initRefrash();
        options();
        Bbsid=getIntent().getStringExtra("Bbsid");

        MyUtils.controlKeyboardLayout(parentView, rl_input);
        // Starts in reply-to-owner mode, matching the hint set below.
        recoder=1;
        list = new ArrayList<CommentBean>();
        et_input_content.setHint("回复楼主");
        initTopicData();
        initScoll();

    }

    /**
     * Links the swipe container to this activity, so a pull-down calls onRefresh.
     */
    @SuppressLint({ "InlinedApi", "InflateParams" })
    private void initRefrash() {
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.color_bule2,
                R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);
        swipeLayout.setOnRefreshListener(this);
    }

    /** 添加头部 */
    public void addHeadView()
    {
        View view=LayoutInflater.from(this).inflate(R.layout.layout_topicdetail_head,null);

        iv_avator=(CircleImageView) view.findViewById(R.id.iv_avator);
        rl_huifu=(RelativeLayout) view.findViewById(R.id.rl_huifu);

        tv_time=(TextView) view.findViewById(R.id.tv_time);
        tv_liulan=(TextView) view.findViewById(R.id.tv_liulan);
        tv_nicheng=(TextView) view.findViewById(R.id.tv_nicheng);
        tv_xiaoxi_num=(TextView) view.findViewById(R.id.tv_xiaoxi_num);
        tv_tiezi_text=(TextView) view.findViewById(R.id.tv_tiezi_text);
        titile_tiezi_xiangqing=(TextView) view.findViewById(R.id.titile_tiezi_xiangqing);

        title_image_list=(GridView) view.findViewById(R.id.title_image_list);

        mPullRefreshScrollView.addHeaderView(view);
    }


    /**
     * Shows the loading message; it is closed by initAdapter, by a failed GET or by the
     * deleted-topic branch. Registers this activity for every click this screen handles, then
     * requests the topic with type 0.
     */
    public void initTopicData()
    {
        SimpleHUD.showLoadingMessage(this, "正在拼命加载中", true);
        v_lin.setVisibility(View.GONE);
        iv_shanchu.setOnClickListener(this);
        iv_shoucang.setOnClickListener(this);
        iv_zhiding.setOnClickListener(this);
        tv_fasong.setOnClickListener(this);
        rl_huifu.setOnClickListener(this);

        head_back.setOnClickListener(this);
        shanchu_topic.setOnClickListener(this);
        iv_huifu_image.setOnClickListener(this);
        et_input_content.setOnClickListener(this);

        ll_shoucang_shanchu.setOnClickListener(this);

        netWorkGet(Constants.GETTIEZIXIANGQING+Bbsid+"&userid="+Shared.getPreferences().getUserID(),0);
    }


    /**
     * Fills the header from tdb. The delete icon shows only when the topic's user id equals the
     * stored user id. The favourite icon follows status "0" (not saved) or "1" (saved); any other
     * value leaves the icon as it was. The method then appends the comment rows and binds the
     * adapter.
     */
    public void initTopicView()
    {
        System.out.println("获取的帖子详情是空吗"+tdb);

        if(tdb.getUserid().equals(Shared.getPreferences().getUserID()))
        {
            iv_shanchu.setVisibility(View.VISIBLE);

        }else
        {
            iv_shanchu.setVisibility(View.GONE);
        }

        if(tdb.getStatus().equals("0"))
        {
            iv_shoucang.setImageResource(R.drawable.shoucang);
        }else if(tdb.getStatus().equals("1"))
        {
            iv_shoucang.setImageResource(R.drawable.shoucangxuanzhong);
        }

        tv_liulan.setText(tdb.getScan());
        tv_xiaoxi_num.setText(tdb.getReply());
        titile_tiezi_xiangqing.setText(tdb.getTitle());
        tv_nicheng.setText(tdb.getNickname());
        tv_time.setText(tdb.getAddtime());
        tv_tiezi_text.setText(tdb.getText());
        ImageLoader.getInstance().displayImage(OSSClient.getInstance().imageUrl(tdb.getHeadurl()),
                iv_avator, options);


        // A null picture list hides the grid. An empty non-null list still shows the grid, with no
        // items.
        if(tdb.getPicList()==null)
        {
            title_image_list.setVisibility(View.GONE);
        }else
        {
            // The topic's picture list is placed in the shared static DataManger.listImage as well
            // as in the adapter.
            DataManger.listImage=tdb.getPicList();
            PictrueAdapter pAdapter=new PictrueAdapter(getApplicationContext(), this, tdb.getPicList());
            // The weak reference is read right away while pAdapter still holds the adapter
            // strongly, so get() returns it.
            WeakReference<Adapter> sr=new WeakReference<Adapter>(pAdapter);
            title_image_list.setVisibility(View.VISIBLE);
            title_image_list.setAdapter((PictrueAdapter) sr.get());
            title_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id)
                {
                    // position here is the tapped picture index in the header grid and is passed
                    // as "ID".
                    Intent intent=new Intent(TopicDetails.this,GalleryActivity1.class);
                    intent.putExtra("ID",position);
                    startActivity(intent);
                    System.gc();
                }
            });
        }
        getCommentData();
        initAdapter();
    }




    /**
     * Binds the comment adapter only when the topic has a reply list. The adapter is created once
     * and set again on each later call, over the same list instance. The loading message is
     * dismissed on both paths.
     */
    public void initAdapter()
    {
        if(tdb.getReplyList()!=null)
        {
            if(adapter==null)
            {
                adapter = new CommentAdapter(this,list,R.layout.item_tiezi_detail,handler);
                sr=new WeakReference<Adapter>(adapter);
            }
            mPullRefreshScrollView.setAdapter((CommentAdapter) sr.get());
        }

        SimpleHUD.dismiss();
    }


    /**
     * 触摸列表时恢复为回复楼主
     */
    public void initScoll()
    {
        // Every ACTION_UP on the list switches back to reply-to-owner mode and hides the keyboard.
        // Returning false leaves the event to the list, so scrolling and row clicks still work.
        // recoder is not reset here.
        mPullRefreshScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_UP:
                        isReplyToOwner=true;
                        iv_huifu_image.setVisibility(View.VISIBLE);
                        et_input_content.setHint("回复楼主");
                        onFocusChange(false);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

    }


    /**
     * For each reply i in tdb, collects its nested replies (text and nickname) into a fresh
     * replyList, then appends one CommentBean with the reply's nickname, time, head url, text,
     * pictures and nested list. A null reply list gives no rows, and a null nested list gives an
     * empty replyList. Example: 2 replies, the first with 3 nested replies, add 2 rows, the first
     * carrying 3 ReplyBeans. It never clears list.
     */
    private List<CommentBean> getCommentData()
    {
        for (int i = 0; tdb.getReplyList() != null && i < tdb.getReplyList().size(); i++)
        {
            replyList= new ArrayList<ReplyBean>();
            for (int j = 0; tdb.getReplyList().get(i).getReplyList() != null && j < tdb.getReplyList().get(i).getReplyList().size(); j++) {

                String rContent = tdb.getReplyList().get(i).getReplyList().get(j)
                        .getText();
                String nickename = tdb.getReplyList().get(i).getReplyList().get(j)
                        .getNickname();

                ReplyBean rb = new ReplyBean();
                rb.setReplyContent(rContent);
                rb.setReplyNickname(nickename);
                replyList.add(rb);
            }
            CommentBean bean = new CommentBean();
            bean.setCommentNickname(tdb.getReplyList().get(i).getNickname());
            bean.setCommentTime(tdb.getReplyList().get(i).getAddtime());
            bean.setCommentImgId(tdb.getReplyList().get(i).getHeadurl());
            bean.setCommentContent(tdb.getReplyList().get(i).getText());
            bean.setCommentimaList(tdb.getReplyList().get(i).getPicList());
            bean.setReplyList(replyList);
            list.add(bean);
        }
        return list;
    }


      /**
       * 展示评论信息
       */
      private void publishComment()
      {
    	  CommentBean bean = new CommentBean();
    	  bean.setCommentNickname(DataManger.user.getNickname());
    	  bean.setCommentContent(content);
    	  int pos=tdb.getReplyList().size()-1;
    	  bean.setCommentimaList(tdb.getReplyList().get(pos).getPicList());
    	  bean.setCommentImgId(tdb.getReplyList().get(pos).getHeadurl());
    	  bean.setCommentTime(tdb.getReplyList().get(pos).getAddtime());
    	  list.add(bean);
    	  adapter.notifyDataSetChanged();
    	  mPullRefreshScrollView.setSelection(tdb.getReplyList().size());
      }

      /**
       * 展示回复信息
       */
      private void replyComment()
      {
    	  ReplyBean bean = new ReplyBean();
    	  bean.setReplyNickname(DataManger.user.getNickname());
    	  bean.setReplyContent(content);
    	  adapter.getReplyComment(bean, position);
    	  adapter.notifyDataSetChanged();
      }



    /**
     *
     * functiom:判断输入框的内容，以及是否有图片是第一个判断的条件
     */

    public boolean isTrue()
    {
        boolean isCome = false;

        content = et_input_content.getText().toString().trim();

        if (content.equals("")&&mediaidList.size()<=0)
        {
            Toast.makeText(getApplicationContext(), "没有回复内容", Toast.LENGTH_SHORT).show();
        } else
        {
            isCome = true;
        }
        return isCome;
    }
    /**
     * Sends a reply only when the input check passes and the topic has loaded. Topreply "-1" marks
     * a reply to the owner; otherwise it is the repid of the reply at postion. The body is
     * serialized at call time, so clearing mediaidList after the response does not change the
     * request. The POST uses type 0.
     */
    public void commit(int postion)
    {
        picList=new ArrayList<ImageBean>();
        if (isTrue()&&tdb!= null) {

            hf=new HuiFuTopicBean();
            hf.setUserid(Shared.getPreferences().getUserID());
            hf.setText(content);
            hf.setBbsid(tdb.getBbsid());
            hf.setPicList(mediaidList);

            if(isReplyToOwner){
                hf.setTopreply("-1");
            }else
            {
                hf.setTopreply(tdb.getReplyList().get(postion).getRepid());
            }
            netWorkPost(Constants.HUIFUTIEZI,Constants.getPostParams(Constants.GSON.toJson(hf)),0);
        }
    }



    /**
     * Issues a GET and handles the response by type. 0: first load. 1: reload after a reply; only
     * the reply count is refreshed, and the new reply is added locally. 2: pull refresh; list is
     * cleared and everything is rebuilt. A failure shows a toast and closes the loading message.
     */
    public void netWorkGet(String url,final Integer type)
    {
        TwitterRestClient.get(url,new TextHttpResponseHandler()
        {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                SimpleHUD.dismiss();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2)
            {
                switch (type)
                {
                    case 0:
                        System.out.println("帖子详情是什么_----"+arg2);
                        // A result code of 1 from verifJsonGetResult is treated as a deleted
                        // topic: the toolbar icons, the input bar and the list are hidden and
                        // parsing is skipped.
                        if(JsonType.verifJsonGetResult(arg2)==1)
                        {
                            Toast.makeText(getApplicationContext(), "此帖子已被楼主删除", Toast.LENGTH_SHORT).show();
                            iv_shanchu.setVisibility(View.GONE);
                            iv_shoucang.setVisibility(View.GONE);
                            iv_zhiding.setVisibility(View.GONE);
                            ll_shuru_xiaoxi.setVisibility(View.GONE);
                            mPullRefreshScrollView.setVisibility(View.GONE);
                            SimpleHUD.dismiss();
                            return;
                        }
                        tdb=JSON.parseObject(arg2, TopicDetaliBean.class);
                        initTopicView();
                        break;
                    case 1:

                        if(JsonType.verifJsonGetResult(arg2)==1)
                        {
                            Toast.makeText(getApplicationContext(), "回复失败，帖子已被楼主删除", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(getApplicationContext(), "回复成功", Toast.LENGTH_SHORT).show();
                        tdb=JSON.parseObject(arg2, TopicDetaliBean.class);
                        tv_xiaoxi_num.setText(tdb.getReply());

                        // isReplyToOwner still holds the mode that was active when the reply was
                        // sent, unless the user touched the list or the header's reply area before
                        // the response arrived.
                        if (isReplyToOwner) {
                            publishComment();
                        } else {
                            replyComment();
                        }
                        break;
                    case 2:
                        if(JsonType.verifJsonGetResult(arg2)==1)
                        {
                            Toast.makeText(getApplicationContext(), "此帖子已被楼主删除", Toast.LENGTH_SHORT).show();
                            iv_shanchu.setVisibility(View.GONE);
                            iv_shoucang.setVisibility(View.GONE);
                            iv_zhiding.setVisibility(View.GONE);
                            ll_shuru_xiaoxi.setVisibility(View.GONE);
                            mPullRefreshScrollView.setVisibility(View.GONE);
                            SimpleHUD.dismiss();
                            return;
                        }
                        tdb=JSON.parseObject(arg2, TopicDetaliBean.class);
                        // Cleared because getCommentData only appends; without this each refresh
                        // would duplicate every row.
                        list.clear();
                        initTopicView();
                        break;

                }
            }
        });
    }


    /**
     * Issues a POST and handles the response by type: 0 reply, 1 delete topic, 2 toggle favourite.
     * Any network failure only shows a toast.
     */
    public void netWorkPost(String url,RequestParams params,final Integer type)
    {
        TwitterRestClient.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                Toast.makeText(TopicDetails.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                switch (type) {
                    case 0:

                        System.out.println("回复成功了吗"+arg2);

                        if(JsonType.verifJson(arg2))
                        {
                            // The reload is asynchronous, so the picture keys and selection below
                            // are cleared before its response arrives.
                            netWorkGet(Constants.GETTIEZIXIANGQING+Bbsid+"&userid="+Shared.getPreferences().getUserID(),1);
                            mediaidList.clear();
                            Bimp1.tempSelectBitmap.clear();

                            // 图片面板未打开过时re为空
                            if(re!=null&&re.get()!=null)
                            {
                                ((ReplyPicAdpter) re.get()).notifyDataSetChanged();
                            }
                        }else
                        {
                            Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        if(JsonType.verifJson(arg2))
                        {
                            finish();

                        }
                        break;
                    case 2:

                        if(JsonType.verifJson(arg2))
                        {
                            // The new status is the opposite of the one held before the request,
                            // matching the value onClick sent: "0" becomes "1" and "1" becomes
                            // "0".
                            if(tdb.getStatus().equals("0"))
                            {
                                Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
                                tdb.setStatus("1");
                                iv_shoucang.setImageResource(R.drawable.shoucangxuanzhong);
                            }else if(tdb.getStatus().equals("1"))
                            {
                                Toast.makeText(getApplicationContext(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                                tdb.setStatus("0");
                                iv_shoucang.setImageResource(R.drawable.shoucang);
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * Handles every click this activity registered. Back releases the shared image lists and some
     * fields before finishing. The favourite and delete requests reuse the shared Constants.map,
     * which is cleared first so keys from an earlier request are not sent again.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.head_back:
                DataManger.imUrl.clear();
                Bimp1.tempSelectBitmap.clear();
                options = null;
                replyList = null;
                System.gc();
                MyUtils.outActicity(this);
                finish();
                break;

            // Switches to reply-to-owner mode and opens the keyboard, in the same focus order as
            // the handler's reply-to-comment path.
            case R.id.rl_huifu:
                recoder=1;
                isReplyToOwner = true;
                iv_huifu_image.setVisibility(View.VISIBLE);
                et_input_content.setHint("回复楼主");
                noScrollgridview.setVisibility(View.GONE);

                et_input_content.setFocusable(true);
                et_input_content.requestFocus();
                et_input_content.findFocus();
                et_input_content.setClickable(true);
                et_input_content.setFocusableInTouchMode(true);
                onFocusChange(true);

                break;
            /** 收藏帖子 */
            case R.id.iv_shoucang:
                Constants.map.clear();
                Constants.map.put("userid",Shared.getPreferences().getUserID());
                Constants.map.put("bbsid",Bbsid);

                // Requests the opposite of the current status. If the status is neither "0" nor
                // "1", the body has no status key.
                if(tdb.getStatus().equals("0"))
                {
                    Constants.map.put("status","1");
                }else if(tdb.getStatus().equals("1"))
                {
                    Constants.map.put("status","0");
                }

                netWorkPost(Constants.shoucangTopic,Constants.getPostParams(Constants.GSON.toJson(Constants.map)),2);
                break;
            /** 显示或隐藏回复图片 */
            case R.id.iv_huifu_image:

                // Opening the grid calls Init, which rebuilds the popup and the picture adapter
                // each time. Both opening and closing hide the keyboard, then the toggle flips.
                if(dianqi){
                    noScrollgridview.setVisibility(View.VISIBLE);
                    Init();
                }else{
                    noScrollgridview.setVisibility(View.GONE);
                }
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                dianqi=!dianqi;
                break;

            /** 输入框的单机事件 */
            case R.id.et_input_content:
                dianqi=true;
                noScrollgridview.setVisibility(View.GONE);
                break;

            /** 发送消息 */
            case R.id.tv_fasong:
                onFocusChange(false);
                // position is ignored by commit in reply-to-owner mode.
                commit(position);
                noScrollgridview.setVisibility(View.GONE);
                et_input_content.setText("");
                break;

            /** 删除帖子 */
            case R.id.iv_shanchu:
                diolog();
                break;

            case R.id.iv_zhiding:
                // Position 0 is the header, so this scrolls to the top of the topic.
                mPullRefreshScrollView.setSelection(0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            DataManger.imUrl.clear();
            Bimp1.tempSelectBitmap.clear();
            options = null;
            replyList = null;
            System.gc();
            MyUtils.outActicity(this);
            finish();
        }
        // Back is reported as handled and runs the same cleanup as the back button; other keys get
        // the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the popup for camera, album and cancel, and binds the picture grid to a new
     * ReplyPicAdpter over mediaidList. A background drawable is set, which older platform versions
     * need for outside touches to dismiss the popup. Tapping the popup's root view dismisses it.
     */
    public void Init() {

        pop = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        ll_popup = (LinearLayout)view.findViewById(R.id.ll_popup);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout)view.findViewById(R.id.parent);
        Button bt1 = (Button)view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button)view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button)view.findViewById(R.id.item_popupwindows_cancel);

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TopicDetails.this,
                        AlbumActivity1.class);
                startActivityForResult(intent,
                        0);

                // startActivityForResult returns at once, so biao records the selection size
                // before the album can change it.
                biao = Bimp1.tempSelectBitmap.size();
                overridePendingTransition(R.anim.activity_translate_in,
                        R.anim.activity_translate_out);
                pop.dismiss();
                ll_popup.clearAnimation();


            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        // The grid is looked up again here; the same view was injected earlier.
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        rpAdapter = new ReplyPicAdpter(getApplicationContext(), mediaidList);
        re=new WeakReference<Adapter>(rpAdapter);
        ((ReplyPicAdpter) re.get()).setReAdapter((ReplyPicAdpter) re.get());
        noScrollgridview.setAdapter((ReplyPicAdpter) re.get());
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                int pos = arg2;

                // The index equal to the selection size counts as the add slot and opens the
                // popup. Example: with 2 pictures chosen, tapping index 2 opens the popup, and
                // tapping 0 or 1 opens the gallery at that picture.
                if (arg2 == Bimp1.tempSelectBitmap.size()) {
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(TopicDetails.this,
                            R.anim.activity_translate_in));
                    pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

                } else {

                    Intent intent = new Intent(TopicDetails.this, GalleryActivity1.class);
                    intent.putExtra("where", 2);
                    intent.putExtra("ID", pos);
                    startActivity(intent);

                }
            }
        });

    }



    /**
     * No output location is given, so the camera returns only a small bitmap in the result extras
     * under "data".
     */
    public void photo() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * Request 0 is the album. It does not check resultCode and uploads each item added since biao.
     * Request TAKE_PICTURE adds the camera bitmap, only while the selection is below PublicWay.num
     * and the result is OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode)
        {
            case 0:
                if (biao != Bimp1.tempSelectBitmap.size()) {
                    SimpleHUD.showLoadingMessage(this, "图片正在上传", false);
                }
                // For each new index, the image path is recorded in DataManger.imUrl. The bitmap
                // is compressed on a background thread, and stage 1 starts on the main thread with
                // the same index. The weak reference still resolves, because the ImageItem in the
                // selection holds the bitmap strongly.
                for (int i = biao; i < Bimp1.tempSelectBitmap.size(); i++) {

                    DataManger.imUrl.add(Bimp1.tempSelectBitmap.get(i).getImagePath());
                    Bitmap bit=Bimp1.tempSelectBitmap.get(i).getBitmap();
                    final WeakReference<Bitmap> sr=new WeakReference<Bitmap>(bit);

                    new AsyncTask<Integer,Integer,Bundle>()
                    {

                        @Override
                        protected Bundle doInBackground(Integer... params) {
                            Bundle bundle=new Bundle();
                            int pos = params[0];
                            String filpic = FileUtils.yaImage(
                                    sr.get(),
                                    "pictuer",100,100,false);
                            bundle.putInt("pos", pos);
                            bundle.putString("filpic", filpic);
                            return bundle;
                        }

                        @Override
                        protected void onPostExecute(Bundle result) {
                            String file=result.getString("filpic");
                            Integer pos=result.getInt("pos");
                            uploadFile(file, "jpg", 1,pos,null);

                        }
                    }.execute(i);
                }
                ((ReplyPicAdpter) re.get()).notifyDataSetChanged();
                break;

            case TAKE_PICTURE:
                // Example: with 1 picture chosen, the photo becomes index 1 and biao becomes 2, so
                // a later album result does not upload it again.
                if (Bimp1.tempSelectBitmap.size() < PublicWay.num && resultCode == RESULT_OK)
                {
                    SimpleHUD.showLoadingMessage(this, "图片正在上传", false);
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    WeakReference<Bitmap> sr=new WeakReference<Bitmap>(bm);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(sr.get());
                    Bimp1.tempSelectBitmap.add(takePhoto);
                    biao = Bimp1.tempSelectBitmap.size();
                    int pos=Bimp1.tempSelectBitmap.size()-1;
                    Bitmap bit=Bimp1.tempSelectBitmap.get(pos).getBitmap();
                    WeakReference<Bitmap> sro=new WeakReference<Bitmap>(bit);
                    // Compressed synchronously on the main thread, unlike album pictures.
                    String filpic = FileUtils.yaImage(
                            sro.get(),
                            "pictuer",100,100,true);
                    System.out.println("拍照成功后返回的值时什么"+filpic);
                    uploadFile(filpic, "jpg", 1,pos,null);
                }
                break;
        }
    }


    /**
     * Uploads one picture in two stages. Stage 1 sends the small copy. Stage 2
     * sends the large copy with the stage-1 object key in key. position is the slot in
     * Bimp1.tempSelectBitmap, and the result is reported to uploadHandler under that slot.
     */
    private void uploadFile(final String path,String type,final Integer stage,final int position,String key)
    {
        try {
            // A random UUID without dashes (32 hex characters) is both the object name and the
            // filName metadata.
            final String fileName=UUID.randomUUID().toString().replace("-","");
            OSSFile ossFile =OSSClient.getInstance().getOssService().getOssFile(OSSClient.getInstance().getBucket(), fileName);
            // 设置自己添加的「filename」元素
            ossFile.addXOSSMetaHeader("x-oss-meta-filName", fileName);
            ossFile.addXOSSMetaHeader("x-oss-meta-filetype", type);
            // The size is read from the local file at call time; File.length returns 0 if the file
            // does not exist.
            ossFile.addXOSSMetaHeader("x-oss-meta-size", new File(path).length()+"");

            ossFile.addXOSSMetaHeader("x-oss-meta-time", "-1");

            // The stage-2 large copy carries the stage-1 object key as its thumb metadata, which
            // links the two copies.
            if(stage==2)
            {
                ossFile.addXOSSMetaHeader("x-oss-meta-thumb", key);
            }

            ossFile.setUploadFilePath(path, type);
            ossFile.enableUploadCheckMd5sum();
            // Callbacks arrive on the SDK's background thread, so the result is posted to
            // uploadHandler and handled on the main thread. Each callback object holds its own
            // Message and Bundle, and only one of onSuccess or onFailure sends it.
            ossFile.uploadInBackground(new SaveCallback() {

                    Message value=new Message();
                    Bundle bundle=new Bundle();
                    @Override
                    public void onSuccess(String objectKey) {
                        System.out.println("postion的位置是什么啊======"+position);
                        System.out.println(fileName+"------------------"+objectKey);
                        bundle.putString("path", path);
                        bundle.putString("fileName", objectKey);
                        bundle.putInt("postion", position);
                        bundle.putInt("integer", stage);
                        value.what=1;
                        value.setData(bundle);
                        uploadHandler.sendMessage(value);

                    }

                    @Override
                    public void onFailure(String objectKey, OSSException ossException)
                    {
                        System.out.println(objectKey+"-----ssss-------------"+ossException.getMessage());
                        bundle.putInt("postion", position);
                        value.what=2;
                        value.setData(bundle);
                        uploadHandler.sendMessage(value);
                    }
                    @Override
                    public void onProgress(String objectKey, int currentSize, int totalSize)
                    {
                        System.out.println(objectKey + "=====" + currentSize + "----onProgress---" + totalSize);
                    }
                });
        } catch (FileNotFoundException e)
        {
            // A picture file that could not be written is reported as a failed upload, so the slot
            // shows the error image and the uploading message can close.
            e.printStackTrace();
            Message value = uploadHandler.obtainMessage(2);
            value.getData().putInt("postion", position);
            uploadHandler.sendMessage(value);
        }
    }

    /**
     * Weak reference to the picture grid adapter. It stays null until Init runs; rpAdapter keeps
     * the target alive afterwards.
     */
    WeakReference<Adapter> re;
    /**
     * what 1 is a finished upload. Stage 1 compresses the same slot's bitmap larger and uploads it
     * as stage 2 with the stage-1 key. Stage 2 stores the key in mediaidList, removes the path
     * from DataManger.imUrl, marks the slot selected and redraws the grid. Example: slot 3's small
     * copy returns key K, then slot 3's large copy is uploaded with thumb K. what 2 is a failure:
     * the path is removed and the slot is replaced with an error image item that has no path.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    String Name=msg.getData().getString("fileName");
                    int postions=msg.getData().getInt("postion");
                    int stage=msg.getData().getInt("integer");
                    System.out.println("上传成功后的----------------"+postions);
                    if(stage==1)
                    {
                        String filpic = FileUtils.yaImage(
                                Bimp1.tempSelectBitmap.get(postions).getBitmap(),
                                "pic",468,800,false);
                        System.out.println("第一次上传传成功----"+path+"路径"+Name);
                        uploadFile(filpic, "jpg",2,postions,Name);
                    }else if(stage==2)
                    {
                        il=new ImageBean();
                        il.setImage(Name);
                        mediaidList.add(il);
                        DataManger.imUrl.remove(Bimp1.tempSelectBitmap.get(postions).imagePath);
                        Bimp1.tempSelectBitmap.get(postions).isSelected = true;
                        ((ReplyPicAdpter) re.get()).notifyDataSetChanged();
                        System.out.println("第二次上传传成功----"+path+"路径"+Name);
                    }
                    break;
                case 2:
                    int postion=msg.getData().getInt("postion");

                    DataManger.imUrl.remove(Bimp1.tempSelectBitmap.get(postion).imagePath);
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.img_error);
                    ImageItem  im=new ImageItem();
                    im.setBitmap(bmp);
                    Bimp1.tempSelectBitmap.set(postion,im);
                    ((ReplyPicAdpter) re.get()).notifyDataSetChanged();
                    break;
            }
        }
    };



    /**
     * true toggles the soft keyboard, which shows it when hidden but hides it if it is already
     * showing. false hides it using the input box's window token.
     */
    private void onFocusChange(boolean hasFocus)
    {
        InputMethodManager imm = (InputMethodManager) et_input_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus)
        {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        else {
            imm.hideSoftInputFromWindow(et_input_content.getWindowToken(), 0);
        }
    }


    /** 图片设置 */
    private void options() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(null)
                .showImageForEmptyUri(R.drawable.morentouxiang)
                .showImageOnFail(R.drawable.morentouxiang).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100)).build();
    }


    /**
     * 删除帖子dialog
     */
    public void diolog()
    {

         AlertDialogFragment adf=new AlertDialogFragment("您将删除该帖子，及所回复记录请确定");
        adf.show(getSupportFragmentManager(),"");
        adf.setListener(new AlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(AlertDialogFragment fragment, Boolean flag) {
                if(flag)
                {
                    Constants.map.clear();
                    Constants.map.put("userid",Shared.getPreferences().getUserID());
                    Constants.map.put("bbsid",Bbsid);
                    netWorkPost(Constants.delTopic,Constants.getPostParams(Constants.GSON.toJson(Constants.map)),1);
                }else
                {
                    fragment.dismiss();
                }
            }
        });
    }

    /**
     * Waits 2000 ms, then requests the topic with type 2. The spinner is stopped right after the
     * request is issued, not when the response arrives.
     */
    @Override
    public void onRefresh() {
        swipeLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                netWorkGet(Constants.GETTIEZIXIANGQING+Bbsid+"&userid="+Shared.getPreferences().getUserID(),2);
                swipeLayout.setRefreshing(false);
            }
        }, 2000);
    }


}
