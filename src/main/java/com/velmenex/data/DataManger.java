/*
 * Holds process-wide state as public static fields that any class reads and writes directly: user
 * identity, current record flags, image lists, guide data and assorted strings. Nothing here
 * synchronizes access, and the values last only as long as the process.
 */
package com.velmenex.data;

import com.velmenex.bean.GuideBean;
import com.velmenex.bean.GuideDetailBean;
import com.velmenex.bean.ImageBean;
import com.velmenex.bean.ImageUrlBean;
import com.velmenex.bean.Message;
import com.velmenex.bean.MoMBean;
import com.velmenex.bean.MypaintCard;
import com.velmenex.bean.User;

import java.util.ArrayList;
import java.util.List;

public class DataManger {
/**
 * Boxed, so it is null until assigned; unboxing it to int before then throws NullPointerException,
 * and the same holds for exist and where.
 */
public static Integer position;//标记是第几个病例
public static List<Message> msgList;
public static  String userId;//使用者id
public static  String nicName;//使用者昵称
public static  String headUrl;//使用者头像
public static  String Mobile;//手机号
public static String  depterId;//科室id这是账号id;
public static  String code;//二维码条码字符串
public static  String RecodeClientId;//客户端id
/**
 * Not final, so any code can reassign ACTION_NAME or ACTION_BROAD; a sender and a receiver must
 * read the same value for their actions to match.
 */
public static  String ACTION_NAME= "发送广播";//广播
public static  String ACTION_BROAD= "广播接受";//广播
public static User user;
public static String mediaId;
/**
 * Starts at -1 until some code assigns it.
 */
public static int RecodePush=-1;
public static Integer exist;//判断图片组是否满3张
public static Integer where;//判断是修改还是创建病例
public static List<ImageUrlBean> listImage;//健康档案图片集合
public static List<ImageUrlBean> listImage1;//转诊记录存档图片
public static List<MoMBean> momBeanList;//我的圈子
/**
 * The only list created up front, so callers can add to it at once; every other list field here is
 * null until assigned.
 */
public static List<String> imUrl = new ArrayList<String>();//病例详情图片集合
public static List<ImageBean> mediaIdList;//mediaId集合
public static GuideBean guideBean;
public static String URL;
public static GuideDetailBean guideDeatailBean;
public static MypaintCard myPaintCard;

public static String fileName;

public static boolean isWeinxi=false;
}
