/*
 * Checks how ParserJson handles bad input. Entries are saved in order until one fails, and input
 * with no lottery array, or no JSON at all, saves nothing. The parser writes through
 * GlobalVariables.dbConnect, so each test sets a connector there first.
 */
package com.soldelia.lotterycr;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParserJsonTest {
    @Before
    public void openDatabase() {
        GlobalVariables.dbConnect = new DatabaseConnector(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one draw as JSON with every value quoted as a string. firstNumber lets a test put a
     * non-numeric value in _1er_num.
     */
    private static String entry(String number, String firstNumber) {
        return "{\"title\":\"Sorteo " + number + "\",\"lottery_number\":\"" + number + "\",\"_1er_num\":\"" + firstNumber
                + "\",\"_1er_ser\":\"2\",\"_2do_num\":\"3\",\"_2do_ser\":\"4\",\"_3er_num\":\"5\",\"_3er_ser\":\"6\"}";
    }

    @Test
    public void badEntryStopsTheLoopAndKeepsEarlierEntries() {
        // Entry 11 has x as its first number. So 10 is saved, 11 fails and 12 is never reached,
        // leaving one row.
        new ParserJson().parseJsonAndSaveLotteries("{\"lottery\":[" + entry("10", "1") + "," + entry("11", "x") + "," + entry("12", "1") + "]}");

        assertEquals(1, GlobalVariables.dbConnect.get_all_lotteries().size());
        assertEquals(1, GlobalVariables.dbConnect.load_lottery(10).getFirst_number());
    }

    @Test
    public void inputWithoutLotteryArraySavesNothing() {
        new ParserJson().parseJsonAndSaveLotteries("{\"draws\":[" + entry("10", "1") + "]}");
        new ParserJson().parseJsonAndSaveLotteries("no es JSON");

        assertEquals(0, GlobalVariables.dbConnect.get_all_lotteries().size());
    }
}
