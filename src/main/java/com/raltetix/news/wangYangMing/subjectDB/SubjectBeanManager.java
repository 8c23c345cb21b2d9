/*
 * Wraps one writable SQLite database, opened through SQLiteDatabaseHelper, behind a lazily created
 * singleton, and offers insert, delete and query operations on the YJ_news table keyed by the code
 * column. Query methods turn cursor rows into SQLiteSubjectBean objects by reading columns by
 * name. The cursor-returning variants leave closing to the caller. closeDB closes the database and
 * clears the singleton, so getInstance must be called again afterwards to get a working manager.
 */
package com.raltetix.news.wangYangMing.subjectDB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SubjectBeanManager {
    private SQLiteDatabase db;
    /**
     * Created on the first getInstance call; the context passed on later calls is not used.
     */
    private static SubjectBeanManager instance;

    /**
     * Column names used to read cursors by name; each must match a column of the table.
     */
    public static final String TABLE_NAME_VOCABULARY = "YJ_news";
    public static final String NAME = "name";
    public static final String CODE = "code";
    public static final String NEWJSON = "newJson";
    public static final String JSONURL = "jsonUrl";
    public static final String HOTURL = "hotUrl";
    public static final String FOCUSURL = "focusUrl";

    private SubjectBeanManager(Context context){
        SQLiteDatabaseHelper manager = new SQLiteDatabaseHelper(context);
        db = manager.getWritableDatabase();
    }

    public static SubjectBeanManager getInstance(Context ctx){
        if(instance==null){
            instance = new SubjectBeanManager(ctx);
        }
        return instance;
    }

    /**
     * 添加多个实体类记录
     */
    public synchronized void insert(List<SQLiteSubjectBean> subject){
        // The single transaction makes the batch all-or-nothing: if any insert throws,
        // endTransaction runs without the success flag and every row from this call is rolled
        // back.
        db.beginTransaction();	//手动设置开始事务
        try{
            for(SQLiteSubjectBean voc:subject){
                insert(voc);
            }
            db.setTransactionSuccessful();	//设置事务处理成功，不设置，自动回滚不提交
        }finally{
            db.endTransaction();		    //处理完成
        }
    }

    /**
     * 添加一条记录
     */
    public synchronized void insert(SQLiteSubjectBean voc){
        // Positional insert: the leading null fills the first column, the id that getVocList
        // orders by, and the six values must follow the table's column order.
        db.execSQL("INSERT INTO "+ TABLE_NAME_VOCABULARY + " VALUES(null,?,?,?,?,?,?)",
                new Object[]{voc.getName(),voc.getCode(),voc.getNewJson(),voc.getJsonUrl(),voc.getHotUrl(),voc.getFocusUrl()});
    }

    /**
     * 按code删除一条记录
     */
    public synchronized void delete(SQLiteSubjectBean voc){
        // Removes every row sharing this code, not just one. String.valueOf turns a null code into
        // the text "null", which is then matched literally.
        db.delete(TABLE_NAME_VOCABULARY, "code = ?  ",
                new String[]{String.valueOf(voc.getCode())});
    }

    /**
     * 删除所有数据
     */
    public synchronized void deleteAll() {
        // A null where clause deletes all rows but keeps the table.
        db.delete(TABLE_NAME_VOCABULARY, null, null);
    }

    /**
     * 查询一条或所有记录，返回实体类
     */
    public synchronized List<SQLiteSubjectBean> query(SQLiteSubjectBean voc){
        // A null argument reads every row; otherwise it reads the rows matching the bean's code.
        // It returns an empty list when nothing matches and closes the cursor it opened.
        ArrayList<SQLiteSubjectBean> subjects = new ArrayList<SQLiteSubjectBean>();
        Cursor c = queryTheCursor(voc);
        while(c.moveToNext()){
            SQLiteSubjectBean subject = new SQLiteSubjectBean();
            subject.setName(c.getString(c.getColumnIndex(NAME)));
            subject.setCode(c.getString(c.getColumnIndex(CODE)));
            subject.setNewJson(c.getString(c.getColumnIndex(NEWJSON)));
            subject.setJsonUrl(c.getString(c.getColumnIndex(JSONURL)));
            subject.setHotUrl(c.getString(c.getColumnIndex(HOTURL)));
            subject.setFocusUrl(c.getString(c.getColumnIndex(FOCUSURL)));
            subjects.add(subject);
        }
        c.close();
        return subjects;
    }

    /**
     * 查询所有记录，按id排序
     */
    public List<SQLiteSubjectBean> getVocList(){
        List<SQLiteSubjectBean> vocList = new ArrayList<SQLiteSubjectBean>();
        // Rows come back sorted by id, an order that query does not request.
        Cursor c = db.rawQuery("SELECT * from "+ TABLE_NAME_VOCABULARY+" order by id", null);
        while(c.moveToNext()){
            String name = c.getString(c.getColumnIndex(NAME));
            String code = c.getString(c.getColumnIndex(CODE));
            String newJson = c.getString(c.getColumnIndex(NEWJSON));
            String jsonUrl = c.getString(c.getColumnIndex(JSONURL));
            String hotUrl = c.getString(c.getColumnIndex(HOTURL));
            String focusUrl = c.getString(c.getColumnIndex(FOCUSURL));
            SQLiteSubjectBean subject = new SQLiteSubjectBean();
            subject.setName(name);
            subject.setCode(code);
            subject.setNewJson(newJson);
            subject.setJsonUrl(jsonUrl);
            subject.setHotUrl(hotUrl);
            subject.setFocusUrl(focusUrl);
            vocList.add(subject);
        }
        c.close();
        return vocList;
    }
    
    /**
     * 查询所有记录，或按实体类的code查询
     */
    public synchronized Cursor queryTheCursor(SQLiteSubjectBean subject){
        // Returns an open cursor; the caller owns it and must close it.
        Cursor c;
        if (subject == null) {
            c = db.rawQuery("SELECT * FROM " + TABLE_NAME_VOCABULARY, null);
        } else{
            c = db.rawQuery("SELECT * FROM "+TABLE_NAME_VOCABULARY+" where code = ?",
                    new String[]{String.valueOf(subject.getCode())});
        }
        return c;
    }

    /**
     * 按code查询，code为空时返回null
     */
    public synchronized Cursor queryTheCursor(String code){  //查询的是code
        Cursor c = null;
        // A null or empty code returns null instead of a cursor, so callers must check before
        // iterating, as queryString does.
        if (code == null || "".equals(code)) {
        } else{
            c = db.rawQuery("SELECT * FROM "+TABLE_NAME_VOCABULARY+" where code = ?",
                    new String[]{String.valueOf(code)});
        }
        return c;
    }

    /**
     * Returns an empty list for a null or empty code, otherwise every row with that code.
     */
    public synchronized List<SQLiteSubjectBean> queryString(String string){
        ArrayList<SQLiteSubjectBean> vocs = new ArrayList<SQLiteSubjectBean>();
        Cursor c = queryTheCursor(string);
        if (c == null) {
            return vocs;
        }
        while(c.moveToNext()){
            SQLiteSubjectBean voc = new SQLiteSubjectBean();
            voc.setName(c.getString(c.getColumnIndex(NAME)));
            voc.setCode(c.getString(c.getColumnIndex(CODE)));
            voc.setNewJson(c.getString(c.getColumnIndex(NEWJSON)));
            voc.setJsonUrl(c.getString(c.getColumnIndex(JSONURL)));
            voc.setHotUrl(c.getString(c.getColumnIndex(HOTURL)));
            voc.setFocusUrl(c.getString(c.getColumnIndex(FOCUSURL)));
            vocs.add(voc);
        }
        c.close();
        return vocs;
    }
    
    /**
     * 关闭数据库
     */
    public synchronized void closeDB(){
        // The singleton instance is cleared after this, so the next getInstance opens the database again.
        if(db != null){
            db.close();
        }
        if(instance == this){
            instance = null;
        }
    }

}
