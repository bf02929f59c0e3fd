/*
 * Keeps seven local SQLite tables in one database file and deletes their rows by id or clears
 * them. SQLiteOpenHelper calls onCreate when the file is first created and onUpgrade when the
 * stored version is older than 27. Each delete and remove method first opens the writable database
 * into the shared database field and then runs its statement, so callers need no separate open
 * call.
 */
package com.mivetra.sp.SqllightDb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Controllerdb extends SQLiteOpenHelper {

    /**
     * Holds the last handle returned by getWritableDatabase. Each delete and remove method
     * reassigns it before use, so it stays null until one of them runs.
     */
    SQLiteDatabase database;

    private static final String DATABASE_NAME = "SqliteListviewDB";

    public Controllerdb(Context context) {
        // Version 27. Raising this number makes the next open call onUpgrade, which drops every
        // table along with its rows.
        super(context, DATABASE_NAME, null, 27);

    }

    @Override
    public void onCreate(SQLiteDatabase database) {


        // IF NOT EXISTS lets onUpgrade call this again after its drops without failing.
        // UserDetails, INVOICEDETAILS and RECCURING share one six-column layout. The three
        // CREATEPRODUCT tables add tax and total columns, and BILLTABLE adds expence_id on top of
        // those.
        database.execSQL("CREATE TABLE IF NOT EXISTS UserDetails(Id INTEGER PRIMARY KEY AUTOINCREMENT,Username VARCHAR,Mailid VARCHAR,Age VARCHAR,product_id VARCHAR,product_name VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS INVOICEDETAILS(Id INTEGER PRIMARY KEY AUTOINCREMENT,Username VARCHAR,Mailid VARCHAR,Age VARCHAR,product_id VARCHAR,product_name VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS RECCURING(Id INTEGER PRIMARY KEY AUTOINCREMENT,Username VARCHAR,Mailid VARCHAR,Age VARCHAR,product_id VARCHAR,product_name VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS CREATEPRODUCT(Id INTEGER PRIMARY KEY AUTOINCREMENT,Username VARCHAR,Mailid VARCHAR,Age VARCHAR,product_id VARCHAR,product_name VARCHAR,tax_amount VARCHAR,total_amount VARCHAR,tax_id VARCHAR,tax_name VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS CREATEPRODUCTINVOICE(Id INTEGER PRIMARY KEY AUTOINCREMENT,Username VARCHAR,Mailid VARCHAR,Age VARCHAR,product_id VARCHAR,product_name VARCHAR,tax_amount VARCHAR,total_amount VARCHAR,tax_id VARCHAR,tax_name VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS CREATEPRODUCTRECURRING(Id INTEGER PRIMARY KEY AUTOINCREMENT,Username VARCHAR,Mailid VARCHAR,Age VARCHAR,product_id VARCHAR,product_name VARCHAR,tax_amount VARCHAR,total_amount VARCHAR,tax_id VARCHAR,tax_name VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS BILLTABLE(Id INTEGER PRIMARY KEY AUTOINCREMENT,Username VARCHAR,Mailid VARCHAR,Age VARCHAR,product_id VARCHAR,product_name VARCHAR,tax_amount VARCHAR,total_amount VARCHAR,tax_id VARCHAR,tax_name VARCHAR,expence_id VARCHAR);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        // Drops all seven tables whatever oldVersion is, so a version bump discards every stored
        // row. onCreate then rebuilds the tables empty.
        database.execSQL("DROP TABLE IF EXISTS UserDetails");
        database.execSQL("DROP TABLE IF EXISTS INVOICEDETAILS");
        database.execSQL("DROP TABLE IF EXISTS RECCURING");
        database.execSQL("DROP TABLE IF EXISTS CREATEPRODUCT");
        database.execSQL("DROP TABLE IF EXISTS CREATEPRODUCTINVOICE");
        database.execSQL("DROP TABLE IF EXISTS CREATEPRODUCTRECURRING");
        database.execSQL("DROP TABLE IF EXISTS BILLTABLE");
        onCreate(database);
    }

    public void delete(int id) {

        database = this.getWritableDatabase();
        // Id is an INTEGER PRIMARY KEY, so SQLite converts a quoted value such as '5' to 5 before
        // comparing. Because id is an int, the concatenated text holds only digits and possibly a
        // minus sign. An Id with no matching row deletes nothing and raises no error.
        database.execSQL("delete FROM UserDetails where Id='" + id + "'");
    }

    /**
     * delete1 through delete6 each remove one row by Id from one table, in the order onCreate
     * creates them, from INVOICEDETAILS through BILLTABLE.
     */
    public void delete1(int id) {

        database = this.getWritableDatabase();
        database.execSQL("delete FROM INVOICEDETAILS where Id='" + id + "'");
    }

    public void delete2(int id) {

        database = this.getWritableDatabase();
        database.execSQL("delete FROM RECCURING where Id='" + id + "'");
    }

    public void delete3(int id) {

        database = this.getWritableDatabase();
        database.execSQL("delete FROM CREATEPRODUCT where Id='" + id + "'");
    }

    public void delete4(int id) {

        database = this.getWritableDatabase();
        database.execSQL("delete FROM CREATEPRODUCTINVOICE where Id='" + id + "'");
    }

    public void delete5(int id) {

        database = this.getWritableDatabase();
        database.execSQL("delete FROM CREATEPRODUCTRECURRING where Id='" + id + "'");
    }


    public void delete6(int id) {

        database = this.getWritableDatabase();
        database.execSQL("delete FROM BILLTABLE where Id='" + id + "'");
    }
    /**
     * Runs the same statement as delete6, removing the BILLTABLE row with this Id.
     */
    public void delete7(int id) {

        database = this.getWritableDatabase();
        database.execSQL("delete FROM BILLTABLE where Id='" + id + "'");
    }
    /**
     * Opens the writable database into the cached field before clearing the table.
     */
    public void remove_table(){
        database = this.getWritableDatabase();
        // With no WHERE clause every row is removed, but the table and its AUTOINCREMENT counter
        // remain, so new rows keep getting higher ids.
        database.execSQL("delete from UserDetails");
    }

    /**
     * Each remove method opens the writable database into the field first. SQL column names are
     * case-insensitive, so id matches Id.
     */
    public void remove(long ID) {

        // Takes a long, so row ids beyond the int range can be matched; for example, 42 becomes
        // '42'. removeinvoice, removerucciring and removeproduct follow the same steps for their
        // own tables.
        String str = String.valueOf(ID);
        database = this.getWritableDatabase();
        database.execSQL("DELETE FROM UserDetails WHERE id = '" + str + "'");
    }

    public void removeinvoice(long ID) {

        String str = String.valueOf(ID);
        database = this.getWritableDatabase();
        database.execSQL("DELETE FROM INVOICEDETAILS WHERE Id = '" + str + "'");
    }


    public void removerucciring(long ID) {

        String str = String.valueOf(ID);
        database = this.getWritableDatabase();
        database.execSQL("DELETE FROM RECCURING WHERE Id = '" + str + "'");
    }

    public void removeproduct(long ID) {

        String str = String.valueOf(ID);
        database = this.getWritableDatabase();
        database.execSQL("DELETE FROM CREATEPRODUCT WHERE Id = '" + str + "'");
    }

}
