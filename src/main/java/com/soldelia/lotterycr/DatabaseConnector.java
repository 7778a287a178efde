package com.soldelia.lotterycr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/**
 * Wraps the app's SQLite database. Every operation here opens the connection, runs one statement
 * and closes it again, so no handle stays open between calls.
 */
public class DatabaseConnector {
    private Context 			context;
    private SQLiteDatabase 		database;
    private DatabaseHelper 		dbOpenHelper;

    public DatabaseConnector(Context pcontext) {
        context = pcontext;

        // The database name and schema version both come from string resources. The version string
        // must parse as an int or construction throws NumberFormatException, and raising it makes
        // DatabaseHelper.onUpgrade run.
        dbOpenHelper = new DatabaseHelper(context, context.getResources().getString(R.string.DB_NAME), null, Integer.parseInt(context.getResources().getString(R.string.DATABASE_VERSION)));
    }

    /**
     * The first call creates the database file and runs DatabaseHelper.onCreate; later calls
     * reopen the same file.
     */
    public void open() throws SQLException {
        // create or open a database for reading/writing
        database = dbOpenHelper.getWritableDatabase();
    } // end method open

    /**
     * Does nothing if open has never been called.
     */
    public void close() {
        if (database != null)
            database.close(); // close the database connection
    } // end method close

    /**
     * The insert result, a row id or -1 on failure, is discarded, so a rejected row goes
     * unnoticed.
     */
    public void insert(String pTable,String pNullValuesColumn, ContentValues pValues) {
        open(); // open the database
        database.insert(pTable, pNullValuesColumn, pValues);
        close(); // close the database
    } // end method insert

    /**
     * Rows are matched on the lottery number column, so every row with that number is updated. The
     * built clause has no ? placeholders, so callers pass null for pWhereArgs.
     */
    public void update(String pTable, ContentValues pValues, long lotteryNumber, String[] pWhereArgs) {
        open(); // open the database
        database.update(pTable, pValues, context.getResources().getString(R.string.table_lottery_field_lottery_number) +"="+ lotteryNumber, pWhereArgs);
        close(); // close the database
    } // end method update

    /**
     * Matches on the ID_name column with rowName quoted inline. For example, rowName last_update
     * gives the clause ID_name='last_update'.
     */
    public void update(String pTable, ContentValues pValues, String rowName, String[] pWhereArgs) {
        open(); // open the database
        database.update(pTable, pValues, context.getResources().getString(R.string.ID_name) +"='"+ rowName +"'", pWhereArgs);
        close(); // close the database
    } // end method update

    public void delete(String pTable, long rowID, String[] pWhereArgs) {
        open(); // open the database
        database.delete(pTable,context.getResources().getString(R.string.ID) +"="+ rowID, pWhereArgs);
        close(); // close the database
    } // end method delete

    public void delete(String pTable, String rowName, String[] pWhereArgs) {
        open(); // open the database
        database.delete(pTable,context.getResources().getString(R.string.ID_name) +"='"+ rowName +"'", pWhereArgs);
        close(); // close the database
    } // end method delete

    public void delete(long rowID) {
        delete(context.getResources().getString(R.string.table_lottery), rowID, null);
    }

    /**
     * Copies every result row into a ContentValues keyed by column name, with every value read as
     * a string. pColumns must not be null because it drives the copy loop. Returns an empty Vector
     * when no row matches.
     */
    public Vector get(boolean distinct, String pTable, String[] pColumns, String pSelection, String[] pSelectionArgs, String pGroupBy, String pHaving, String pOrderBy, String pLimit) {
        Vector myVector = new Vector();

        open(); // open the database
        Cursor c = database.query(distinct,pTable, pColumns,pSelection,pSelectionArgs,pGroupBy,pHaving,pOrderBy,pLimit);
        while (c.moveToNext()) {
            ContentValues myRow = new ContentValues();
            // Obtenemos del cursos los campos que queremos guardar.
            for (String field : pColumns)
                myRow.put(field,c.getString(c.getColumnIndex(field)));

            myVector.add(myRow);
        }
        c.close();
        close();

        return myVector;
    }

    /**
     * Upsert keyed on lottery number: an existing draw is overwritten, otherwise a new row is
     * added. This costs two open/close cycles.
     */
    public void save_lottery(Lottery lottery) {
        if (exist_lottery(lottery.getLottery_number()))
            update_lottery(lottery);
        else
            insert_lottery(lottery);
    }

    /**
     * These column names must match those created in DatabaseHelper.onCreate.
     */
    public void insert_lottery(Lottery lottery) {
        ContentValues myRow = new ContentValues();

        // Alimentamos la columna nombre. Es de tipo String.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_name), lottery.getName());

        // Alimentamos la columna lottery_number. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_lottery_number), lottery.getLottery_number());

        // Alimentamos la columna first_number. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_first_number), lottery.getFirst_number());

        // Alimentamos la columna first_serial. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_first_serial), lottery.getFirst_serial());

        // Alimentamos la columna second_number. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_second_number), lottery.getSecond_number());

        // Alimentamos la columna second_serial. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_second_serial), lottery.getSecond_serial());

        // Alimentamos la columna third_number. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_third_number), lottery.getThird_number());

        // Alimentamos la columna third_serial. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_third_serial), lottery.getThird_serial());


        // name is the table's primary key, so a second draw with an existing name is not stored
        // and insert only reports -1.
        insert(context.getResources().getString(R.string.table_lottery), null, myRow);
    }

    public void update_lottery(Lottery lottery) {
        ContentValues myRow = new ContentValues();

        // Alimentamos la columna nombre. Es de tipo String.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_name), lottery.getName());

        // Alimentamos la columna lottery_number. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_lottery_number), lottery.getLottery_number());

        // Alimentamos la columna first_number. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_first_number), lottery.getFirst_number());

        // Alimentamos la columna first_serial. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_first_serial), lottery.getFirst_serial());

        // Alimentamos la columna second_number. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_second_number), lottery.getSecond_number());

        // Alimentamos la columna second_serial. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_second_serial), lottery.getSecond_serial());

        // Alimentamos la columna third_number. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_third_number), lottery.getThird_number());

        // Alimentamos la columna third_serial. Es de tipo int.
        myRow.put(context.getResources().getString(R.string.table_lottery_field_third_serial), lottery.getThird_serial());


        // Passing the lottery number as a long selects the overload that matches on the lottery
        // number column.
        update(context.getResources().getString(R.string.table_lottery), myRow, lottery.getLottery_number(), null);
    }

    public Vector<Lottery> get_all_lotteries() {
        Vector<Lottery> myVector = new Vector<Lottery>();

        // Sorted by lottery number descending, so index 0 holds the highest number. Values come
        // back as strings and are parsed back to int; a NULL column would throw at toString.
        Vector<ContentValues> lotteries = get(false,context.getResources().getString(R.string.table_lottery),new String[]{context.getResources().getString(R.string.table_lottery_field_name),context.getResources().getString(R.string.table_lottery_field_lottery_number),context.getResources().getString(R.string.table_lottery_field_first_number),context.getResources().getString(R.string.table_lottery_field_first_serial),context.getResources().getString(R.string.table_lottery_field_second_number),context.getResources().getString(R.string.table_lottery_field_second_serial),context.getResources().getString(R.string.table_lottery_field_third_number),context.getResources().getString(R.string.table_lottery_field_third_serial)},null,null,null,null,context.getResources().getString(R.string.table_lottery_field_lottery_number)+" DESC",null);
        for (ContentValues lottery : lotteries) {
            myVector.add(new Lottery(
                    lottery.get(context.getResources().getString(R.string.table_lottery_field_name)).toString(),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_lottery_number)).toString()),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_first_number)).toString()),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_first_serial)).toString()),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_second_number)).toString()),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_second_serial)).toString()),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_third_number)).toString()),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_third_serial)).toString())));
        }


        return myVector;
    }

    /**
     * Fetches only the name column. The loop returns true on the first row and false when none
     * match.
     */
    public boolean exist_lottery(int lottery_number) {
        Vector<ContentValues> lotteries = get(false,context.getResources().getString(R.string.table_lottery),new String[]{context.getResources().getString(R.string.table_lottery_field_name)},context.getResources().getString(R.string.table_lottery_field_lottery_number)+"= "+lottery_number,null,null,null,null,null);
        for (ContentValues lottery : lotteries) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first row with that lottery number, or null when there is none.
     */
    public Lottery load_lottery(int lottery_number) {
        Vector<ContentValues> lotteries = get(false,context.getResources().getString(R.string.table_lottery),new String[]{context.getResources().getString(R.string.table_lottery_field_name),context.getResources().getString(R.string.table_lottery_field_lottery_number),context.getResources().getString(R.string.table_lottery_field_first_number),context.getResources().getString(R.string.table_lottery_field_first_serial),context.getResources().getString(R.string.table_lottery_field_second_number),context.getResources().getString(R.string.table_lottery_field_second_serial),context.getResources().getString(R.string.table_lottery_field_third_number),context.getResources().getString(R.string.table_lottery_field_third_serial)},context.getResources().getString(R.string.table_lottery_field_lottery_number)+"="+lottery_number,null,null,null,null,null);
        for (ContentValues lottery : lotteries) {
            return new Lottery(
                    lottery.get(context.getResources().getString(R.string.table_lottery_field_name)).toString(),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_lottery_number)).toString()),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_first_number)).toString()),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_first_serial)).toString()),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_second_number)).toString()),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_second_serial)).toString()),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_third_number)).toString()),
                    Integer.parseInt(lottery.get(context.getResources().getString(R.string.table_lottery_field_third_serial)).toString())
            );
        }

        return null;
    }

    public void delete_old_lotteries() {
        // Borra todas las loterias menos las ultimas 20
        String sql = "DELETE FROM "+context.getResources().getString(R.string.table_lottery)+" WHERE "+context.getResources().getString(R.string.table_lottery_field_lottery_number)+" NOT IN (SELECT "+context.getResources().getString(R.string.table_lottery_field_lottery_number)+" FROM "+context.getResources().getString(R.string.table_lottery)+" ORDER BY "+context.getResources().getString(R.string.table_lottery_field_lottery_number)+" DESC LIMIT 20)";

        open(); // open the database
        database.execSQL(sql);
        close(); // close the database
    }

    /**
     * Returns the stored value for index, or default_value when no row has that name.
     */
    public String get_variable(String index, String default_value) {
        Vector<ContentValues> vars = get(false,context.getResources().getString(R.string.table_variable),new String[]{context.getResources().getString(R.string.table_variable_field_value)},context.getResources().getString(R.string.table_variable_field_name)+"='"+index+"'",null,null,null,null,null);
        for (ContentValues variable : vars) {
            return variable.get(context.getResources().getString(R.string.table_variable_field_value)).toString();
        }


        return default_value;
    }

    public void set_variable(String index, String value) {
        ContentValues myRow = new ContentValues();

        // Exite el registro
        if (exist_variable(index)) {
            // Alimentamos la columna value. Es de tipo String.
            myRow.put(context.getResources().getString(R.string.table_variable_field_value), value);

            // The string overload of update matches on ID_name. It only reaches this row if
            // ID_name names the same column as table_variable_field_name.
            update(context.getResources().getString(R.string.table_variable), myRow, index, null);
        } else {
            // Alimentamos la columna nombre. Es de tipo String.
            myRow.put(context.getResources().getString(R.string.table_variable_field_name), index);
            // Alimentamos la columna value. Es de tipo String.
            myRow.put(context.getResources().getString(R.string.table_variable_field_value), value);

            insert(context.getResources().getString(R.string.table_variable), null, myRow);
        }
    }

    public void delete_variable(String index) {
        // Matches on ID_name, with the same column requirement as set_variable.
        delete(context.getResources().getString(R.string.table_variable), index, null);
    }

    /**
     * Returns true on the first row and false when no variable has that name.
     */
    public boolean exist_variable(String index) {
        Vector<ContentValues> variables = get(false,context.getResources().getString(R.string.table_variable),new String[]{context.getResources().getString(R.string.table_variable_field_value)},context.getResources().getString(R.string.table_variable_field_name)+"='"+index+"'",null,null,null,null,null);
        for (ContentValues variable : variables) {
            return true;
        }
        return false;
    }
}
