/*
 * Opens the SQLite database named by Constants.DATATABLE at schema version 1. When the database is
 * first created, it builds a single table of expert profile rows keyed by an autoincrement id,
 * with bounded varchar text columns. A version change leaves the existing tables as they are.
 */
package com.velmenex.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmenex.utils.Constants;

public class MyOpenHelper extends SQLiteOpenHelper {
	/*
	 * 参数一为上下文 参数二为数据库名字 参数三为null 参数四为创建数据库表的版本号
	 */
	public MyOpenHelper(Context context) {
		// The version passed here is what SQLiteOpenHelper compares with the stored one; a higher
		// number routes to onUpgrade instead of onCreate.
		super(context, Constants.DATATABLE, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建关注其他专家表
		String sql = "create table if not exists "
				+ Constants.TABLE_EXPERT
				+ "("
				+ Constants.ID
				+ " integer primary key autoincrement,"
				+ Constants.USERID
				+ " varchar(50),"
				+ Constants.MOBILE
				+ " varchar(15),"
				+ Constants.REALNAME
				+ " varchar(30),"
				+ Constants.BEST
				+ " varchar(300),"
				+ Constants.BRIEF
				+ " varchar(1000),"
				+ Constants.HOSPITAL
				+ " varchar(40)," + Constants.DEPT + " varchar(40)," + Constants.HEADURL
				+ " varchar(200)," + Constants.TEACHJOB + " varchar(10),"
				+ Constants.JOB
				+ " varchar(20));";

		// Because of "if not exists", running this against a database that already has the table
		// is harmless.
		db.execSQL(sql);
		// 传入需要执行的sql语句
	}

	/**
	 * The body is empty, so raising the version number changes no tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
