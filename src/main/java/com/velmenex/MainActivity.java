/*
 * Hosts five tab fragments in one container and switches between them from a bottom bar of
 * icon-and-label buttons. onCreate injects views, then initView fills parallel arrays indexed by
 * tab slot, adds the fragments once (or takes back restored ones) and shows the tab named by the
 * "tab_select" extra. Clicks, the back key and a publish callback all set position and call
 * showFragment, which hides every fragment and highlights one slot. Back moves through the web
 * views of the first two tabs before leaving the app.
 */
package com.velmenex;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.activity.momtopic.PublishTopic;
import com.velmenex.data.DataManger;
import com.velmenex.fragment.MomFragment;
import com.velmenex.fragment.MyInfoFragment;
import com.velmenex.fragment.MyMessageFragment;
import com.velmenex.fragment.PatientsGuideFragment;
import com.velmenex.fragment.PregnancyknowledgeFragment;
import com.velmenex.interfaces.BackLisetner;
import com.velmenex.utils.GoOutUtils;
import com.velmenex.utils.MyUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/*
    主页面
*/
public class MainActivity extends FragmentActivity
{
    @ViewInject(R.id.ll_dibu_lan) public LinearLayout ll_dibu_lan;
    @ViewInject(R.id.ll_fragments) LinearLayout ll_fragments;
@ViewInject(R.id.tv_medicalrecord) TextView tv_medicalrecord;
    @ViewInject(R.id.tv_findexpert)    TextView tv_findexpert;
    @ViewInject(R.id.tv_conceiveknowledge)  TextView tv_conceiveknowledge;
    @ViewInject(R.id.tv_mymeassage) TextView tv_mymeassage;
    @ViewInject(R.id.tv_userinfo) TextView tv_userinfo;
    @ViewInject(R.id.my_hongdian) public TextView redpoint;
    @ViewInject(R.id.iv_medicalrecord) ImageView iv_medicalrecord;
    @ViewInject(R.id.iv_findexpert) ImageView iv_findexpert;
    @ViewInject(R.id.iv_conceiveknowledge) ImageView iv_conceiveknowledge;
    @ViewInject(R.id.iv_mymeassage) ImageView iv_mymeassage;
    @ViewInject(R.id.iv_userinfo) ImageView iv_userinfo;
    Integer where;
    /**
     * The arrays share one slot order: 0 medical record, 1 find expert, 2 the *_mymeassage views
     * with MomFragment, 3 the *_conceiveknowledge views with MyMessageFragment, 4 user info.
     */
    LinearLayout[] ll_layouts = new LinearLayout[5];
    TextView[] tv_texts=new TextView[5];
    ImageView [] iv_iamges=new ImageView[5];
    Fragment[] fragments = new Fragment[5];
    /**
     * Selected and normal icon ids in that same slot order; showFragment picks from them by index.
     */
    int[] iv_selected = {R.drawable.yun_1, R.drawable.guide_1, R.drawable.mom_3, R.drawable.my_message_1, R.drawable.me_info_1};
    int[] iv_nomal = {R.drawable.yun,R.drawable.guide,R.drawable.mom_2,R.drawable.my_message,R.drawable.me_info};

    long outtime = 0;//获取退出时的事件
    /**
     * The tab currently shown; onKeyDown reads it to decide what back does.
     */
    int position=0;
    int preposition=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去除 title 标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature must be requested before content is set, or Android throws.
        setContentView(R.layout.layout_main);
        MyApplication.getInstance().iniActivty(this, true);
        MyUtils.setStatusBarHeight(this);
        // Injection needs the layout already set, and initView reads the injected fields, so these
        // three steps must stay in this order.
        ViewUtils.inject(this); // 注射处理器注射到指定的Activity或视图
        where=getIntent().getIntExtra("where", -1);
        initView();
        backpageListener();
    }
        /**
         * 加载所有的fragment------预先加载？
         */
    private void initView(){
        iv_iamges[0]=iv_medicalrecord;
        iv_iamges[1]=iv_findexpert;
        iv_iamges[2]=iv_mymeassage;
        iv_iamges[3]=iv_conceiveknowledge;
        iv_iamges[4]=iv_userinfo;
        tv_texts[0]=tv_medicalrecord;
        tv_texts[1]=tv_findexpert;
        tv_texts[2]=tv_mymeassage;
        tv_texts[3]=tv_conceiveknowledge;
        tv_texts[4]=tv_userinfo;
        fragments[0] =new PregnancyknowledgeFragment();
        fragments[1]= new PatientsGuideFragment();
        fragments[2]= new MomFragment();
        fragments[3] = new MyMessageFragment();
        fragments[4] = new MyInfoFragment();

        FragmentManager manager= getSupportFragmentManager();
        FragmentTransaction transaction= manager.beginTransaction();
        // All five fragments are added once, and switching tabs only hides and shows them, so each
        // keeps its state. A recreated activity takes back the five restored ones instead.
        if (manager.findFragmentByTag("0") != null) {
            for (int i = 0; i < fragments.length; i++) {
                // Tags "0" to "4" are the slot indexes; the fresh instances made above are dropped
                // in favour of the restored ones.
                fragments[i] = manager.findFragmentByTag("" + i);
            }
        } else {
            transaction.add(R.id.ll_fragments,fragments[0], "0");
            transaction.add(R.id.ll_fragments, fragments[1], "1");
            transaction.add(R.id.ll_fragments,fragments[2], "2");
            transaction.add(R.id.ll_fragments,fragments[3], "3");
            transaction.add(R.id.ll_fragments,fragments[4], "4");
        }
        // Committed before showFragment opens its own transaction, so the adds run before the
        // first hide and show.
        transaction.commit();
        // Defaults to 0, the first tab; e.g. tab_select 3 shows MyMessageFragment. A value outside
        // 0 to 4 throws ArrayIndexOutOfBoundsException in showFragment.
        Integer tab_select = getIntent().getIntExtra("tab_select",0);
        System.out.println("tab_select的值是"+tab_select);
        position=tab_select;
        showFragment(position);
    }

    /*
        去显示选中的fragment
    */
    public void showFragment(int position){
        // The parameter shadows the position field, so callers must set the field themselves for
        // onKeyDown to see the new tab.
        FragmentManager manager= getSupportFragmentManager();
        FragmentTransaction transaction= manager.beginTransaction();
        // Resets every slot to its normal icon and black text and hides every fragment, so only
        // the one shown below stays visible.
        for (int i = 0; i < iv_iamges.length; i++) {
            iv_iamges[i].setImageResource(iv_nomal[i]);
            tv_texts[i].setTextColor(Color.parseColor("#000000"));
            transaction.hide(fragments[i]);
        }
        tv_texts[position].setTextColor(getResources().getColor(R.color.blue));
        iv_iamges[position].setImageResource(iv_selected[position]);
        transaction.show(fragments[position]);
        // Allowing state loss lets this run after the activity state has been saved, e.g. from the
        // publish callback; the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /*
        点击事件，选择去加载哪一个fragment
    */

    @OnClick({R.id.ll_medicalrecord,R.id.ll_findexpert,R.id.ll_mymeassage,R.id.ll_conceiveknowledge,R.id.ll_userinfo})
    private void setClickListener(View v){

        // The casts below rely on slots 2 and 3 holding MomFragment and MyMessageFragment; those
        // two reload their data on every tap, even when already shown.
        switch(v.getId()){
            case R.id.ll_medicalrecord:
                position=0;
                break;
            case R.id.ll_findexpert:
                position=1;
                break;
            case R.id.ll_mymeassage:
                position=2;
                ((MomFragment)fragments[2]).refashData();
                break;
            case R.id.ll_conceiveknowledge:
                position=3;
                ((MyMessageFragment)fragments[3]).refashData();
                break;
            case R.id.ll_userinfo:
                position=4;
                break;
            default:
                break;
        }
        showFragment(position);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is handled per tab; other keys (volume and the like) go on to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            switch (position) {
                case 0:
                    // With history, back goes one page back; only when that leaves no more history
                    // are the fragment's back button hidden and the bottom bar shown again.
                    // Example: two pages in, the first press goes back and stops, and the second
                    // reaches the start and restores the bar.
                    if(((PregnancyknowledgeFragment)fragments[0]).wv_knowge.canGoBack()){
                        ((PregnancyknowledgeFragment)fragments[0]).wv_knowge.goBack();
                        if (((PregnancyknowledgeFragment)fragments[0]).wv_knowge.canGoBack()) {
                            break;
                        }
                        ((PregnancyknowledgeFragment)fragments[0]).head_back.setVisibility(View.GONE);
                        ll_dibu_lan.setVisibility(View.VISIBLE);
                    } else {
                        // With no history, back leaves the app through GoOutUtils.goOut.
                        MyApplication.getInstance().iniActivty(null,false);
                        GoOutUtils.goOut(this);
                    }
                    break;
                case 1:
                    // The title marks a detail page; going back to the first page clears it so the
                    // next back press exits.
                    if((((PatientsGuideFragment)fragments[1]).StrTitle.equals("科室详情")) || (((PatientsGuideFragment)fragments[1]).StrTitle.equals("指南详情"))){
                        ((PatientsGuideFragment)fragments[1]).wv_guide.goBack();
                        // As in tab 0, the home title and bottom bar come back only once the guide
                        // web view has no history left.
                        if (((PatientsGuideFragment)fragments[1]).wv_guide.canGoBack()) {
                            break;
                        }
                        ((PatientsGuideFragment)fragments[1]).initHomeTitle();
                        ((PatientsGuideFragment) fragments[1]).StrTitle="";
                        ll_dibu_lan.setVisibility(View.VISIBLE);
                    } else {
                        MyApplication.getInstance().iniActivty(null,false);
                        GoOutUtils.goOut(this);
                    }
                    break;
                // Tabs 2 to 4 have no inner navigation, so back leaves the app at once.
                case 2:
                    MyApplication.getInstance().iniActivty(null,false);
                    GoOutUtils.goOut(this);
                    break;
                case 3:
                    MyApplication.getInstance().iniActivty(null,false);
                    GoOutUtils.goOut(this);
                    break;
                case 4:
                    MyApplication.getInstance().iniActivty(null,false);
                    GoOutUtils.goOut(this);
                    break;
                default:
                    break;
            }
            // Back is always consumed here, so the default handler never finishes the activity
            // itself.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
监听胎情再话回显
*/
    public void backpageListener(){
        // Registered on each onCreate; the callback refers to this activity's fragments array.
        PublishTopic.setOnBackPageListener(new BackLisetner() {
            @Override
            public void backPage() {
                // Sets the shared RecodePush flag to 1 before the refresh, then sets position
                // along with the visible tab so back acts for tab 2.
                DataManger.RecodePush=1;
                ((MomFragment)fragments[2]).refashData();
                position=2;
                showFragment(2);
            }
        });
    }
}
