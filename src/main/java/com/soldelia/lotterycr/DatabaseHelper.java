package com.soldelia.lotterycr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Builds the schema from resource names on first open. onUpgrade leaves the tables untouched, so a
 * version bump keeps existing rows and columns.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    // constructor
    public DatabaseHelper(Context contextp, String name,SQLiteDatabase.CursorFactory factory, int version) {
        super(contextp, name, factory, version);

        context = contextp;
    } // end DatabaseHelper constructor

    // creates the lottery and variable tables when the database is created
    @Override
    public void onCreate(SQLiteDatabase db) {
        // query to create the lottery table
        String createQuery = "CREATE TABLE "+context.getResources().getString(R.string.table_lottery)+" ("+context.getResources().getString(R.string.table_lottery_field_name)+" STRING PRIMARY KEY , "+context.getResources().getString(R.string.table_lottery_field_lottery_number)+" INTEGER, "+context.getResources().getString(R.string.table_lottery_field_first_number)+" INTEGER, "+context.getResources().getString(R.string.table_lottery_field_first_serial)+" INTEGER, "+context.getResources().getString(R.string.table_lottery_field_second_number)+" INTEGER, "+context.getResources().getString(R.string.table_lottery_field_second_serial)+" INTEGER, "+context.getResources().getString(R.string.table_lottery_field_third_number)+" INTEGER, "+context.getResources().getString(R.string.table_lottery_field_third_serial)+" INTEGER);";
        // The draw name is the primary key, so two draws cannot share a name. lottery_number has
        // no constraint, and DatabaseConnector looks it up before every save.
        db.execSQL(createQuery); // execute the query

        String createVar = "CREATE TABLE "+context.getResources().getString(R.string.table_variable)+" ("+context.getResources().getString(R.string.table_variable_field_name)+" STRING PRIMARY KEY, "+context.getResources().getString(R.string.table_variable_field_value)+");";
        // The value column has no declared type, so SQLite keeps whatever is written;
        // DatabaseConnector writes and reads strings.
        db.execSQL(createVar); // execute the query
    } // end method onCreate

    // method to define how to upgrade existing versions of the
// database's tables into new versions
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // no table structure changes
    } // end method onUpgrade
} // end class DatabaseHelper
