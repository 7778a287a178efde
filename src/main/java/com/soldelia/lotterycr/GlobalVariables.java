/*
 * Holds process-wide static state, the cached lottery list and the shared database connector, plus
 * an active-network check.
 */
package com.soldelia.lotterycr;

import android.app.Application;
import android.net.ConnectivityManager;

import java.util.Vector;

public class GlobalVariables extends Application {
    public static Vector<Lottery>   lotteries = null;
    public static DatabaseConnector dbConnect;

    public static boolean isNetworkAvailable(ConnectivityManager conn) {
        return (conn.getActiveNetworkInfo() != null);
    }
}
