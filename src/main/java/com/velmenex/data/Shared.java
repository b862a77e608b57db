/*
 * Persists account values in the "iyi" SharedPreferences file through a single Shared object.
 * Callers must call getPreferences and then init(ctx) before any save or get: every accessor uses
 * the static iyiPreferences, which stays null, and so throws NullPointerException, until init sets
 * it. Strings are Base64-encoded on save and decoded on read, while ints and booleans are stored
 * as they are. Each save calls commit, which writes to disk before returning.
 */
package com.velmenex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.velmenex.bean.User;

public class Shared {

	/**
	 * Created by the first getPreferences call.
	 */
	private static Shared shared;

	public Context context;
	/**
	 * Static, so every caller shares one preferences handle.
	 */
	public static SharedPreferences iyiPreferences;
	public static final String IYI = "iyi";
	public static final String USER = "user"; // 用户帐号
	public static final String USERPASSWORD = "password"; // 用户密码
	public static final String USERMOBILE="mobile";//手机号
	public static final String UESRID="userid"; // 用户编号
	public static final String USERPERFECT="perfect";//1:基本信息，2：医保信息
	public static final String USERPERFECT1="perfect1";//是否新用户
	public static final String USERIDCARD="idcard";//身份证
	public static final String OPENID="openid";//账号
	public static final String USERISBANG="isbang";//绑定微信
	private User user;


	private Shared() {
	}

	/**
	 * Creates an instance when none exists yet; otherwise it returns the existing one.
	 */
	public static Shared getPreferences() {
		if (shared == null) {
			synchronized (Shared.class) {
				shared = new Shared();
			}
		}
		return shared;
	}

	/**
	 * Does nothing unless getPreferences has already run, because it checks shared. It uses the
	 * application context, so the handle does not keep the passed-in component alive.
	 */
	public void init(Context ctx) {
		if (shared != null) {
			iyiPreferences = ctx.getApplicationContext().getSharedPreferences(
					IYI, Context.MODE_APPEND);
		}
	}

	// 以下取值均以 Base64 编码保存
	public void saveUser(String user) {
		SharedPreferences.Editor editor = iyiPreferences.edit();
		// getBytes and new String both use the platform default charset. The DEFAULT flag adds a
		// line break to the output, so saving "abc" stores "YWJj" followed by a newline.
		String buser=new String(Base64.encode(user.getBytes(), Base64.DEFAULT));
		editor.putString(USER, buser);
		editor.commit();
	}

	public String getUser() {
		String buser=iyiPreferences.getString(USER, "");
		 // Reverses saveUser; a value under this key that was not written by that encoding can
		 // make decode throw IllegalArgumentException.
		 return new String(Base64.decode(buser, Base64.DEFAULT));
	}
	
	public String getUserPassword() {
		  String bpassword=iyiPreferences.getString(USERPASSWORD, "");
		 return new String(Base64.decode(bpassword, Base64.DEFAULT));
	}

	public void saveUserPassword(String password) {
		SharedPreferences.Editor editor = iyiPreferences.edit();
		String bpassword=new String(Base64.encode(password.getBytes(), Base64.DEFAULT));
		editor.putString(USERPASSWORD, bpassword);
		editor.commit();
	}
	
	public String getUserMobile() {
		 String bmobile=iyiPreferences.getString(USERMOBILE, "");
		 return new String(Base64.decode(bmobile, Base64.DEFAULT));
	}

	public void saveUserMobile(String mobile) {
		SharedPreferences.Editor editor = iyiPreferences.edit();
		String bmobile=new String(Base64.encode(mobile.getBytes(), Base64.DEFAULT));
		editor.putString(USERMOBILE, bmobile);
		editor.commit();
	}
	
	
	public int getPerfect() {
		// Returns 2 when nothing has been saved yet.
		return iyiPreferences.getInt(USERPERFECT, 2);
	}

	/**
	 * Any int is accepted; no check limits it to the values listed beside USERPERFECT.
	 */
	public void savePerfect(int perfect) {
		SharedPreferences.Editor editor =  iyiPreferences.edit();
		editor.putInt(USERPERFECT, perfect);
		editor.commit();
	}
	
	
	public boolean getPerfect1() {
		// Returns false when nothing has been saved yet.
		return iyiPreferences.getBoolean(USERPERFECT1, false);
	}

	public void savePerfect1(boolean perfect) {
		SharedPreferences.Editor editor =  iyiPreferences.edit();
		editor.putBoolean(USERPERFECT1, perfect);
		editor.commit();
	}

	public void saveUserId(String userid) {
		SharedPreferences.Editor editor = iyiPreferences.edit();
		String buserid=new String(Base64.encode(userid.getBytes(), Base64.DEFAULT));
		editor.putString(UESRID, buserid);
		editor.commit();
	}
	
	/**
	 * Reads the "userid" key that saveUserId writes, using the same Base64 round trip as the other
	 * string getters.
	 */
	public  String getUserID() {
		String buserid=iyiPreferences.getString(UESRID, "");
		 return new String(Base64.decode(buserid, Base64.DEFAULT));
	}
	
	
	public void saveOpenId(String openId) {
		SharedPreferences.Editor editor = iyiPreferences.edit();
		String bopenid=new String(Base64.encode(openId.getBytes(), Base64.DEFAULT));
		editor.putString(OPENID, bopenid);
		editor.commit();
	}
	
	public  String getOpenId() {
		String bopenid=iyiPreferences.getString(OPENID, "");
		 return new String(Base64.decode(bopenid, Base64.DEFAULT));
	}
	
	

	// unionid 与 openid 共用同一个键
	public void saveUnionid(String unionid) {
		// Writes to the same key as saveOpenId, so it replaces any stored openid, and getOpenId
		// will then return this unionid.
		SharedPreferences.Editor editor = iyiPreferences.edit();
		String bopenid=new String(Base64.encode(unionid.getBytes(), Base64.DEFAULT));
		editor.putString(OPENID, bopenid);
		editor.commit();
	}
	
	public  String getUnionid() {
		// Returns whichever of saveOpenId or saveUnionid ran last.
		String unionid=iyiPreferences.getString(OPENID, "");
		 return new String(Base64.decode(unionid, Base64.DEFAULT));
	}
	
	
	/**
	 * Stores a boolean under the "isbang" key, not an address; getEmail reads it back and returns
	 * false when it is unset.
	 */
	public void setEmail(boolean boolEmail) {
		SharedPreferences.Editor editor = iyiPreferences.edit();
		editor.putBoolean(USERISBANG, boolEmail);
		editor.commit();
	}
	
	public  boolean getEmail() {
		return iyiPreferences.getBoolean(USERISBANG, false);
	}

	
	
	
}
